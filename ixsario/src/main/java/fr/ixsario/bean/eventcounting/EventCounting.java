/*
 * Builds a Swing panel for an event counting device: a toolbar at the top with a start command
 * button, a mode selector and a state viewer, a west column that shows and edits the integration
 * time, and a grid of eight CounterXBean panels. The constructor creates every widget once through
 * lazy getters, each of which fills one field and assembles its children, so all these fields are
 * set before refreshGUI or clearGUI read them. refreshGUI takes the inherited device name,
 * registers the Start command and the mode and integrationTime attributes in the inherited command
 * and attribute lists, binds the widgets to them and points each counter bean at one counterN
 * attribute. clearGUI removes the command entries and gives every counter a null model.
 */
package fr.ixsario.bean.eventcounting;

import fr.esrf.Tango.DevFailed;
import fr.esrf.tangoatk.core.ConnectionException;
import fr.esrf.tangoatk.core.ICommand;
import fr.esrf.tangoatk.core.INumberScalar;
import fr.esrf.tangoatk.widget.attribute.NumberScalarWheelEditor;
import fr.esrf.tangoatk.widget.attribute.SimpleScalarViewer;
import fr.esrf.tangoatk.widget.attribute.StringScalarNumberComboEditor;
import fr.esrf.tangoatk.widget.command.VoidVoidCommandViewer;
import fr.esrf.tangoatk.widget.device.StateViewer;
import fr.ixsario.bean.AbstractBean;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

/**
 * An operator control bean for an event counting device. It uses the tangoatk
 * bean facilities for the tango device. A command toolbar holds the device
 * Start command, the mode and the state. The bean gets tango devices and
 * attributes by the way add() adds a command or scalar in the bean.
 * 
 */
public class EventCounting extends AbstractBean {


    /**
     * Widget fields start null and are filled by their getters; refreshGUI and clearGUI use
     * several of them directly, without null checks, so they rely on initialize() having run those
     * getters first.
     */
    private VoidVoidCommandViewer startCommandViewer = null;
    private VoidVoidCommandViewer abortCommandViewer = null;
    /**
     * The mode editor is disabled when it is created, so the mode attribute can be shown here but
     * not changed.
     */
    private StringScalarNumberComboEditor modeComboEditor = null;
    private JToolBar commandToolBar = null;
    private JSeparator jSeparator = null;
    /**
     * Grid that holds the eight counter panels; getBoxedPanel sets their order on screen.
     */
    private JPanel boxedPanel = null;
    /**
     * Each counter panel is bound by refreshGUI to the attribute whose name ends in its own
     * number.
     */
    private CounterXBean counter2Bean = null;
    private CounterXBean counter1Bean = null;
    private CounterXBean counter4Bean = null;
    private CounterXBean counter5Bean = null;
    private CounterXBean counter6Bean = null;
    private CounterXBean counter3Bean = null;
    private CounterXBean counter7Bean = null;
    private CounterXBean counter8Bean = null;
    /**
     * The same integrationTime attribute drives both the viewer and the wheel editor.
     */
    private SimpleScalarViewer integrationTimeViewer = null;
    private NumberScalarWheelEditor integrationTimeEditor = null;
    private JPanel operatorPanel = null;
    private JPanel commonPanel = null;
    private StateViewer stateViewer = null;
    private JPanel mainPanel = null;
    /**
     * Counter getters 2 to 8 only construct a default CounterXBean and keep its BorderLayout,
     * unlike getCounter1Bean.
     */
    private CounterXBean getCounter4Bean() {
        if (counter4Bean == null) {
            counter4Bean = new CounterXBean();
        }
        return counter4Bean;
    }
    private CounterXBean getCounter5Bean() {
        if (counter5Bean == null) {
            counter5Bean = new CounterXBean();
        }
        return counter5Bean;
    }
    private CounterXBean getCounter6Bean() {
        if (counter6Bean == null) {
            counter6Bean = new CounterXBean();
        }
        return counter6Bean;
    }

    private CounterXBean getCounter3Bean() {
        if (counter3Bean == null) {
            counter3Bean = new CounterXBean();
        }
        return counter3Bean;
    }
    private CounterXBean getCounter7Bean() {
        if (counter7Bean == null) {
            counter7Bean = new CounterXBean();
        }
        return counter7Bean;
    }
    private CounterXBean getCounter8Bean() {
        if (counter8Bean == null) {
            counter8Bean = new CounterXBean();
        }
        return counter8Bean;
    }

