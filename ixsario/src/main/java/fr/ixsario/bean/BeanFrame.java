/*
 * Swing frame that shows a single BeanPanel as its content pane; main opens it on the address
 * given as the only command-line argument and hands that address to the panel through setModel,
 * which builds and shows the matching bean.
 */
package fr.ixsario.bean;

import fr.esrf.tangoatk.core.AttributeList;
import fr.ixsario.application.SoleilApplication;

import java.awt.Dimension;

import javax.swing.JFrame;

// CHECKSTYLE:OFF

public class BeanFrame extends SoleilApplication {

    private String model = "";
    private BeanPanel beanPanel = null;

    public BeanFrame() {
        super();
        initialize();
    }

    /**
     * This method initializes this
     * 
     */
    private void initialize() {
        this.setSize(new Dimension(397, 246));
        this.setContentPane(getBeanPanel());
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
     * @param args
     */
    public static void main(String[] args) {
        // TANGO_HOST is given a default only when the property is unset, so a value passed with -D
        // is kept.
        if (System.getProperty("TANGO_HOST") == null) {
            System.getProperties().put("TANGO_HOST", "tango-host.example:20000");
        }
        // Exactly one argument is accepted; no argument or several only print the usage line.
        if ((args != null) && (args.length == 1)) {
            AttributeList attrList = new AttributeList();
            attrList.setRefreshInterval(500);
            SoleilApplication.setDefaultLookAndFeelDecorated(true);
            BeanFrame application = new BeanFrame();
            application.setModel(args[0]);
            application.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            application.setVisible(true);
        } else {
            System.out.println("Usage : fr.ixsario.bean.BeanFrame [device name]");
        }
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        // An unchanged address is ignored; beanPanel is already non-null here because the
        // constructor's initialize created it.
        if (this.model == null || !this.model.equals(model)) {
            this.model = model;
            if (this.model != null) {
                beanPanel.setModel(model);
            }
        }
    }

}
