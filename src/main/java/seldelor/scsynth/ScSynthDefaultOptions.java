package seldelor.scsynth;

/**
 * scsynth's own defaults, as SC_WorldOptions.h of SuperCollider 3.13 gives them. The device names
 * stay empty.
 */
public class ScSynthDefaultOptions extends ScSynthOptions {
  
  public ScSynthDefaultOptions() {
    setNumControlBusChannels(16384);
    setNumAudioBusChannels(1024);
    setNumInputBusChannels(8);
    setNumOutputBusChannels(8);
    setBufLength(64);
    setPreferredHardwareBufferFrameSize(0);
    setPreferredSampleRate(0);
    setNumBuffers(1024);
    setMaxNodes(1024);
    setMaxGraphDefs(1024);
    setRealTimeMemorySize(8192);
    setMaxWireBufs(64);
    setNumRGens(64);
  }
}
