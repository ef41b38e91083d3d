/*
 * Lays out a control panel at fixed pixel positions. Once a model is set, it binds the Start,
 * Abort and Reset commands, two counter readings, an editable integration time, a mode picked from
 * three values, and the device state. The constructor builds the widgets and refreshGUI binds them
 * as a separate step. refreshGUI also fills myDeviceName, the name the ATKpanel button opens.
 * Connection failures are reported through static dialog helpers whose owner is the static parent
 * frame.
 */
package fr.ixsario.bean.ortec;

import atkpanel.MainPanel;

import fr.esrf.Tango.DevFailed;
import fr.esrf.tangoatk.core.ConnectionException;
import fr.esrf.tangoatk.core.Device;
import fr.esrf.tangoatk.core.ICommand;
import fr.esrf.tangoatk.core.INumberScalar;
import fr.esrf.tangoatk.core.IStringScalar;
import fr.esrf.tangoatk.widget.attribute.NumberScalarWheelEditor;
import fr.esrf.tangoatk.widget.attribute.SimpleScalarViewer;
import fr.esrf.tangoatk.widget.attribute.StringScalarComboEditor;
import fr.esrf.tangoatk.widget.command.VoidVoidCommandViewer;
import fr.esrf.tangoatk.widget.device.StateViewer;
import fr.ixsario.bean.AbstractBean;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.TitledBorder;

public class Ortec extends AbstractBean {
	private VoidVoidCommandViewer voidVoidCommandViewerStart;

	private StateViewer stateViewerOrtec;

	private SimpleScalarViewer simpleScalarViewerModeOrtec;

	private VoidVoidCommandViewer voidVoidCommandViewerAbort;

	private SimpleScalarViewer simpleScalarViewerA;

	private JButton jButtonATKpanel;

	private JLabel jLabelA;

	private JLabel jLabelB;

	private StringScalarComboEditor stringScalarComboEditorModeOrtec;

	private NumberScalarWheelEditor numberScalarWheelEditorIntegrationTime;

	private SimpleScalarViewer simpleScalarViewerIntegrationTime;

	private SimpleScalarViewer simpleScalarViewerB;

	private VoidVoidCommandViewer voidVoidCommandViewerReset;

	/**
	 * Set only by refreshGUI; until then it is null, and the ATKpanel button would pass that null
	 * name.
	 */
	private String myDeviceName;

	/**
	 * Owner of the error dialogs; while null, JOptionPane uses a default frame instead of any
	 * window of this bean.
	 */
	public static Frame parent = null;

