/*
 * Builds the option-editing panel: spinners for numeric server settings and combo boxes for input
 * and output devices, each writing directly into one shared ScSynthOptions through its setters.
 * Every spinner is registered in variableSpinners under its label text, and setVariables uses
 * those keys to push values back into the spinners. Because a spinner's change listener runs when
 * its value changes, loading defaults reaches the options object through the same listeners
 * instead of by replacing it. Both device lists come from ScSynth.getDevices() and begin with a
 * DEFAULT entry whose value is an empty string.
 */
package seldelor.scsynth;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import seldelor.scsynth.ScSynthSetup.VariableActionListener;
import seldelor.scsynth.internal.Util;

public class ScSynthSetupPanel extends JPanel {
  
  public ScSynthSetupPanel() {
    setLayout(new MigLayout());
    
    header(this, "Variables");
    variables();
    deviceSelection();
    
    // Defaults only moves spinners; an option is updated only when its spinner's value actually
    // changes, since an unchanged value fires no change event.
    JButton defaultsButton = new JButton("Defaults");
    defaultsButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setVariables(new ScSynthDefaultOptions());
      }
    });
    
    add(defaultsButton,"width 80!, height 15!, wrap");
  }
  
  /**
   * Spinners start at -1 without firing their listeners, so this object keeps its own initial
   * values until a spinner or device selection changes.
   */
  ScSynthOptions options = new ScSynthOptions();
  
  public ScSynthOptions getOptions() {
    return options;
  }
  
  /**
   * The spinners are placed in this inner panel, which is shown inside a scroll pane, instead of
   * directly on the outer panel.
   */
  JPanel variablesPanel = new JPanel(new MigLayout());
  
  private void header(Container target, String value) {
    target.add(new JLabel(value),"split, span, gaptop 10");
    target.add(new JSeparator(),"growx, wrap, gaptop 10");
  }
  
  /**
   * name is both the label text and the map key that setVariables uses; a repeated name would
   * overwrite the earlier spinner's entry. wrap ends the row after this spinner.
   */
  private void addVariable(String name,int min, int max, int step, boolean wrap, final VariableActionListener performed) {
    variablesPanel.add(new JLabel(name), "gap 10, gapright 15, span 2");
    // The start value -1 must lie between min and max or the model throws
    // IllegalArgumentException; every call here passes -1 as min, so -1 is also the lowest value.
    final SpinnerNumberModel model = new SpinnerNumberModel(-1, min, max, step);
    JSpinner spinner = new JSpinner(model);
    spinner.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        performed.actionPerformed(model.getNumber().intValue());
      }
    });
    variableSpinners.put(name,spinner);
    variablesPanel.add(spinner,"span, width 75!"+(wrap ? ", wrap" : ""));
  }
  
  private void variables() {
    header(variablesPanel, "Channels");
    JScrollPane variablesScroll = new JScrollPane(variablesPanel);
    variablesScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    // The "height 100::" constraint makes 100 the minimum height of the scroll area that holds the
    // spinners.
    add(variablesScroll,"growx, span 3, height 100::, wrap");
    // From the start value -1, each up-arrow step of 256 gives 255, then 511; a step that would
    // pass 1000000 yields no next value.
    addVariable("number of control bus channels", -1,1000000,256,false, new VariableActionListener() {
      public void actionPerformed(int i) {
        options.setNumControlBusChannels(i);
      } 
    });
    addVariable("number of audio bus channels", -1,1000000,32,false,new VariableActionListener() {
      public void actionPerformed(int i) {
        options.setNumAudioBusChannels(i);
      } 
    });
    addVariable("number of input bus channels", -1,1000000,2,false,new VariableActionListener() {
      public void actionPerformed(int i) {
        options.setNumInputBusChannels(i);
      } 
    });
    // true ends the row after the four channel spinners.
    addVariable("number of output bus channels", -1,1000000,2,true,new VariableActionListener() {
      public void actionPerformed(int i) {
        options.setNumOutputBusChannels(i);
      } 
    }); 
    
    header(variablesPanel, "Other options");
    addVariable("block size", -1,1000000,8,false,new VariableActionListener() {
        public void actionPerformed(int i) {
          options.setBufLength(i);
        } 
    });
    // These two spinners exist only when the OS name is not "linux"; setVariables tests the same
    // condition, otherwise its map lookups would return null and setValue would throw.
    if (!Util.getOsName().equals("linux")) {
      addVariable("hardware buffer size",  -1,1000000,1,false,new VariableActionListener() {
          public void actionPerformed(int i) {
            options.setPreferredHardwareBufferFrameSize(i);
          } 
      });
      addVariable("hardware sample rate", -1,1000000,1,false,new VariableActionListener() {
          public void actionPerformed(int i) {
            options.setPreferredSampleRate(i);
          } 
      });
    }
    addVariable("number of sample buffers", -1,1000000,256,false,new VariableActionListener() {
        public void actionPerformed(int i) {
          options.setNumBuffers(i);
        } 
    });
    addVariable("max number of nodes",  -1,1000000,256,false,new VariableActionListener() {
        public void actionPerformed(int i) {
          options.setMaxNodes(i);
        } 
    });
    addVariable("max number of synth defs", -1,1000000,256,false,new VariableActionListener() {
        public void actionPerformed(int i) {
          options.setMaxGraphDefs(i);
        } 
    });  
    addVariable("real time memory size", -1,1000000,1024,false,new VariableActionListener() {
        public void actionPerformed(int i) {
          options.setRealTimeMemorySize(i);
        } 
    }); 
    addVariable("number of wire buffers", -1,1000000,8,false,new VariableActionListener() {
        public void actionPerformed(int i) {
          options.setMaxWireBufs(i);
        } 
    }); 
    addVariable("number of random seeds", -1,1000000,8,false,new VariableActionListener() {
        public void actionPerformed(int i) {
          options.setNumRGens(i);
        } 
    }); 
  }
  
  /**
   * The parameter shadows the options field: values are read from the parameter, and the spinner
   * listeners write them into the field.
   */
  private void setVariables(ScSynthOptions options) {
    variableSpinners.get("number of control bus channels").setValue(options.getNumControlBusChannels());
    variableSpinners.get("number of audio bus channels").setValue(options.getNumAudioBusChannels());
    variableSpinners.get("number of input bus channels").setValue(options.getNumInputBusChannels());
    variableSpinners.get("number of output bus channels").setValue(options.getNumOutputBusChannels());
    variableSpinners.get("block size").setValue(options.getBufLength());
    if (!Util.getOsName().equals("linux")) {
      variableSpinners.get("hardware buffer size").setValue(options.getPreferredHardwareBufferFrameSize());
      variableSpinners.get("hardware sample rate").setValue(options.getPreferredSampleRate());
    }
    variableSpinners.get("number of sample buffers").setValue(options.getNumBuffers());
    variableSpinners.get("max number of nodes").setValue(options.getMaxNodes());
    variableSpinners.get("max number of synth defs").setValue(options.getMaxGraphDefs());
    variableSpinners.get("real time memory size").setValue(options.getRealTimeMemorySize());
    variableSpinners.get("number of wire buffers").setValue(options.getMaxWireBufs());
    variableSpinners.get("number of random seeds").setValue(options.getNumRGens());
  }
  
  /**
   * getDevices is called once for each list, and each device is filtered separately by its input
   * and output counts.
   */
  private void deviceSelection() {
    header(this, "Choose devices for input and output");
    
    add(new JLabel("Choose input device"),"gaptop 10");
    
    final DefaultComboBoxModel inputDeviceModel = new DefaultComboBoxModel();
    final JComboBox inputDeviceList = new JComboBox(inputDeviceModel);
    
    inputDeviceList.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        DeviceOption item = (DeviceOption) inputDeviceList.getSelectedItem();
        // value is the device name, or the empty string for the DEFAULT entry.
        options.setInDeviceName(item.value);
      }
    });
    
    // Added first, so the DEFAULT entry heads the list.
    inputDeviceModel.addElement(new DeviceOption("","DEFAULT"));
    
    for(ScSynthDevice d : ScSynth.getDevices()) {
      // Only devices with at least one input appear; a device with 2 inputs and 0 outputs is
      // listed here as its name followed by "in: 2 out: 0" and is absent from the output list.
      if (d.getMaxInputs() > 0)
        inputDeviceModel.addElement(new DeviceOption(d.getName(),d.getName()+" in: "+d.getMaxInputs()+" out: "+d.getMaxOutputs()));
    }
    
    add(inputDeviceList,"growx, span 3, wrap");
    
    add(new JLabel("Choose output device"),"gaptop 10");
    
    final DefaultComboBoxModel outputDeviceModel = new DefaultComboBoxModel();
    final JComboBox outputDeviceList = new JComboBox(outputDeviceModel);
    outputDeviceList.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        DeviceOption item = (DeviceOption) outputDeviceList.getSelectedItem();
        options.setOutDeviceName(item.value);
      }
    });
    
    outputDeviceModel.addElement(new DeviceOption("","DEFAULT"));
    
    for(ScSynthDevice d : ScSynth.getDevices()) {
      // Mirrors the input filter: only devices with at least one output are listed.
      if (d.getMaxOutputs() > 0)
        outputDeviceModel.addElement(new DeviceOption(d.getName(),d.getName()+" in: "+d.getMaxInputs()+" out: "+d.getMaxOutputs()));
    }
    
    add(outputDeviceList,"growx, span 3, wrap");
    
  }
  
  /**
   * Keys are the exact label strings passed to addVariable, so renaming a label requires the same
   * change in setVariables.
   */
  HashMap<String,JSpinner> variableSpinners = new HashMap();
  
  /**
   * The combo box shows toString, which returns text, while the listeners read value; the
   * constructor takes value first and text second.
   */
  class DeviceOption {
    String text;
    String value;
    public DeviceOption(String value, String text) {
      this.value = value;
      this.text = text;
    }
    public String toString() {
      return text;
    }
  }
}
