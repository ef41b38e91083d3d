/*
 * A motor bean that adds nothing to UserMotorBean but a main, which sets a default TANGO_HOST when
 * none is given and shows the bean for one axis device in a window that ends the application when
 * closed.
 */
package fr.ixsario.bean.xpsaxis;

import fr.ixsario.bean.AbstractBean;
import fr.ixsario.bean.abstractmotor.UserMotorBean;

import javax.swing.JFrame;

public class XPSAxis extends UserMotorBean {

    // Test it
    public static void main(String[] args) {
        if (System.getProperty("TANGO_HOST") == null) {
            System.setProperty("TANGO_HOST", "host-c.example:20000");
        }

        JFrame mainFrame = new JFrame();

        AbstractBean bean = new XPSAxis();
        bean.setModel("d13-1-c01/dt/imag.1-mt_tz");
        mainFrame.getContentPane().add(bean);
        mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        mainFrame.pack();
        mainFrame.setVisible(true);

    }

}
