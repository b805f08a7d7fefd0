package seldelor.scsynth.internal;

/**
 * System properties shown in the window's Information rows.
 */
public class Util {
  
  /**
   * The os.name property in lower case, so that Linux reads "linux".
   */
  public static String getOsName() {
    return System.getProperty("os.name").toLowerCase();
  }
  
  public static String getOsArch() {
    return System.getProperty("os.arch");
  }
}
