/*
 * Plain getters and setters over thirteen int settings and two device names, with no validation:
 * any int, other negatives included, is stored and passed on as it is. The proxy reads the object
 * when it boots, so edits made before a boot apply to it. ScSynthDefaultOptions fills every number
 * through the same setters.
 */
package seldelor.scsynth;

/**
 * The options one Boot uses. A number of -1 is not set, so scsynth's own default applies; an empty
 * device name means the default device.
 */
public class ScSynthOptions {
  /**
   * -1 is the only value the proxy swaps for scsynth's default; 0 is a real setting, so
   * setNumRGens(0) reaches the struct as 0.
   */
  private int numControlBusChannels = -1;
  private int numAudioBusChannels = -1;
  private int numInputBusChannels = -1;
  private int numOutputBusChannels = -1;
  private int bufLength = -1;
  /**
   * ScSynthDefaultOptions sets this and the sample rate to 0, which is also the struct's initial
   * value, so -1 and 0 build the same struct for these two.
   */
  private int preferredHardwareBufferFrameSize = -1;
  private int preferredSampleRate = -1;
  private int numBuffers = -1;
  private int maxNodes = -1;
  private int maxGraphDefs = -1;
  private int realTimeMemorySize = -1;
  private int maxWireBufs = -1;
  private int numRGens = -1;
  /**
   * Empty, not null, because the proxy calls isEmpty on the name; an empty name reaches scsynth as
   * a null pointer.
   */
  private String inDeviceName = "";
  private String outDeviceName = "";
  
  public int getNumControlBusChannels() {
    return numControlBusChannels;
  }
  
  public void setNumControlBusChannels(int numControlBusChannels) {
    this.numControlBusChannels = numControlBusChannels;
  }
  
  public int getNumAudioBusChannels() {
    return numAudioBusChannels;
  }
  
  public void setNumAudioBusChannels(int numAudioBusChannels) {
    this.numAudioBusChannels = numAudioBusChannels;
  }
  
  public int getNumInputBusChannels() {
    return numInputBusChannels;
  }
  
  public void setNumInputBusChannels(int numInputBusChannels) {
    this.numInputBusChannels = numInputBusChannels;
  }
  
  public int getNumOutputBusChannels() {
    return numOutputBusChannels;
  }
  
  public void setNumOutputBusChannels(int numOutputBusChannels) {
    this.numOutputBusChannels = numOutputBusChannels;
  }
  
  public int getBufLength() {
    return bufLength;
  }
  
  public void setBufLength(int bufLength) {
    this.bufLength = bufLength;
  }
  
  public int getPreferredHardwareBufferFrameSize() {
    return preferredHardwareBufferFrameSize;
  }
  
  public void setPreferredHardwareBufferFrameSize(int preferredHardwareBufferFrameSize) {
    this.preferredHardwareBufferFrameSize = preferredHardwareBufferFrameSize;
  }
  
  public int getPreferredSampleRate() {
    return preferredSampleRate;
  }
  
  public void setPreferredSampleRate(int preferredSampleRate) {
    this.preferredSampleRate = preferredSampleRate;
  }
  
  public int getNumBuffers() {
    return numBuffers;
  }
  
  public void setNumBuffers(int numBuffers) {
    this.numBuffers = numBuffers;
  }
  
  public int getMaxNodes() {
    return maxNodes;
  }
  
  public void setMaxNodes(int maxNodes) {
    this.maxNodes = maxNodes;
  }
  
  public int getMaxGraphDefs() {
    return maxGraphDefs;
  }
  
  public void setMaxGraphDefs(int maxGraphDefs) {
    this.maxGraphDefs = maxGraphDefs;
  }
  
  public int getRealTimeMemorySize() {
    return realTimeMemorySize;
  }
  
  public void setRealTimeMemorySize(int realTimeMemorySize) {
    this.realTimeMemorySize = realTimeMemorySize;
  }
  
  public int getMaxWireBufs() {
    return maxWireBufs;
  }
  
  public void setMaxWireBufs(int maxWireBufs) {
    this.maxWireBufs = maxWireBufs;
  }
  
  public int getNumRGens() {
    return numRGens;
  }
  
  public void setNumRGens(int numRGens) {
    this.numRGens = numRGens;
  }
  
  public String getInDeviceName() {
    return inDeviceName;
  }
  
  /**
   * Must not be null, for the same reason; a name such as system is passed to scsynth as written.
   */
  public void setInDeviceName(String inDeviceName) {
    this.inDeviceName = inDeviceName;
  }
  
  public String getOutDeviceName() {
    return outDeviceName;
  }
  
  public void setOutDeviceName(String outDeviceName) {
    this.outDeviceName = outDeviceName;
  }
}
