/*
 * Boots a real scsynth from the window, checks through jack_lsp that the set bus counts reached
 * it, asks for status and quits, reading each result from the window's log.
 */
package seldelor.scsynth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The window as main builds it, under Xvfb with a JACK server running.
 */
public class ScSynthSetupTest {
  
  /**
   * Depth-first search returning the first button with that exact label, or null, in which case
   * click fails.
   */
  static AbstractButton button(Container c, String text) {
    for (Component child : c.getComponents()) {
      if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
        return (AbstractButton) child;
      if (child instanceof Container) {
        AbstractButton found = button((Container) child, text);
        if (found != null)
          return found;
      }
    }
    return null;
  }
  
  private static void click(ScSynthSetup s, String text) throws Exception {
    SwingUtilities.invokeAndWait(() -> button(s, text).doClick());
  }
  
  /**
   * Polls up to 100 times at 100 ms, about ten seconds, then asserts with the whole log as the
   * failure message.
   */
  private static void awaitLog(ScSynthSetup s, String line) throws Exception {
    for (int i = 0; i < 100 && !s.logger.getText().contains(line); i++)
      Thread.sleep(100);
    assertTrue(s.logger.getText(), s.logger.getText().contains(line));
  }
  
  @Test
  public void bootStatusQuitAreLogged() throws Exception {
    ScSynthSetup s = new ScSynthSetup();
    click(s, "Status");
    // Before a boot Status must log nothing; the fixed pause gives a late line time to appear.
    Thread.sleep(300);
    assertEquals("", s.logger.getText().trim());
    SwingUtilities.invokeAndWait(() -> s.panel.variableSpinners.get("number of output bus channels").setValue(3));
    click(s, "Boot");
    awaitLog(s, "ScSynth started");
    // The struct's layout reaches scsynth: 3 outputs as set, the 8 inputs of its default.
    Process lsp = new ProcessBuilder("jack_lsp").start();
    String ports = new String(lsp.getInputStream().readAllBytes());
    // A limit of -1 keeps trailing empty strings, so pieces minus one counts every match:
    // splitting aout_ on out_ gives a and an empty string, one match, where the default limit
    // would drop the empty piece.
    assertEquals(ports, 3, ports.split("SuperCollider:out_", -1).length - 1);
    assertEquals(ports, 8, ports.split("SuperCollider:in_", -1).length - 1);
    click(s, "Status");
    awaitLog(s, "Got status message");
    click(s, "Quit");
    awaitLog(s, "ScSynth stopped");
  }
}
