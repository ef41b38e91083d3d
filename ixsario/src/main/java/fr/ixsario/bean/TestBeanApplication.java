/*
 * Test window where the user types or picks a device, attribute or alias in a TangoComboBox at the
 * top and sees the matching bean in a BeanPanel below; a refresh menu calls start() or stop() on
 * the panel's current bean. Components are built lazily by their getters, and initialize installs
 * both the menu bar and the content pane, so the bean panel exists before any listener can fire.
 * When main gets an argument, the window opens on that address and the combo box is removed,
 * leaving only the bean panel.
 */
package fr.ixsario.bean;

import fr.ixsario.application.SoleilApplication;
import fr.ixsario.util.completion.TangoComboBox;

import java.awt.BorderLayout;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

// CHECKSTYLE:OFF

public class TestBeanApplication extends SoleilApplication {

    private JPanel jContentPane = null;

    private TangoComboBox deviceNameTextField = null;

    private BeanPanel beanPanel = null;

    private JMenuBar menuBar = null;

    private JMenu Refresh = null;

    private JMenuItem startMenuItem = null;

    private JMenuItem stopMenuItem = null;

    /**
     * This method initializes deviceNameTextField
     * 
     * @return fr.ixsario.util.completion.TangoComboBox
     */
    private TangoComboBox getDeviceNameTextField() {
        if (deviceNameTextField == null) {
            deviceNameTextField = new TangoComboBox();
            deviceNameTextField.setToolTipText("Enter a device, an  attribute or an alias");
            // Leaving the field pushes its current item to the panel; BeanPanel.setModel skips an
            // address equal to the current one, so repeated focus changes do not rebuild the bean.
            deviceNameTextField.addFocusListener(new java.awt.event.FocusAdapter() {
                @Override
                public void focusLost(java.awt.event.FocusEvent e) {
                    beanPanel.setModel(deviceNameTextField.getSelectedItem().toString());
                    System.out.println("focuslost");
                }
            });
            deviceNameTextField.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent event) {
                    // JComboBox sends "comboBoxEdited" when typed text is committed with Enter; a
                    // plain list selection sends "comboBoxChanged" and is picked up only by the
                    // focus listener above.
                    if (event.getActionCommand().equals("comboBoxEdited")) {
                        beanPanel.setModel(deviceNameTextField.getSelectedItem().toString());
                    }
                }
            });
        }
        return deviceNameTextField;
    }

    /**
     * This method initializes beanPanel
     * 
     * @return fr.ixsario.bean.BeanPanel
     */
    private BeanPanel getBeanPanel() {
        if (beanPanel == null) {
            beanPanel = new BeanPanel();
        }
        return beanPanel;
    }

    /**
     * This method initializes menuBar
     * 
     * @return javax.swing.JMenuBar
     */
    private JMenuBar getTheMenuBar() {
        if (menuBar == null) {
            menuBar = new JMenuBar();
            menuBar.add(getRefresh());
        }
        return menuBar;
    }

    /**
     * This method initializes the refresh menu
     * 
     * @return javax.swing.JMenu
     */
    private JMenu getRefresh() {
        if (Refresh == null) {
            Refresh = new JMenu();
            Refresh.setText("refresh");
            Refresh.add(getStartMenuItem());
            Refresh.add(getStopMenuItem());
        }
        return Refresh;
    }

    /**
     * This method initializes startMenuItem
     * 
     * @return javax.swing.JMenuItem
     */
    private JMenuItem getStartMenuItem() {
        if (startMenuItem == null) {
            startMenuItem = new JMenuItem();
            startMenuItem.setText("start");
            startMenuItem.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Before any address is set, getBean lazily creates a DefaultAttributeBean, so
                    // start and stop act on that default bean.
                    beanPanel.getBean().start();
                }

            });
        }
        return startMenuItem;
    }

    /**
     * This method initializes stopMenuItem
     * 
     * @return javax.swing.JMenuItem
     */
    private JMenuItem getStopMenuItem() {
        if (stopMenuItem == null) {
            stopMenuItem = new JMenuItem();
            stopMenuItem.setText("stop");
            stopMenuItem.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    beanPanel.getBean().stop();
                }

            });
        }
        return stopMenuItem;
    }

    /**
     * This method to test the Bean Application.
     * 
     * @param args
     */
    public static void main(String[] args) {
        TestBeanApplication application = null;
        // The first argument, when present, becomes the address and any further arguments are
        // ignored.
        if (args.length != 0) {
            application = new TestBeanApplication(args[0]);
        } else {
            application = new TestBeanApplication();
        }
        application.setVisible(true);
    }

    public TestBeanApplication() {
        super();
        initialize();
    }

    public TestBeanApplication(String devicename) {
        // this() runs initialize first, so the combo box and bean panel exist before the address
        // is set and before the combo box is removed from the pane.
        this();
        // setModel only starts the bean build in a background worker; the bean is added to the
        // panel later, on the event thread.
        getBeanPanel().setModel(devicename);
        getJContentPane().remove(getDeviceNameTextField());
    }

    /**
     * This method initializes this
     * 
     */
    private void initialize() {
        // Closing this window ends the whole JVM.
        this.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
        this.setJMenuBar(getTheMenuBar());
        this.setSize(300, 200);
        this.setContentPane(getJContentPane());
        this.setTitle("Application");
    }

    /**
     * This method initializes jContentPane
     * 
     * @return javax.swing.JPanel
     */
    protected JPanel getJContentPane() {
        if (jContentPane == null) {
            jContentPane = new JPanel();
            jContentPane.setLayout(new BorderLayout());
            // The combo box sits at NORTH and the bean panel at CENTER, so the bean takes all
            // remaining space and fills the window once the combo box is removed.
            jContentPane.add(getDeviceNameTextField(), BorderLayout.NORTH);
            jContentPane.add(getBeanPanel(), BorderLayout.CENTER);
        }
        return jContentPane;
    }

}
