/*
 * Boots scsynth inside the JVM through JNA and carries OSC both ways. run builds a WorldOptions
 * struct from the options set earlier, starts a world and blocks until it quits. It calls the
 * started and stopped listeners on its own thread around that wait. send can be called from
 * another thread: it passes a packet's bytes to the world together with the single reply callback.
 * JavaOSC decodes each reply that comes back through that callback and routes it to the
 * OSCListeners registered by address. The volatile world pointer links run and send.
 */
package seldelor.scsynth;

import com.illposed.osc.OSCListener;
import com.illposed.osc.utility.OSCByteArrayToJavaConverter;
import com.illposed.osc.utility.OSCPacketDispatcher;
import com.sun.jna.Callback;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.Structure.FieldOrder;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs scsynth inside this process through libscsynth.so.1, sends it OSC packets and hands its
 * replies, decoded with JavaOSC, to the OSC listeners.
 */
public class IllposedOscScSynthProxy implements Runnable {
  
  /**
   * JNA binds each method to the exported C function of the same name, so names and parameter
   * types must match libscsynth; the library loads when INSTANCE is first used.
   */
  interface ScSynthLibrary extends Library {
    ScSynthLibrary INSTANCE = Native.load("scsynth", ScSynthLibrary.class);
    /**
     * JNA writes the Java fields of options into native memory before the call; a null result
     * means no world started, which run checks.
     */
    Pointer World_New(WorldOptions options);
    void World_WaitForQuit(Pointer world, boolean unloadPlugins);
    void World_SendPacket(Pointer world, int size, byte[] data, ReplyFunc reply);
  }
  
  interface ReplyFunc extends Callback {
    void invoke(Pointer replyAddress, Pointer data, int size);
  }
  
  /**
   * scsynth's struct WorldOptions of SC_WorldOptions.h (3.13), every field in order with the
   * header's default; a C++ bool is one byte.
   */
  @FieldOrder({"mPassword", "mNumBuffers", "mMaxLogins", "mMaxNodes", "mMaxGraphDefs", "mMaxWireBufs",
    "mNumAudioBusChannels", "mNumInputBusChannels", "mNumOutputBusChannels", "mNumControlBusChannels",
    "mBufLength", "mRealTimeMemorySize", "mNumSharedControls", "mSharedControls", "mRealTime",
    "mMemoryLocking", "mSafetyClipThreshold", "mNonRealTimeCmdFilename", "mNonRealTimeInputFilename",
    "mNonRealTimeOutputFilename", "mNonRealTimeOutputHeaderFormat", "mNonRealTimeOutputSampleFormat",
    "mPreferredSampleRate", "mNumRGens", "mPreferredHardwareBufferFrameSize", "mLoadGraphDefs",
    "mInputStreamsEnabled", "mOutputStreamsEnabled", "mInDeviceName", "mVerbosity", "mRendezvous",
    "mUGensPluginPath", "mOutDeviceName", "mRestrictedPath", "mSharedMemoryID"})
  public static class WorldOptions extends Structure {
    // String fields are passed as C char pointers and a null one as a null pointer, which is how
    // an unset device name reaches scsynth.
    public String mPassword;
    public int mNumBuffers = 1024;
    public int mMaxLogins = 64;
    public int mMaxNodes = 1024;
    public int mMaxGraphDefs = 1024;
    public int mMaxWireBufs = 64;
    public int mNumAudioBusChannels = 1024;
    public int mNumInputBusChannels = 8;
    public int mNumOutputBusChannels = 8;
    public int mNumControlBusChannels = 16384;
    public int mBufLength = 64;
    public int mRealTimeMemorySize = 8192;
    public int mNumSharedControls;
    public Pointer mSharedControls;
    public byte mRealTime = 1;
    public byte mMemoryLocking;
    public float mSafetyClipThreshold = 1.26f;
    public String mNonRealTimeCmdFilename;
    public String mNonRealTimeInputFilename;
    public String mNonRealTimeOutputFilename;
    public String mNonRealTimeOutputHeaderFormat;
    public String mNonRealTimeOutputSampleFormat;
    public int mPreferredSampleRate;
    public int mNumRGens = 64;
    public int mPreferredHardwareBufferFrameSize;
    public int mLoadGraphDefs = 1;
    public String mInputStreamsEnabled;
    public String mOutputStreamsEnabled;
    public String mInDeviceName;
    public int mVerbosity;
    public byte mRendezvous = 1;
    public String mUGensPluginPath;
    public String mOutDeviceName;
    public String mRestrictedPath;
    public int mSharedMemoryID;
  }
  
