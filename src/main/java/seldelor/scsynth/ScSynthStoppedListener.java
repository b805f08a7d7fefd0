package seldelor.scsynth;

/**
 * Told when a booted scsynth has quit.
 */
public interface ScSynthStoppedListener {
  public void stopped();
}
