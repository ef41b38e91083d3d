package fr.ixsario.bean.abstractmotor;

import fr.esrf.Tango.DevFailed;
import fr.esrf.TangoApi.ApiUtil;
import fr.esrf.TangoApi.Database;
import fr.esrf.TangoApi.DeviceAttribute;
import fr.esrf.TangoDs.TangoConst;
import fr.esrf.tangoatk.core.AttributeList;
import fr.esrf.tangoatk.core.CommandList;
import fr.esrf.tangoatk.core.ConnectionException;
import fr.esrf.tangoatk.core.ICommand;
import fr.esrf.tangoatk.core.INumberScalar;
import fr.esrf.tangoatk.widget.attribute.NumberScalarWheelEditor;
import fr.esrf.tangoatk.widget.attribute.SimpleScalarViewer;
import fr.esrf.tangoatk.widget.command.AnyCommandViewer;
import fr.esrf.tangoatk.widget.command.VoidVoidCommandViewer;
import fr.ixsario.bean.AbstractBean;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

/**
 * This class is a building block for motor box suitable for end users: it
 * allows the motor to be moved by a fixed increment.
 * <P>
 * The increment depends on the motor units. </BR>
 * </P>
 */

public class SimpleUserMotorBean extends AbstractBean {

    /**
     * Serialization version kept fixed at 1.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Main method (for test only)
     * 
     * @param args
     */
    public static void main(String[] args) {

        // Set before any Tango call so the database lookup in refreshGUI uses this host.
        if (System.getProperty("TANGO_HOST") == null) {
            System.setProperty("TANGO_HOST", "tango-host.example:20000");
        }

        JFrame f = new JFrame();
        // args[0] must hold a device name; running with no argument throws
        // ArrayIndexOutOfBoundsException.
        AbstractBean ax = new UserMotorBean();
        ax.setModel(args[0]);
        f.getContentPane().add(ax);
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.pack();
        f.setVisible(true);

    }

    /**
     * Attribute object to collect the response from the Motor Device (!! double)
     */
    private DeviceAttribute attr;

    /**
     * The name of the device attached to this bean
     */
    private String axisName;

    private Database db;

    /**
     * The step user has choice to increment position
     */
    private double increment;

    /**
     * The target user sets for this axis
     */
    private double targetValue;

    /**
     * The panel which contains all the scalar viewers, buttons, command viewer.
     */
    private JPanel centerPanel;

    /**
     * The button to Go to target with a increment jump
     */
    private JButton goButton;

    /**
     * The stop VoidVoid command viewer
     */
    private VoidVoidCommandViewer stopCommandViewer;

    /**
     * The JTextField where a user enters the increment step
     */
    private JTextField incrementValue;

    /**
     * The text field which displays the position for this device
     */
    private SimpleScalarViewer positionScalarViewer;

    /**
     * To turn values of the wheel on the scalar viewer
     */
    private NumberScalarWheelEditor positionScalarWheelEditor;

    private AnyCommandViewer anyCommandViewer;

    private ICommand stopCommand;

    /**
     * Creates a new <code>SimpleUserMotorBean</code> instance.
     */
    public SimpleUserMotorBean() {

        super();
        centerPanel = null;
        // With no call to setTargetValue, GO steps the axis toward 0.0.
        targetValue = 0.0;
        goButton = null;
        stopCommandViewer = null;
        incrementValue = null;
        positionScalarViewer = null;
        positionScalarWheelEditor = null;
        anyCommandViewer = null;
        // All widgets are built here, before any model is set, because clearGUI and refreshGUI
        // dereference them without null checks.
        initGUI();
        increment = 0;
    }

    @Override
    protected void clearGUI() {
        // Detaches the position viewer and wheel editor, clears the border title and drops the
        // stop command and database handle.
        positionScalarViewer.setModel((INumberScalar) null);
        positionScalarWheelEditor.setModel(null);
        setBorder(BorderFactory.createTitledBorder(getBorder(), "", TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, null, null));
        stopCommandViewer.setModel((ICommand) null);
        stopCommand = null;
        db = null;
    }

