/*
 * Drives the setup panel on the Swing thread and checks that its controls write into the very
 * ScSynthOptions object getOptions returned.
 */
package seldelor.scsynth;

import static org.junit.Assert.assertEquals;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The options panel as the window builds it, under Xvfb.
 */
public class ScSynthSetupPanelTest {
  
  @Test
  public void spinnersAndDefaultsWriteTheOptions() throws Exception {
    ScSynthSetup s = new ScSynthSetup();
    ScSynthOptions o = s.getOptions();
    assertEquals(-1, o.getNumOutputBusChannels());
    // invokeAndWait runs the change on the event thread and returns after it, so the next assert
    // sees the written value.
    SwingUtilities.invokeAndWait(() -> s.panel.variableSpinners.get("number of output bus channels").setValue(2));
    assertEquals(2, o.getNumOutputBusChannels());
    assertEquals(-1, o.getNumInputBusChannels());
    // Set directly to show that Defaults leaves device names alone: in stays system and out stays
    // empty.
    o.setInDeviceName("system");
    SwingUtilities.invokeAndWait(() -> ScSynthSetupTest.button(s.panel, "Defaults").doClick());
    // These match the numbers ScSynthDefaultOptions sets in its constructor.
    assertEquals(16384, o.getNumControlBusChannels());
    assertEquals(1024, o.getNumAudioBusChannels());
    assertEquals(8, o.getNumInputBusChannels());
    assertEquals(8, o.getNumOutputBusChannels());
    assertEquals(64, o.getBufLength());
    assertEquals(1024, o.getNumBuffers());
    assertEquals(1024, o.getMaxNodes());
    assertEquals(1024, o.getMaxGraphDefs());
    assertEquals(8192, o.getRealTimeMemorySize());
    assertEquals(64, o.getMaxWireBufs());
    assertEquals(64, o.getNumRGens());
    assertEquals("system", o.getInDeviceName());
    assertEquals("", o.getOutDeviceName());
  }
  
  @Test
  public void jackDeviceCanBeChosen() throws Exception {
    ScSynthSetup s = new ScSynthSetup();
    int lists = 0;
    for (Component c : s.panel.getComponents()) {
      if (!(c instanceof JComboBox))
        continue;
      JComboBox box = (JComboBox) c;
      // Depends on the machine's devices: a DEFAULT entry, then one device named system with 2
      // inputs and 2 outputs.
      assertEquals(2, box.getItemCount());
      assertEquals("DEFAULT", box.getItemAt(0).toString());
      assertEquals("system in: 2 out: 2", box.getItemAt(1).toString());
      SwingUtilities.invokeAndWait(() -> box.setSelectedIndex(1));
      lists++;
    }
    // getComponents lists only direct children, so exactly two combo boxes must sit at the panel's
    // top level.
    assertEquals(2, lists);
    assertEquals("system", s.getOptions().getInDeviceName());
    assertEquals("system", s.getOptions().getOutDeviceName());
  }
}
