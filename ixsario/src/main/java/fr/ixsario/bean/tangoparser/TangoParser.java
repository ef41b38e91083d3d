/*
 * Shows a numeric attribute of a device next to the expression that computes it, and lets the user
 * edit that expression. The constructor builds the grid layout and an ExpressionThread that is not
 * yet started. refreshGUI binds the value viewer to the model's attribute and starts or resumes
 * the thread, while clearGUI, also run on connection errors, hides the value and pauses it. While
 * running, the thread asks the device once a second for the attribute's expression and its
 * AttributeNames property, filling the one-row editable list and the name list. Leaving the edited
 * row sends the new text back through the SetExpression command.
 */
package fr.ixsario.bean.tangoparser;

import fr.esrf.Tango.DevFailed;
import fr.esrf.TangoApi.DeviceData;
import fr.esrf.TangoDs.Except;
import fr.esrf.tangoatk.core.AEntityFactory;
import fr.esrf.tangoatk.core.INumberScalar;
import fr.esrf.tangoatk.widget.attribute.SimpleScalarViewer;
import fr.ixsario.bean.AbstractBean;
import fr.ixsario.util.mutablelist.DefaultListCellEditor;
import fr.ixsario.util.mutablelist.DefaultMutableListModel;
import fr.ixsario.util.mutablelist.JListMutable;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TangoParser extends AbstractBean {

	private SimpleScalarViewer valueViewer = null;
	private JListMutable expressionLabel = null;
	private JPanel jPanel = null;
	private JPanel jPanel2 = null;
	private ExpressionThread refreshExpression = null;
	private JLabel jLabel = null;
	private JList jList = null;
	private JLabel expressionTitleLabel = null;
	private JLabel valueTitleLabel = null;

	/**
	 * Holds a single row, index 0, which both the polling thread and the cell editor read and
	 * write.
	 */
	private DefaultMutableListModel expression;

	/**
	 * This is the default constructor
	 */
	public TangoParser() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		expressionTitleLabel = new JLabel();
		valueTitleLabel = new JLabel();
		jLabel = new JLabel();

		expression = new DefaultMutableListModel();
		expression.addElement("Expression");
		expressionLabel = new JListMutable(expression);

		JTextField component = new JTextField();

		// Sends the edited expression to the device when the editor loses focus
		component.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				try {
					DeviceData out = new DeviceData();
					String expValue[] = new String[] { AEntityFactory
							.extractEntityName(model),
							((JTextField) e.getSource()).getText() };
					// The command takes two strings, the entity name of the model first and the
					// edited text second; a DevFailed is only printed, and the row keeps the typed
					// text until the next poll replaces it.
					out.insert(expValue);
					device.command_inout("SetExpression", out);
				} catch (DevFailed e1) {
					Except.print_exception(e1);
				}
			}
		});

		expressionLabel.setListCellEditor(new DefaultListCellEditor(component));
		GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
		GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
		GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
		GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
		GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
		// Column 0 holds the three captions, column 1 the jPanel2 spanning rows 1 to 4, column 3
		// the expression row, value and name list in rows 1 to 3, and jPanel spans three columns
		// at row 5.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		this.setSize(476, 286);
		// Only the name list in row 3 takes extra height, since its weighty is the only nonzero
		// one in column 3.
		expressionLabel.setValueAt("Expression", 0);
		gridBagConstraints4.gridx = 3;
		gridBagConstraints4.gridy = 2;
		gridBagConstraints4.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints4.weightx = 1.0D;
		gridBagConstraints4.weighty = 0.0D;
		gridBagConstraints7.gridx = 3;
		gridBagConstraints7.gridy = 5;
		gridBagConstraints7.gridwidth = 3;
		gridBagConstraints7.fill = GridBagConstraints.BOTH;
		gridBagConstraints7.weighty = 0.0D;
		gridBagConstraints9.gridx = 1;
		gridBagConstraints9.gridy = 1;
		gridBagConstraints9.gridheight = 4;
		gridBagConstraints9.fill = GridBagConstraints.BOTH;
		gridBagConstraints9.weighty = 1.0D;
		gridBagConstraints10.gridx = 3;
		gridBagConstraints10.gridy = 1;
		gridBagConstraints10.weightx = 1.0D;
		gridBagConstraints10.fill = GridBagConstraints.BOTH;
		gridBagConstraints11.gridx = 0;
		gridBagConstraints11.gridy = 3;
		gridBagConstraints11.fill = GridBagConstraints.BOTH;
		jLabel.setText("where :");

		gridBagConstraints12.gridx = 3;
		gridBagConstraints12.gridy = 3;
		gridBagConstraints12.weightx = 1.0D;
		gridBagConstraints12.weighty = 1.0D;
		gridBagConstraints12.fill = GridBagConstraints.BOTH;

		gridBagConstraints13.gridx = 0;
		gridBagConstraints13.gridy = 1;

		expressionTitleLabel.setText("Expression :");
		gridBagConstraints14.gridx = 0;
		gridBagConstraints14.gridy = 2;
		valueTitleLabel.setText("Value :");

		gridBagConstraints13.fill = GridBagConstraints.BOTH;
		gridBagConstraints13.insets = new Insets(5, 5, 2, 2);

		gridBagConstraints14.fill = GridBagConstraints.BOTH;
		gridBagConstraints14.insets = new Insets(2, 5, 2, 2);

		gridBagConstraints11.insets = new Insets(2, 5, 2, 2);
		gridBagConstraints10.insets = new Insets(5, 2, 2, 2);

		jLabel.setVerticalAlignment(javax.swing.SwingConstants.TOP);

		gridBagConstraints4.ipadx = 0;
		gridBagConstraints4.ipady = 0;

		gridBagConstraints12.insets = new Insets(2, 2, 2, 2);
		this.add(getValueViewer(), gridBagConstraints4);
		this.add(getJPanel(), gridBagConstraints7);
		this.add(getJPanel2(), gridBagConstraints9);
		this.add(expressionLabel, gridBagConstraints10);
		this.add(jLabel, gridBagConstraints11);
		this.add(getJList(), gridBagConstraints12);
		this.add(expressionTitleLabel, gridBagConstraints13);
		this.add(valueTitleLabel, gridBagConstraints14);
		// Created here but started only by refreshGUI, so no polling happens before an attribute
		// is found.
		refreshExpression = new ExpressionThread();
	}

	/**
	 * This method initializes valueViewer
	 * 
	 * @return fr.esrf.tangoatk.widget.attribute.SimpleScalarViewer
	 */
	private SimpleScalarViewer getValueViewer() {
		if (valueViewer == null) {
			try {
				valueViewer = new SimpleScalarViewer();
				valueViewer
						.setSizingBehavior(30);
				valueViewer.setPreferredSize(new Dimension(30, 20));
				valueViewer.setMinimumSize(new Dimension(30, 20));
			} catch (Throwable e) {
			}
		}
		return valueViewer;
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			try {

				jPanel = new JPanel();
			} catch (Throwable e) {
			}
		}
		return jPanel;
	}

	/**
	 * This method initializes jPanel2
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel2() {
		if (jPanel2 == null) {
			try {
				jPanel2 = new JPanel();

			} catch (Throwable e) {
			}
		}
		return jPanel2;
	}

	protected void clearGUI() {
		// Hides the value, stops the attribute refresher and pauses the expression thread until
		// refreshGUI finds an attribute again.
		valueViewer.setVisible(false);
		attributeList.stopRefresher();
		refreshExpression.pause = true;
	}

	protected void refreshGUI() {

		// A missing entry gives null and skips the block; any other entry must be an INumberScalar
		// for this cast to succeed.
		INumberScalar attribute = (INumberScalar) attributeList.get(model);

		if (attribute != null) {

			valueViewer.setModel(attribute);
			valueViewer.setVisible(true);
			// The thread is started on the first refresh that finds the attribute, and one that has
			// ended is replaced. Later calls made while it runs only clear pause.
			if (refreshExpression.isAlive() == false) {
				// A Thread can be started only once, so a finished one is replaced rather than
				// restarted, which would throw IllegalThreadStateException.
				if (refreshExpression.getState() == Thread.State.TERMINATED) {
					refreshExpression = new ExpressionThread();
				}
				refreshExpression.start();
			}
			// Clearing pause lets a paused thread leave its sleep loop within one second and poll
			// again.
			refreshExpression.pause = false;
			attributeList.startRefresher();
		}
	}

	protected void onConnectionError() {
		clearGUI();
	}

	// Periodically reads the expression and the attribute names from the device
	private class ExpressionThread extends Thread {
		/**
		 * stop ends the polling loop after the current pass; pause keeps the thread sleeping in
		 * one-second steps without polling.
		 */
		public boolean stop = false;
		public boolean pause = false;

		public void run() {
			DeviceData in;
			while (!stop) {
				// A model that is not a number scalar of the list is skipped until the next pass.
				if (!(model.equals("")) && (device != null)
						&& (attributeList.get(model) instanceof INumberScalar)) {
					try {
						in = new DeviceData();
						INumberScalar attribute = (INumberScalar) attributeList
								.get(model);
						// The device is asked for the expression by the attribute name without its
						// device part.
						in.insert(attribute.getNameSansDevice());
						expressionLabel.setValueAt(device.command_inout(
								"GetExpression", in).extractString(), 0);

						// Each pass reloads the full name list from the device property, replacing
						// whatever the list showed before.
						String[] AttributeNames = device.get_property(
								"AttributeNames").extractStringArray();
						jList.setListData(AttributeNames);
					} catch (DevFailed e) {
						// A failure in either request shows "Connection Failed" in the row, leaves
						// the name list as it was, and the loop carries on.
						expressionLabel.setValueAt("Connection Failed", 0);
					}
				}
				try {
					// Every pass waits at least one second, and keeps waiting while paused unless
					// stop is set; an interrupt cuts the wait short and starts the next pass.
					do {
						Thread.sleep(1000);
					} while ((pause) && (!stop));
				} catch (InterruptedException e) {
				}
			}
		}
	}

	/**
	 * This method initializes jList
	 * 
	 * @return javax.swing.JList
	 */
	private JList getJList() {
		if (jList == null) {
			try {
				jList = new JList();
				// Turning autoscroll off keeps the list from scrolling while the mouse is dragged
				// outside it.
				jList.setAutoscrolls(false);

			} catch (Throwable e) {
			}
		}
		return jList;
	}

}