  /**
   * Null until setOptions, and run throws if it is still null. It is read only when run builds the
   * struct, so later edits to the same object apply to the next boot.
   */
  private ScSynthOptions options;
  /**
   * Both lists are called in registration order, and a listener added twice is told twice.
   */
  private final List<ScSynthStartedListener> startedListeners = new ArrayList<ScSynthStartedListener>();
  private final List<ScSynthStoppedListener> stoppedListeners = new ArrayList<ScSynthStoppedListener>();
  /**
   * Fed only by the reply callback; each decoded packet goes to the listeners whose address
   * matches, by JavaOSC's rules.
   */
  private final OSCPacketDispatcher dispatcher = new OSCPacketDispatcher();
  private final OSCByteArrayToJavaConverter converter = new OSCByteArrayToJavaConverter();
  // Held here so the callback is not collected while scsynth may still call it.
  private final ReplyFunc reply = new ReplyFunc() {
    // Runs on the thread scsynth calls back on, so OSC listeners run there too; size bytes are
    // copied out of native memory first.
    public void invoke(Pointer replyAddress, Pointer data, int size) {
      dispatcher.dispatchPacket(converter.convert(data.getByteArray(0, size), size));
    }
  };
  // The running server, null before Boot and after Quit; its options stay referenced while it runs.
  private volatile Pointer world;
  private WorldOptions worldOptions;
  
  public void setOptions(ScSynthOptions options) {
    this.options = options;
  }
  
  public void addScSynthStartedListener(ScSynthStartedListener listener) {
    startedListeners.add(listener);
  }
  
  public void addScSynthStoppedListener(ScSynthStoppedListener listener) {
    stoppedListeners.add(listener);
  }
  
  public void addOSCListener(String address, OSCListener listener) {
    dispatcher.addListener(address, listener);
  }
  
  /**
   * The options in force as scsynth's struct: -1 keeps the header's default, an empty device name
   * stays null.
   */
  WorldOptions worldOptions() {
    // A new struct starts with the header defaults from its field initializers, which orDefault
    // falls back to.
    WorldOptions wo = new WorldOptions();
    wo.mNumControlBusChannels = orDefault(options.getNumControlBusChannels(), wo.mNumControlBusChannels);
    wo.mNumAudioBusChannels = orDefault(options.getNumAudioBusChannels(), wo.mNumAudioBusChannels);
    wo.mNumInputBusChannels = orDefault(options.getNumInputBusChannels(), wo.mNumInputBusChannels);
    wo.mNumOutputBusChannels = orDefault(options.getNumOutputBusChannels(), wo.mNumOutputBusChannels);
    wo.mBufLength = orDefault(options.getBufLength(), wo.mBufLength);
    wo.mPreferredHardwareBufferFrameSize = orDefault(options.getPreferredHardwareBufferFrameSize(), wo.mPreferredHardwareBufferFrameSize);
    wo.mPreferredSampleRate = orDefault(options.getPreferredSampleRate(), wo.mPreferredSampleRate);
    wo.mNumBuffers = orDefault(options.getNumBuffers(), wo.mNumBuffers);
    wo.mMaxNodes = orDefault(options.getMaxNodes(), wo.mMaxNodes);
    wo.mMaxGraphDefs = orDefault(options.getMaxGraphDefs(), wo.mMaxGraphDefs);
    wo.mRealTimeMemorySize = orDefault(options.getRealTimeMemorySize(), wo.mRealTimeMemorySize);
    wo.mMaxWireBufs = orDefault(options.getMaxWireBufs(), wo.mMaxWireBufs);
    wo.mNumRGens = orDefault(options.getNumRGens(), wo.mNumRGens);
    // An empty name becomes null; a null name would throw here, since isEmpty is called on it.
    wo.mInDeviceName = options.getInDeviceName().isEmpty() ? null : options.getInDeviceName();
    wo.mOutDeviceName = options.getOutDeviceName().isEmpty() ? null : options.getOutDeviceName();
    return wo;
  }
  
  /**
   * Only exactly -1 means unset: -1 with default 64 gives 64, while 0 gives 0 and -2 gives -2.
   */
  private static int orDefault(int value, int headerDefault) {
    return value == -1 ? headerDefault : value;
  }
  
  /**
   * Boots scsynth and blocks until it quits. Where World_New fails (scsynth prints why), no
   * listener is told.
   */
  public void run() {
    worldOptions = worldOptions();
    Pointer w = ScSynthLibrary.INSTANCE.World_New(worldOptions);
    // On failure world stays null, so send keeps dropping packets.
    if (w == null)
      return;
    // Published before the started listeners, so a listener can already send from started.
    world = w;
    for (ScSynthStartedListener l : startedListeners)
      l.started();
    // true unloads the plugins; with false this libscsynth ends the whole process on exit.
    ScSynthLibrary.INSTANCE.World_WaitForQuit(w, true);
    // Cleared before the stopped listeners, so their sends and any later ones are dropped instead
    // of reaching the quit world.
    world = null;
    for (ScSynthStoppedListener l : stoppedListeners)
      l.stopped();
  }
  
  /**
   * Sends one OSC packet to the running server; with none running it is dropped.
   */
  public void send(ByteBuffer packet) {
    // Read once so the null check and the call use the same pointer even if run clears the field
    // in between.
    Pointer w = world;
    if (w == null)
      return;
    // Consumes the buffer from position to limit, e.g. position 0 and limit 20 send 20 bytes; a
    // buffer just written must be flipped first.
    byte[] bytes = new byte[packet.remaining()];
    packet.get(bytes);
    ScSynthLibrary.INSTANCE.World_SendPacket(w, bytes.length, bytes, reply);
  }
}
