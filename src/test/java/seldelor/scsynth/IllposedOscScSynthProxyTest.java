/*
 * Checks that worldOptions carries set values into the struct, while numbers left at -1 keep the
 * header defaults and an empty device name becomes null.
 */
package seldelor.scsynth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class IllposedOscScSynthProxyTest {
  
  @Test
  public void setOptionsReachTheStructAndUnsetOnesKeepTheDefaults() {
    ScSynthOptions o = new ScSynthOptions();
    o.setNumOutputBusChannels(2);
    // 0 is not the -1 marker, so it must stay 0 rather than become 64.
    o.setNumRGens(0);
    o.setOutDeviceName("system");
    IllposedOscScSynthProxy sc = new IllposedOscScSynthProxy();
    sc.setOptions(o);
    IllposedOscScSynthProxy.WorldOptions wo = sc.worldOptions();
    assertEquals(2, wo.mNumOutputBusChannels);
    assertEquals(0, wo.mNumRGens);
    assertEquals("system", wo.mOutDeviceName);
    assertEquals(8, wo.mNumInputBusChannels);
    assertEquals(16384, wo.mNumControlBusChannels);
    assertEquals(64, wo.mBufLength);
    assertNull(wo.mInDeviceName);
  }
}
