/*
 * Opens a standalone window showing a UserMotorBean-based motor panel bound to a fixed device
 * name.
 */
package fr.ixsario.bean.galilaxis;

import fr.ixsario.bean.AbstractBean;
import fr.ixsario.bean.abstractmotor.UserMotorBean;

import javax.swing.JFrame;

/**
 * Bean Galil MotorAxis.
 */
public class GalilAxis extends UserMotorBean {
	public static void main(String[] args) {
		// The default host is set only when TANGO_HOST is absent, so a value supplied from outside
		// is kept.
		if (System.getProperty("TANGO_HOST") == null) {
			System.setProperty("TANGO_HOST", "tango-host.example:20000");
		}
		JFrame frame = new JFrame();
		AbstractBean bean = new GalilAxis();
		bean.setModel("d13-1-c01/dt/imag.1-mt_tz");
		frame.getContentPane().add(bean);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
}
