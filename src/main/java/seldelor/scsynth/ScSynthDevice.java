/*
 * Immutable holder of one audio device's name and its maximum input and output channel counts,
 * filled from PortAudio's device info.
 */
package seldelor.scsynth;

/**
 * An audio device as PortAudio reports it.
 */
public class ScSynthDevice {
  private final String name;
  private final int maxInputs;
  private final int maxOutputs;
  
  public ScSynthDevice(String name, int maxInputs, int maxOutputs) {
    this.name = name;
    this.maxInputs = maxInputs;
    this.maxOutputs = maxOutputs;
  }
  
  public String getName() {
    return name;
  }
  
  public int getMaxInputs() {
    return maxInputs;
  }
  
  public int getMaxOutputs() {
    return maxOutputs;
  }
}
