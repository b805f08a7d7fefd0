package seldelor.scsynth;

/**
 * Told when scsynth has booted.
 */
public interface ScSynthStartedListener {
  public void started();
}
