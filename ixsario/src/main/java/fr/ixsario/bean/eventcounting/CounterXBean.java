package fr.ixsario.bean.eventcounting;

import fr.esrf.Tango.DevFailed;
import fr.esrf.tangoatk.core.ConnectionException;
import fr.esrf.tangoatk.core.INumberScalar;
import fr.esrf.tangoatk.widget.attribute.SimpleScalarViewer;
import fr.ixsario.bean.AbstractBean;

import javax.swing.BorderFactory;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * This is Counter bean It can be use as one of 8 counter of EventCounting bean
 * or alone It's use a SimpleScalarViewer from JTangoAtk to show the
 * number of the counter
 * 
 * 
 */
public class CounterXBean extends AbstractBean {

	/**
	 * Kept as a field so refreshGUI can retitle the same border instance this panel displays.
	 */
	private TitledBorder titledBorder;
	private SimpleScalarViewer counterScalarViewer = null;

	/**
	 * This is the default constructor
	 */
	public CounterXBean() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setLayout(new java.awt.BorderLayout());
		this.setSize(new java.awt.Dimension(105, 68));
		this.setPreferredSize(new java.awt.Dimension(100, 50));
		// The border must come from getTitledBorder, not a new instance, or refreshGUI would
		// retitle a border that is not shown.
		this.setBorder(this.getTitledBorder());
		this.add(this.getCounterScalarViewer(), java.awt.BorderLayout.CENTER);
	}

	/**
	 * Clears the model of the viewer
	 * 
	 */
	@Override
	protected void clearGUI() {
		// Relies on the viewer created by initialize in the constructor.
		counterScalarViewer.clearModel();
	}

	/**
	 * Refresh this bean instance
	 * 
	 * 
	 */
	@Override
	protected void refreshGUI() throws ConnectionException, DevFailed {
		// The attribute registered under model must be an INumberScalar, or this cast throws
		// ClassCastException.
		INumberScalar numberScalar = (INumberScalar) attributeList.get(model);
		// A model ending in counter3 gives the title CPT3. Only one character is taken, so
		// counter10 would give CPT0, and an empty model makes substring throw.
		counterScalarViewer.setModel(numberScalar);
		// the title takes the last character of the model name
		this.getTitledBorder().setTitle(
				"CPT" + model.substring(model.length() - 1));
	}

	/**
	 * Empty method
	 * 
	 */
	@Override
	protected void onConnectionError() {
	}

	/**
	 * This method initializes titledBorder
	 * 
	 * @return javax.swing.border.TitledBorder
	 */
	private TitledBorder getTitledBorder() {
		if (titledBorder == null) {
			LineBorder lineBorder1 = new LineBorder(java.awt.Color.black,
					2, true);
			// A null font and color use the look-and-feel defaults.
			titledBorder = BorderFactory.createTitledBorder(lineBorder1,
					"CPT", TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION, null, null);
		}
		return titledBorder;
	}

	/**
	 * This method initializes counterScalarViewer
	 * 
	 * @return SimpleScalarViewer JTangoAtk
	 */
	private SimpleScalarViewer getCounterScalarViewer() {
		if (counterScalarViewer == null) {
			counterScalarViewer = new SimpleScalarViewer();
			// Placeholder text shown until a model is set.
			counterScalarViewer.setText("000000");
			counterScalarViewer.setMinimumSize(new java.awt.Dimension(50, 19));
			counterScalarViewer
					.setPreferredSize(new java.awt.Dimension(50, 19));

		}
		return counterScalarViewer;
	}
}
