/*
 * Builds a fixed-size Swing window that shows the host operating system and architecture, embeds
 * the option panel, and offers Boot, Status and Quit buttons that all act on one
 * IllposedOscScSynthProxy. Boot passes the panel's options to the proxy and runs it on a new
 * thread. Status and Quit encode argument-less OSC messages and hand the bytes to the proxy's
 * send. Listeners registered on the proxy at the end of construction append a line to a read-only
 * log pane on start, on stop and on each /status.reply message.
 */
package seldelor.scsynth;

import com.illposed.osc.OSCListener;
import com.illposed.osc.OSCMessage;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.ByteBuffer;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.BadLocationException;

import net.miginfocom.swing.MigLayout;

import seldelor.scsynth.internal.Util;

public class ScSynthSetup extends JFrame  {
  /**
   * The panel owns the ScSynthOptions object, and getOptions returns that same instance, so
   * spinner edits are visible here without copying.
   */
  ScSynthSetupPanel panel = new ScSynthSetupPanel();
  IllposedOscScSynthProxy sc = new IllposedOscScSynthProxy();
  
  public ScSynthOptions getOptions() {
    return panel.getOptions();
  }
  
  public ScSynthSetup() {
    setTitle("ScSynth Setup");
    setLayout(new MigLayout());
    setResizable(false);
    
    header(this,"Information");
    this.add(new JLabel("operating system"),"growx, span 2");
    this.add(new JLabel(Util.getOsName())," growx, wrap");
    this.add(new JLabel("architecture")," growx, span 2");
    this.add(new JLabel(Util.getOsArch())," growx, wrap");
    this.add(panel,"growx, growy, wrap");
    
    header(this,"Actions");
    JPanel actionsPanel = new JPanel(); 
    actionsPanel.setLayout(new MigLayout());
    JButton bootButton = new JButton("Boot");
    bootButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        startScSynth();
      }
    } );
    actionsPanel.add(bootButton,"width 80!, height 15!");
    JButton statusButton = new JButton("Status");
    statusButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        sendStatusMessage();
      }
    } );
    actionsPanel.add(statusButton,"width 80!, height 15!");
    JButton quitButton = new JButton("Quit");
    quitButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        sendQuitMessage();
      }
    } );
    actionsPanel.add(quitButton,"width 80!, height 15!");
    
    this.add(actionsPanel, "span 3, wrap");
    
    // logger is declared further down, but field initializers run before the constructor body, so
    // it is already non-null here.
    JScrollPane loggerScroll = new JScrollPane(logger);
    logger.setEditable(false);
    loggerScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    add(loggerScroll,"growx, span 3, height 60!");
    
    // pack fixes the width to the preferred size of the content; the minimum size then keeps that
    // width and allows no height below 250.
    pack();
    
    setMinimumSize(new Dimension(getWidth(),250));
    
    setupCommunication();
  }
  
  /**
   * Appends at the current document end and moves the caret there so the scroll pane follows the
   * newest line; a BadLocationException is silently ignored.
   */
  private void log(String msg) {
    try {
      msg += "\n";
      logger.getDocument().insertString(logger.getDocument().getLength(), msg, null);
      logger.setCaretPosition(logger.getDocument().getLength());
    } catch (BadLocationException ex) {
    }
  }
  
  /**
   * Options are set before the thread starts so the run sees the panel's latest values; every
   * click starts another thread on the same proxy object.
   */
  private void startScSynth() {
    sc.setOptions(panel.getOptions());
    new Thread(sc).start();
  }
  
  /**
   * The message has no arguments; its encoded bytes are wrapped unchanged in a ByteBuffer for the
   * proxy.
   */
  private void sendQuitMessage() {
    OSCMessage msg = new OSCMessage("/quit");
    sc.send(ByteBuffer.wrap(msg.getByteArray()));
  }
  
  private void sendStatusMessage() {
    OSCMessage msg = new OSCMessage("/status");
    sc.send(ByteBuffer.wrap(msg.getByteArray()));
  }
 
  private void setupCommunication() {
    sc.addScSynthStartedListener(new ScSynthStartedListener() {
      public void started() {
        log("ScSynth started");
      } 
    });
    sc.addScSynthStoppedListener(new ScSynthStoppedListener() {
      public void stopped() {
        log("ScSynth stopped");
      } 
    });
    
    // Only the address is matched; the reply's arguments are not read, so the log line never shows
    // status values.
    sc.addOSCListener("/status.reply", new OSCListener() {
      public void acceptMessage(Date date, OSCMessage oscm) {
        log("Got status message ");
      } 
    });
 }
    
  /**
   * The label splits its row and spans it, and the separator grows to fill the rest of that row
   * before wrapping.
   */
  private void header(Container target, String value) {
    target.add(new JLabel(value),"split, span, gaptop 10");
    target.add(new JSeparator(),"growx, wrap, gaptop 10");
  }
  
  public static void main(String[] args) {
    ScSynthSetup s = new ScSynthSetup();
    s.setVisible(true);
    s.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
  }
  
  JEditorPane logger = new JEditorPane();
  
  /**
   * Carries a spinner's current int value to the code that stores it; the setup panel supplies one
   * implementation per option.
   */
  interface VariableActionListener {
    public void actionPerformed(int i);
  }
  
}