    @Override
    protected void refreshGUI() throws ConnectionException, DevFailed {
        axisName = device.getName();
        db = ApiUtil.get_db_obj();
        db.setAccessControl(TangoConst.ACCESS_WRITE);
        // viewers
        INumberScalar attribute = (INumberScalar) attributeList.add(axisName + "/"
                + DEVICE_BUNDLE.getString("UserMotorBean.attribut.position"));
        positionScalarViewer.setModel(attribute);
        positionScalarViewer.setFont(new java.awt.Font("flofont", Font.BOLD, 25));
        positionScalarWheelEditor.setModel(attribute);
        // The editor takes the attribute's own format so its digits match the device's display
        // format.
        positionScalarWheelEditor.setFormat(attribute.getFormat());
        positionScalarWheelEditor.setBackground(new java.awt.Color(204, 204, 204));
        // command viewer
        System.out.println("Stop = " + axisName + "/" + DEVICE_BUNDLE.getString("UserMotorBean.command.stop"));
        // The stop command is registered in the shared command list so the viewer gets the same
        // ICommand that clearGUI later detaches.
        stopCommand = (ICommand) commandList.add(axisName + "/" + DEVICE_BUNDLE.getString("UserMotorBean.command.stop"));
        stopCommandViewer.setModel(stopCommand);
        // Starts empty so a failed alias lookup falls back to the device name in the title below.
        String alias = "";
        try {
            alias = db.get_device_alias(axisName);
        }
        catch (DevFailed e1) {
            System.out.println("Couldn't get device alias for: " + axisName);
        }
        Font myFont = new Font("flofont", Font.BOLD, 13);
        // An empty alias means none was found, so the device name is used as the title instead.
        if (!alias.equals("")) {
            setBorder(BorderFactory.createTitledBorder(getBorder(), alias, TitledBorder.DEFAULT_JUSTIFICATION,
                    TitledBorder.DEFAULT_POSITION, myFont, Color.red));
        }
        else {
            setBorder(BorderFactory.createTitledBorder(getBorder(), device.getName(), TitledBorder.DEFAULT_JUSTIFICATION,
                    TitledBorder.DEFAULT_POSITION, myFont, Color.red));
        }
    }