    /**
     * Simple main to test the EventCounting bean in a frame
     * 
     * @param args
     */
    public static void main(String[] args) {

        JFrame frame = new JFrame("Test of Event Counting bean");
        EventCounting eventBean = new EventCounting();
         // With this device name the counters bind to names such as tests/lps/cpt.1/counter3,
         // which CounterXBean titles CPT3 from the last character.
         eventBean.setModel("tests/lps/cpt.1");
        frame.getContentPane().add(eventBean);
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * This is the default constructor Init the default view
     * 
     * 
     */
    public EventCounting() {
        super();
        // The widgets must exist before any model is set, because refreshGUI and clearGUI write
        // into the fields directly.
        initialize();
    }

    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize() {
        this.setLayout(new java.awt.BorderLayout());
        this.setSize(new java.awt.Dimension(375, 181));
        this.add(getMainPanel(), java.awt.BorderLayout.CENTER);
        // The toolbar takes the NORTH region and the main panel the CENTER, so extra space goes to
        // the counters and the integration column.
        this.add(getCommandToolBar(), java.awt.BorderLayout.NORTH);
    }

    /**
     * Clear the attributes values from the gui.
     * 
     * 
     *  
     */
    @Override
    protected void clearGUI() {

        String devicename = device.getName();
        // The key is the device name plus "/Start", built as in refreshGUI, so it matches the
        // entry added there.
        commandList.remove(devicename + "/Start");
        commandList.remove(devicename + "/Abort");
        // Each counter gets a null model; this works only because initialize() has already created
        // all eight beans.
        counter1Bean.setModel(null);
        counter2Bean.setModel(null);
        counter3Bean.setModel(null);
        counter4Bean.setModel(null);
        counter5Bean.setModel(null);
        counter6Bean.setModel(null);
        counter7Bean.setModel(null);
        counter8Bean.setModel(null);
    }

    /**
     * Refresh the gui for the device model: the Start command, the mode and
     * integration time attributes, the state and the 8 counters are
     * connected to this device
     * 
     * 
     */
    @Override
    protected void refreshGUI() throws ConnectionException, DevFailed {



        // One local is reused, first for the mode attribute and then for integrationTime.
        INumberScalar inumberscalar;
        // Every command and attribute name below is the device name, a slash and a fixed suffix,
        // for example tests/lps/cpt.1/mode.
        String devicename = device.getName();

        // The cast relies on the entry returned for Start being a command; clearGUI removes this
        // same key.
        ICommand startCommand = (ICommand) commandList.add(devicename 
            + "/Start");
        startCommandViewer.setModel(startCommand);
 
        inumberscalar = (INumberScalar) attributeList.add(devicename 
            + "/mode");
        // The possible values and the option list on the next lines are given in matching order: 0
        // beside "pulse" and 1 beside "time".
        inumberscalar.setPossibleValues(new double[]{0,1});
        modeComboEditor.setNumberModel(inumberscalar);
        modeComboEditor.setOptionList(new String[]{"pulse","time"});        
        // The state viewer binds to the device itself, not to one of its attributes.
        stateViewer.setModel(device);
        inumberscalar = (INumberScalar) attributeList.add(devicename 
            + "/integrationTime");
        integrationTimeViewer.setModel(inumberscalar);
        integrationTimeEditor.setModel(inumberscalar);
        // Each counter gets attribute counterN; CounterXBean.refreshGUI titles its border CPT plus
        // the last character of this name, so counter1 to counter8 show as CPT1 to CPT8.
        counter1Bean.setModel(devicename + "/"
            + "counter1");
        counter2Bean.setModel(devicename + "/"
            + "counter2");
        counter3Bean.setModel(devicename + "/"
            + "counter3");
        counter4Bean.setModel(devicename + "/"
            + "counter4");
        counter5Bean.setModel(devicename + "/"
            + "counter5");
        counter6Bean.setModel(devicename + "/"
            + "counter6");
        counter7Bean.setModel(devicename + "/"
            + "counter7");
        counter8Bean.setModel(devicename + "/"
            + "counter8");
    }

    /**
     * Method called when remote polling throw exception. Nothing is done
     * here.
     * 
     *  
     */
    @Override
    protected void onConnectionError() {
    }

    /**
     * This method initializes startCommandViewer
     * 
     * @return VoidVoidCommandViewer
     */
    private VoidVoidCommandViewer getStartCommandViewer() {
        if (startCommandViewer == null) {
            startCommandViewer = new VoidVoidCommandViewer();
            startCommandViewer.setText("start");
            // Width is held at 70 by both preferred and maximum size, while height may grow from
            // 30 up to 45.
            startCommandViewer.setMaximumSize(new java.awt.Dimension(70, 45));
            // Rollover is off, so the button's look does not change when the mouse moves over it.
            startCommandViewer.setRolloverEnabled(false);
            startCommandViewer
                .setPreferredSize(new java.awt.Dimension(70, 30));

        }
        return startCommandViewer;
    }

    /**
     * This method initializes abortCommandViewer
     * 
     * @return VoidVoidCommandViewer
     */
    private VoidVoidCommandViewer getAbortCommandViewer() {
        if (abortCommandViewer == null) {
            abortCommandViewer = new VoidVoidCommandViewer();
            abortCommandViewer.setText("abort");
            abortCommandViewer
                .setPreferredSize(new java.awt.Dimension(70, 30));
            abortCommandViewer.setMaximumSize(new java.awt.Dimension(70, 45));
            // The compound border puts a raised bevel outside a 2-pixel red line.
            abortCommandViewer.setBorder(javax.swing.BorderFactory
                .createCompoundBorder(javax.swing.BorderFactory
                    .createBevelBorder(javax.swing.border.BevelBorder.RAISED),
                    javax.swing.BorderFactory.createLineBorder(
                        java.awt.Color.red, 2)));
        }
        return abortCommandViewer;
    }

    /**
     * This method initializes modeComboEditor
     * 
     * @return StringScalarNumberComboEditor
     */
    private StringScalarNumberComboEditor getModeComboEditor() {
        if (modeComboEditor == null) {
            modeComboEditor = new StringScalarNumberComboEditor();
            modeComboEditor
                .setMaximumSize(new java.awt.Dimension(70, 45));
            // Disabled from creation, so even after refreshGUI binds the mode attribute the
            // operator cannot switch modes from this bean, as the tooltip says.
            modeComboEditor.setEnabled(false);
            modeComboEditor.setToolTipText("This component is disable because it's dangerous to switch the mode here");
        }
        return modeComboEditor;
    }

    /**
     * This method initializes commandToolBar
     * 
     * @return javax.swing.JToolBar
     */
    private JToolBar getCommandToolBar() {
        if (commandToolBar == null) {
            commandToolBar = new JToolBar();
            commandToolBar
                    .setMaximumSize(new java.awt.Dimension(60, 30));
            // Not floatable, so the toolbar stays fixed at the top of the bean.
            commandToolBar.setFloatable(false);
            commandToolBar.setMinimumSize(new java.awt.Dimension(60, 30));
            // Toolbar order from left to right: start button, mode editor, separator, state
            // viewer.
            commandToolBar.add(getStartCommandViewer());
            commandToolBar.add(getModeComboEditor());
            commandToolBar.add(getJSeparator());
            commandToolBar.add(getStateViewer());
        }
        return commandToolBar;
    }

    /**
     * This method initializes jSeparator
     * 
     * @return javax.swing.JSeparator
     */
    private JSeparator getJSeparator() {
        if (jSeparator == null) {
            jSeparator = new JSeparator();
        }
        return jSeparator;
    }

    /**
     * This method initializes boxedPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getBoxedPanel() {
        if (boxedPanel == null) {
            java.awt.GridLayout gridLayout1 = new java.awt.GridLayout();
            // With the rows set to 2, GridLayout derives the column count from the components: 8
            // components over 2 rows gives 4 columns, matching the 4 set here.
            gridLayout1.setRows(2);
            gridLayout1.setColumns(4);
            boxedPanel = new JPanel();
            // RIGHT_TO_LEFT makes the grid fill each row from the right, so counter1 sits at the
            // top right, counter4 at the top left, counter5 at the bottom right and counter8 at
            // the bottom left.
            boxedPanel.setComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT);
            boxedPanel.setLayout(gridLayout1);
            boxedPanel.add(getCounter1Bean(), null);
            boxedPanel.add(getCounter2Bean(), null);
            boxedPanel.add(getCounter3Bean(), null);
            boxedPanel.add(getCounter4Bean(), null);
            boxedPanel.add(getCounter5Bean(), null);
            boxedPanel.add(getCounter6Bean(), null);
            boxedPanel.add(getCounter7Bean(), null);
            boxedPanel.add(getCounter8Bean(), null);
        }
        return boxedPanel;
    }

    /**
     * This method initializes counter2Bean
     * 
     * @return CounterXBean
     */
    private CounterXBean getCounter2Bean() {
        if (counter2Bean == null) {
            counter2Bean = new CounterXBean();
        }
        return counter2Bean;
    }

    /**
     * This method initializes counter1Bean
     * 
     * @return CounterXBean
     */
    private CounterXBean getCounter1Bean() {
        if (counter1Bean == null) {
            counter1Bean = new CounterXBean();
            // The BoxLayout replaces the BorderLayout set by CounterXBean; the nested getter call
            // returns the instance just assigned, because the field is no longer null, so no
            // second bean is made.
            counter1Bean.setLayout(new javax.swing.BoxLayout(
                getCounter1Bean(), javax.swing.BoxLayout.X_AXIS));
        }
        return counter1Bean;
    }

    /**
     * This method initializes integrationTimeViewer
     * 
     * @return SimpleScalarViewer
     */
    private SimpleScalarViewer getIntegrationTimeViewer() {
        if (integrationTimeViewer == null) {
            integrationTimeViewer = new SimpleScalarViewer();
            integrationTimeViewer
                    .setMaximumSize(new java.awt.Dimension(80, 45));
            // Text shown before any integrationTime attribute is bound.
            integrationTimeViewer.setText("000000");
        }
        return integrationTimeViewer;
    }

    /**
     * This method initializes integrationTimeEditor
     * 
     * @return NumberScalarWheelEditor
     */
    private NumberScalarWheelEditor getIntegrationTimeEditor() {
        if (integrationTimeEditor == null) {
            integrationTimeEditor = new NumberScalarWheelEditor();
            integrationTimeEditor
                    .setMaximumSize(new java.awt.Dimension(90, 30));
            // Preferred and minimum size are both 50 by 19, the same size CounterXBean gives its
            // counter viewer.
            integrationTimeEditor.setPreferredSize(new java.awt.Dimension(50,
                19));
            integrationTimeEditor
                    .setMinimumSize(new java.awt.Dimension(50, 19));
        }
        return integrationTimeEditor;
    }

    /**
     * This method initializes operatorPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getOperatorPanel() {
        if (operatorPanel == null) {
            java.awt.GridLayout gridLayout = new java.awt.GridLayout();
            // Two rows and one column place the viewer above the editor, in the order they are
            // added below.
            gridLayout.setRows(2);
            gridLayout.setColumns(1);
            operatorPanel = new JPanel();
            // In the WEST region of mainPanel, BorderLayout uses this preferred width of 100,
            // while the height comes from the region.
            operatorPanel.setPreferredSize(new java.awt.Dimension(100, 28));
            operatorPanel.setLayout(gridLayout);
            // This titled border sets a bold 12-point Dialog font and dark grey text, whereas the
            // CounterXBean borders leave font and color to the look-and-feel.
            operatorPanel.setBorder(javax.swing.BorderFactory
                .createTitledBorder(BorderFactory.createLineBorder(
                    java.awt.Color.black, 2), "Integration",
                    javax.swing.border.TitledBorder.CENTER,
                    javax.swing.border.TitledBorder.DEFAULT_POSITION,
                    new java.awt.Font("Dialog", java.awt.Font.BOLD, 12),
                    new java.awt.Color(51, 51, 51)));
            operatorPanel.add(getIntegrationTimeViewer(), null);
            operatorPanel.add(getIntegrationTimeEditor(), null);
        }
        return operatorPanel;
    }

    /**
     * This method initializes commonPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getCommonPanel() {
        if (commonPanel == null) {
            commonPanel = new JPanel();
            commonPanel.setLayout(new java.awt.BorderLayout());
            // commonPanel only wraps the counter grid in its CENTER region.
            commonPanel.add(getBoxedPanel(), java.awt.BorderLayout.CENTER);
        }
        return commonPanel;
    }

    /**
     * This method initializes stateViewer
     * 
     * @return fr.esrf.tangoatk.widget.device.StateViewer
     */
    private StateViewer getStateViewer() {
        if (stateViewer == null) {
            stateViewer = new StateViewer();
            stateViewer.setMaximumSize(new java.awt.Dimension(96, 30));
            // With the label hidden, the viewer stays within its maximum size of 96 by 30 in the
            // toolbar.
            stateViewer.setLabelVisible(false);
        }
        return stateViewer;
    }

    /**
     * This method initializes mainPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getMainPanel() {
        if (mainPanel == null) {
            mainPanel = new JPanel();
            mainPanel.setLayout(new java.awt.BorderLayout());
            mainPanel.add(getCommonPanel(), java.awt.BorderLayout.CENTER);
            // The integration column sits on the WEST and the counter grid in the CENTER takes the
            // remaining width.
            mainPanel.add(getOperatorPanel(), java.awt.BorderLayout.WEST);
        }
        return mainPanel;
    }

}
