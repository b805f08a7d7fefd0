package seldelor.scsynth;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Structure;
import com.sun.jna.Structure.FieldOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * The machine's audio devices, as PortAudio (libportaudio.so.2) reports them.
 */
public class ScSynth {
  
  interface PortAudio extends Library {
    PortAudio INSTANCE = Native.load("portaudio", PortAudio.class);
    int Pa_Initialize();
    int Pa_GetDeviceCount();
    PaDeviceInfo Pa_GetDeviceInfo(int device);
    int Pa_Terminate();
  }
  
  /**
   * Only the start of PortAudio's PaDeviceInfo; the fields after these are not read.
   */
  @FieldOrder({"structVersion", "name", "hostApi", "maxInputChannels", "maxOutputChannels"})
  public static class PaDeviceInfo extends Structure {
    public int structVersion;
    public String name;
    public int hostApi;
    public int maxInputChannels;
    public int maxOutputChannels;
  }
  
  /**
   * A failed Pa_Initialize makes Pa_GetDeviceCount negative, so the list is then empty.
   */
  public static List<ScSynthDevice> getDevices() {
    PortAudio pa = PortAudio.INSTANCE;
    List<ScSynthDevice> devices = new ArrayList<ScSynthDevice>();
    pa.Pa_Initialize();
    int count = pa.Pa_GetDeviceCount();
    for (int i = 0; i < count; i++) {
      PaDeviceInfo info = pa.Pa_GetDeviceInfo(i);
      devices.add(new ScSynthDevice(info.name, info.maxInputChannels, info.maxOutputChannels));
    }
    pa.Pa_Terminate();
    return devices;
  }
}