    /**
     * This method initializes centerPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getCenterPanel() {
        if (centerPanel == null) {
            centerPanel = new JPanel();
            centerPanel.setLayout(new BorderLayout());

            // Position viewer above the wheel editor; the increment field, GO and stop sit in one
            // row below.
            JPanel panel1 = new JPanel(new GridLayout(2, 1));
            panel1.add(getPositionScalarViewer());

            panel1.add(getPositionScalarWheelEditor());

            JPanel panel2 = new JPanel(new GridLayout(1, 3));
            panel2.add(getIncrementValue());
            panel2.add(getIncButton());

            panel2.add(getStopCommandViewer());

            centerPanel.add(panel1, BorderLayout.CENTER);
            centerPanel.add(panel2, BorderLayout.SOUTH);
        }
        return centerPanel;
    }

    /**
     * This method initializes goButton
     * 
     * @return javax.swing.JButton
     */
    private JButton getIncButton() {
        if (goButton == null) {
            goButton = new JButton();
            goButton.setText("GO");
            goButton.setToolTipText("Increment the axisCurrentPosition with the step value");
            goButton.setFont(new Font("Dialog", Font.BOLD, 12));
            goButton.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
            goButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    // The sign typed by the user is dropped, so direction always comes from the
                    // target. Text that is not a number throws NumberFormatException here, and
                    // nothing is written to the device.
                    increment = Math.abs(Double.parseDouble(incrementValue.getText()));
                    // Shows the value actually used, e.g. "-0.5" becomes "0.5".
                    incrementValue.setText("" + increment);
                    jButtonIncActionPerformed(evt);
                }
            });
            goButton.setVisible(true);
        }
        return goButton;
    }

    /**
     * This method initializes incrementValue
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getIncrementValue() {
        if (incrementValue == null) {
            incrementValue = new JTextField("0");
            incrementValue.setFont(new Font("Dialog", Font.BOLD, 12));
        }
        return incrementValue;
    }

    /**
     * This method initializes stopCommandViewer
     * 
     * @return fr.esrf.tangoatk.widget.command.VoidVoidCommandViewer
     */
    private VoidVoidCommandViewer getStopCommandViewer() {
        if (stopCommandViewer == null) {
            stopCommandViewer = new VoidVoidCommandViewer();
            stopCommandViewer
                    .setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED),
                            BorderFactory.createLineBorder(Color.red, 2)));
        }
        return stopCommandViewer;
    }

    /**
     * This method initializes positionScalarViewer
     * 
     * @return fr.esrf.tangoatk.widget.attribute.SimpleScalarViewer
     */
    private SimpleScalarViewer getPositionScalarViewer() {
        if (positionScalarViewer == null) {
            positionScalarViewer = new SimpleScalarViewer();
            positionScalarViewer.setPreferredSize(new java.awt.Dimension(6, 60));
            positionScalarViewer.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
            positionScalarViewer.setSizingBehavior(0);
            positionScalarViewer.setMinimumSize(new java.awt.Dimension(6, 60));
            positionScalarViewer.addComponentListener(new java.awt.event.ComponentAdapter() {
                public void componentResized(java.awt.event.ComponentEvent e) {

                }
            });
        }
        return positionScalarViewer;
    }

    /**
     * This method initializes positionScalarWheelEditor
     * 
     * @return fr.esrf.tangoatk.widget.attribute.NumberScalarWheelEditor
     */
    private NumberScalarWheelEditor getPositionScalarWheelEditor() {
        if (positionScalarWheelEditor == null) {
            positionScalarWheelEditor = new NumberScalarWheelEditor();
            positionScalarWheelEditor.setBackground(super.getBackground());
            positionScalarWheelEditor.setPreferredSize(new java.awt.Dimension(100, 20));
            positionScalarWheelEditor.setFont(new java.awt.Font("Lucida Bright", Font.PLAIN, 12));
            positionScalarWheelEditor.setMinimumSize(new java.awt.Dimension(100, 20));
            positionScalarWheelEditor.addComponentListener(new java.awt.event.ComponentAdapter() {
                public void componentResized(java.awt.event.ComponentEvent e) {

                }
            });
        }
        return positionScalarWheelEditor;
    }

    /**
     * This method initializes anyCommandViewer
     * 
     * @return fr.esrf.tangoatk.widget.command.AnyCommandViewer
     */
    private AnyCommandViewer getAnyCommandViewer() {
        if (anyCommandViewer == null) {
            anyCommandViewer = new AnyCommandViewer();
        }
        return anyCommandViewer;
    }

    /**
     * Returns the target Value in real units
     * 
     * @return double - target value
     */
    public double getTargetValue() {
        return targetValue;
    }

    /**
     * Sets the target Value in real units
     * 
     * @param targetValue
     */
    public void setTargetValue(double targetValue) {
        this.targetValue = targetValue;
    }

    /**
     * Stops the axis motion
     */
    private void axisStop() {
        try {
            device.command_inout(DEVICE_BUNDLE.getString("UserMotorBean.command.stop"));
        }
        catch (DevFailed e) {
            System.out.println("Couldn't execute Command" + e);
        }
    }

    public AttributeList getAttributeList() {
        return attributeList;
    }

    /**
     * Returns the name string of this device
     * 
     * @return String
     */
    public String getAxisName() {
        return axisName;
    }

    public CommandList getCommandList() {
        return commandList;
    }

    /**
     * Returns the increment Value which is set by the user in real units
     * 
     * @return double - increment value
     */
    public double getIncrement() {
        return increment;
    }

    /**
     * This method initializes this
     * 
     */
    public void initGUI() {
        try {
            this.setLayout(new BorderLayout());
            this.setPreferredSize(new java.awt.Dimension(505, 145));
            this.add(getCenterPanel(), BorderLayout.CENTER);
            // Releasing the left or right arrow on any focusable part stops the axis
            java.awt.event.KeyAdapter keyAdapter = new java.awt.event.KeyAdapter() {
                public void keyReleased(KeyEvent evt) {
                    UserMotorBeanKeyReleased(evt);
                }
            };
            getIncrementValue().addKeyListener(keyAdapter);
            getIncButton().addKeyListener(keyAdapter);
            getStopCommandViewer().addKeyListener(keyAdapter);
            getPositionScalarWheelEditor().addKeyListener(keyAdapter);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the axis one step toward the target. Example: target 10, position 9.7, increment 0.2
     * gives a distance of 0.3 > 0.2, so 9.9 is written. The next press gives 0.1 <= 0.2, so it
     * snaps to 10.
     */
    private void jButtonIncActionPerformed(java.awt.event.ActionEvent evt) {
        // No model means no device to read or write, so GO does nothing.
        if (model.equals(""))
            return;
        try {
            double position = 0;
            // Position is read fresh from the device, not from the viewer, so each step starts
            // from the real current value.
            attr = device.readAttribute(DEVICE_BUNDLE.getString("UserMotorBean.attribut.position"));
            position = attr.extractDouble();
            // verify precision
            double distance = Math.abs(targetValue - position);
            // Within 1e-5 of the target the current position is written back unchanged.
            if (distance > 1e-5) {
                // no increment: go straight to the target value
                if (increment == 0)
                    position = targetValue;
                else {
                    // in the right direction
                    if (targetValue != position) {
                        // too big increment, modify position
                        if (distance > increment) {
                            // signum gives +1 or -1, so the step follows the sign of (target -
                            // position) whatever the sign of the text.
                            position += increment * Math.signum(targetValue - position);
                        }
                        // pretty close of the target, consider it as the
                        // target
                        else {
                            position = targetValue;
                        }
                    }
                }
            }
            // The value read above is reused: the new position goes into the same DeviceAttribute
            // and is written back.
            attr.insert(position);
            device.writeAttribute(attr);
        }
        catch (DevFailed e) {
            System.out.println("Couldn't execute Command" + e);
        }
    }

    @Override
    protected void onConnectionError() {

    }

    /**
     * point the attribute List
     * 
     * @param attributeList
     */
    public void setAttributeList(AttributeList attributeList) {
        this.attributeList = attributeList;
        // The list is polled every 500 ms from now on. Passing null throws NullPointerException
        // here.
        this.attributeList.setRefreshInterval(500);
    }

    /**
     * Does nothing: the axis name is taken from the device.
     * 
     * @param axisName
     */
    public void setAxisName(String axisName) {
    }

    /**
     * point the specified command List
     * 
     * @param commandList
     */
    public void setCommandList(CommandList commandList) {
        this.commandList = commandList;
    }

    /**
     * Stops the axis when the left or right arrow key is released
     * 
     * @param evt
     */
    protected void UserMotorBeanKeyReleased(KeyEvent evt) {
        int keyCode = evt.getKeyCode();

        // Only the left and right arrow keys stop the axis; other keys are ignored.
        if (keyCode == KeyEvent.VK_LEFT || keyCode == KeyEvent.VK_RIGHT) {
            axisStop();
        }
    }

    @Override
    protected String getVersion() {
        // Without a device the parent's version is kept. Otherwise "1" means AxisCurrentPosition
        // reads as a double and "2" means that read failed.
        String result = super.getVersion();
        if (device != null) {
            DeviceAttribute attribute;
            try {
                attribute = device.read_attribute("AxisCurrentPosition");
                attribute.extractDouble();
                result = "1";
            }
            catch (DevFailed e) {
                result = "2";
            }
        }
        return result;
    }

}
