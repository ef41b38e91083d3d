/*
 * A motor bean on the UserMotorBean base that reports its revision number, with a main that shows
 * the bean alone in a window on one fixed device model.
 */
package fr.ixsario.bean.pseudoaxis;

import fr.esrf.tangoatk.widget.command.VoidVoidCommandViewer;
import fr.ixsario.bean.AbstractBean;
import fr.ixsario.bean.abstractmotor.UserMotorBean;

import javax.swing.JFrame;

public class PseudoAxis extends UserMotorBean {

    private static final long serialVersionUID = 5521781491727833666L;

    @Override
    public String getVersNumber() {
	String versionText = new String("$Revision: 1.1 $");
	// The number is the text between the last colon and the last dollar, so "$Revision: 1.1 $"
	// yields " 1.1 " with its spaces kept.
	int colon_idx = versionText.lastIndexOf(":");
	int dollar_idx = versionText.lastIndexOf("$");
	String versNumber = versionText.substring(colon_idx + 1, dollar_idx);
	return versNumber;
    }

    @Override
    protected void onConnectionError() {

    }

    private VoidVoidCommandViewer axisInitViewer;

    // Test it
    public static void main(String[] args) {
	// A TANGO_HOST system property given at launch, for example with -D, is kept; the default is
	// used only when none is set.
	if (System.getProperty("TANGO_HOST") == null) {
	    System.setProperty("TANGO_HOST", "host-a.example:20000");
	}

	JFrame mainFrame = new JFrame();

	AbstractBean bean = new PseudoAxis();
	bean.setModel("tests/lps/chi");
	mainFrame.getContentPane().add(bean);
	mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	mainFrame.pack();
	mainFrame.setVisible(true);

    }
}