	/**
	 * Main method to display this JPanel inside a new JFrame.
	 */
	public static void main(String[] args) {
		// The device name comes from args[0], so running with no argument throws
		// ArrayIndexOutOfBoundsException before any window appears.
		JFrame frame = new JFrame();
		Ortec monOrtec = new Ortec();
		monOrtec.setModel(args[0]);
		frame.getContentPane().add(monOrtec);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				System.exit(0);
			}
		});
		frame.pack();
		frame.show();
	}

	public Ortec() {
		super();
		initGUI();
	}

	/**
	 * With a null layout each widget keeps the bounds set below. Row y=20 holds the state and
	 * ATKpanel. Row y=60 holds Start, Abort and Reset at x=10, 130 and 250. Rows y=100 and y=140
	 * hold three columns for time, mode and counters. The rightmost edge (270+90=360) and the
	 * lowest (140+30=170) fit inside the 370 by 180 preferred size.
	 */
	private void initGUI() {
		try {
			this.setPreferredSize(new java.awt.Dimension(370, 180));
			this.setBorder(BorderFactory.createTitledBorder(null, "Ortec",
					TitledBorder.LEADING,
					TitledBorder.TOP, new Font("Dialog", Font.BOLD, 12),
					new java.awt.Color(0, 0, 0)));
			this.setLayout(null);
			this.setToolTipText("Ortec");
			this.setAutoscrolls(true);
			// TAG : START button
			{
				voidVoidCommandViewerStart = new VoidVoidCommandViewer();
				this.add(voidVoidCommandViewerStart);
				voidVoidCommandViewerStart.setBounds(10, 60, 110, 30);
			}
			// counter B
			{
				simpleScalarViewerB = new SimpleScalarViewer();
				this.add(simpleScalarViewerB);
				simpleScalarViewerB.setText("counter B");
				simpleScalarViewerB.setBounds(270, 140, 90, 30);
			}
			// counter A
			{
				simpleScalarViewerA = new SimpleScalarViewer();
				this.add(simpleScalarViewerA);
				simpleScalarViewerA.setText("counter A");
				simpleScalarViewerA.setBounds(270, 100, 90, 30);
			}
			// TAG : RESET button
			{
				voidVoidCommandViewerReset = new VoidVoidCommandViewer();
				this.add(voidVoidCommandViewerReset);
				voidVoidCommandViewerReset.setBounds(250, 60, 110, 30);
			}
			// TAG : ABORT button
			{
				voidVoidCommandViewerAbort = new VoidVoidCommandViewer();
				this.add(voidVoidCommandViewerAbort);
				voidVoidCommandViewerAbort.setBounds(130, 60, 110, 30);
				voidVoidCommandViewerAbort.setIgnoreRepaint(true);
				// The 2-pixel red line border sets Abort apart from the other two command buttons.
				voidVoidCommandViewerAbort.setBorder(BorderFactory
						.createLineBorder(Color.red, 2));
			}

			// integration time
			{
				simpleScalarViewerIntegrationTime = new SimpleScalarViewer();
				this.add(simpleScalarViewerIntegrationTime);
				simpleScalarViewerIntegrationTime.setText("int time");
				simpleScalarViewerIntegrationTime.setBounds(10, 100, 90, 30);
			}
			// integration time
			{
				numberScalarWheelEditorIntegrationTime = new NumberScalarWheelEditor();
				this.add(numberScalarWheelEditorIntegrationTime);
				numberScalarWheelEditorIntegrationTime.setBounds(10, 140, 90,
						30);
				numberScalarWheelEditorIntegrationTime.setAutoscrolls(true);
			}
			// B
			{
				jLabelB = new JLabel();
				this.add(jLabelB);
				jLabelB.setText("B");
				jLabelB.setBounds(250, 140, 15, 30);
			}
			// A
			{
				jLabelA = new JLabel();
				this.add(jLabelA);
				jLabelA.setText("A");
				jLabelA.setBounds(250, 100, 15, 30);
			}
			// TAG : ATKpanel button
			{
				jButtonATKpanel = new JButton();
				this.add(jButtonATKpanel);
				jButtonATKpanel.setText("ATKpanel");
				jButtonATKpanel.setBounds(60, 20, 90, 30);
				jButtonATKpanel.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						jButtonATKpanelActionPerformed(evt);
					}
				});
			}
			// mode
			{
				stringScalarComboEditorModeOrtec = new StringScalarComboEditor();
				this.add(stringScalarComboEditorModeOrtec);

				stringScalarComboEditorModeOrtec.setBounds(110, 140, 110, 30);
				stringScalarComboEditorModeOrtec.setSelectedItem("");
			}
			// mode
			{
				simpleScalarViewerModeOrtec = new SimpleScalarViewer();
				this.add(simpleScalarViewerModeOrtec);
				simpleScalarViewerModeOrtec.setText("mode");
				simpleScalarViewerModeOrtec.setBounds(110, 100, 110, 30);
			}

			// state
			{
				stateViewerOrtec = new StateViewer();
				this.add(stateViewerOrtec);
				stateViewerOrtec.setBounds(10, 20, 40, 30);
				stateViewerOrtec.setLabelVisible(false);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows an error dialog containing a <code>ConnectionException</code> error
	 * stack.
	 * 
	 * @see ConnectionException
	 */
	public static void showTangoConnectionError(ConnectionException conexp) {
		// Builds one block per entry of the error stack, numbered from 0, with description,
		// reason, origin and a dashed separator. A stack of length 2 gives blocks headed Error n°
		// 0 and Error n° 1. An empty stack leaves the message empty, and no dialog is shown.
		String errMsg = "";
		for (int i = 0; i < conexp.getStackLength(); i++) {
			errMsg += "Error n\u00b0 " + i + " \n";
			errMsg += "Desc -> " + conexp.getDescription(i) + "\n";
			errMsg += "Reason -> " + conexp.getReason(i) + "\n";
			errMsg += "Origin -> " + conexp.getOrigin(i) + "\n";
			errMsg += "--------------------------------------------\n";
		}
		if (errMsg.length() > 0) {
			JOptionPane.showMessageDialog(parent, errMsg,
					"Tango Connection Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Shows a Tango error dialog.
	 */
	public static void showTangoError(DevFailed devfailed) {
		// Same format as showTangoConnectionError, but reads each entry from the errors array of
		// the DevFailed.
		String errMsg = "";
		for (int i = 0; i < devfailed.errors.length; i++) {
			errMsg += "Error n\u00b0 " + i + " \n";
			errMsg += "Desc -> " + devfailed.errors[i].desc + "\n";
			errMsg += "Reason -> " + devfailed.errors[i].reason + "\n";
			errMsg += "Origin -> " + devfailed.errors[i].origin + "\n";
			errMsg += "--------------------------------------------\n";
		}
		if (errMsg.length() > 0) {
			JOptionPane.showMessageDialog(parent, errMsg, "Tango Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	protected void jButtonATKpanelActionPerformed(ActionEvent evt) {
		// opens an ATKPanel on the current device
		String[] tab = { myDeviceName };
		// The device name is the only argument given to MainPanel, and this bean keeps no
		// reference to the panel it creates.
		new MainPanel(tab);

	}

	/**
	 * Stops only the attribute refresher; the command list is left as it is.
	 */
	protected void clearGUI() {
		this.attributeList.stopRefresher();
	}

	protected void refreshGUI() {

		// Every command and attribute name is this device name plus a suffix, so a device dev
		// gives dev/Start, dev/CounterAValue and so on.
		myDeviceName = this.device.getName();
		try {
			// TAG : START command
			ICommand aCommand = (ICommand) (commandList.add(myDeviceName
					+ "/Start"));
			voidVoidCommandViewerStart.setModel(aCommand);

			// TAG : ABORT command
			aCommand = (ICommand) (commandList.add(myDeviceName + "/Abort"));
			voidVoidCommandViewerAbort.setModel(aCommand);

			// TAG : RESET command
			aCommand = (ICommand) (commandList.add(myDeviceName + "/Reset"));
			voidVoidCommandViewerReset.setModel(aCommand);

			// TAG : counterA value
			INumberScalar aAttribute = (INumberScalar) attributeList
					.add(myDeviceName + "/CounterAValue");
			simpleScalarViewerA.setModel(aAttribute);

			// TAG : counterB value
			aAttribute = (INumberScalar) attributeList.add(myDeviceName
					+ "/CounterBValue");
			simpleScalarViewerB.setModel(aAttribute);

			// TAG : integration time
			aAttribute = (INumberScalar) attributeList.add(myDeviceName
					+ "/integration_time");
			simpleScalarViewerIntegrationTime.setModel(aAttribute);
			numberScalarWheelEditorIntegrationTime.setModel(aAttribute);

			// TAG : mode
			IStringScalar bAttribute = (IStringScalar) attributeList
					.add(myDeviceName + "/ModeCoupConstant");
			// These three values become the combo's choices; they are set on the attribute before
			// the editor receives it.
			String possibleValues[] = { "coups", "secondes", "minutes" };
			bAttribute.setPossibleValues(possibleValues);
			stringScalarComboEditorModeOrtec.setStringModel(bAttribute);

			// TAG : mode
			bAttribute = (IStringScalar) attributeList.add(myDeviceName
					+ "/ModeCoupConstant");
			simpleScalarViewerModeOrtec.setModel(bAttribute);

			// TAG : state
			Device device = aAttribute.getDevice();
			stateViewerOrtec.setModel(device);

			// This is inside the try, so after a ConnectionException the refresher is not started,
			// even for widgets bound before the failure.
			this.attributeList.startRefresher();
		} catch (ConnectionException e) {
			showTangoConnectionError(e);
		}
	}

	/**
	 * Empty, so nothing is done here on a connection error.
	 */
	protected void onConnectionError() {

	}

}
