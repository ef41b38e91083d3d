/*
 * A motor bean that adds nothing to UserMotorBean but a main, which sets a default TANGO_HOST when
 * none is given and shows the bean for one device in a window that ends the application when
 * closed.
 */
package fr.ixsario.bean.simulatedmotor;

import fr.ixsario.bean.AbstractBean;
import fr.ixsario.bean.abstractmotor.UserMotorBean;

import javax.swing.JFrame;

public class SimulatedMotor extends UserMotorBean {

    // Test it
    public static void main(String[] args) {
	if (System.getProperty("TANGO_HOST") == null) {
	    System.setProperty("TANGO_HOST", "host-b.example:20001");
	}

	JFrame mainFrame = new JFrame();

	AbstractBean bean = new SimulatedMotor();
	bean.setModel("lps/hkl/motor-1");
	mainFrame.getContentPane().add(bean);
	mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	mainFrame.pack();
	mainFrame.setVisible(true);

    }

}
