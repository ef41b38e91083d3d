/*
 * Builds a Swing periodic table from three Tango database properties of the "Escan" object and
 * lets the user pick elements whose lowest tabulated value lies within the device's "energy"
 * attribute limits. refreshGUI first reads those limits, then initialize loads the properties,
 * parses the deltas, the unit factors and the per-element value table, makes one ElementPanel per
 * table row, and lays the panels out in an 18-column grid. Enabled panels make their element
 * current on click and may open its dialog; the others are greyed out. The bean also listens to
 * its own PeriodicTableElementsModel: selection events refresh the highlight and energy fields,
 * and ROI width or delta edits recompute every element's ranges and write the deltas back to the
 * database.
 */
package fr.ixsario.util.periodictable;

import fr.esrf.Tango.DevFailed;
import fr.esrf.TangoApi.ApiUtil;
import fr.esrf.TangoApi.Database;
import fr.esrf.TangoApi.DbDatum;
import fr.esrf.tangoatk.core.ConnectionException;
import fr.ixsario.bean.AbstractBean;
import fr.ixsario.bean.Startable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * start only reads the energy limits; the table itself is built in refreshGUI, so getElementView
 * and the listener callbacks need refreshGUI to have run first.
 */
public class PeriodicTableElementsBean extends AbstractBean implements PeriodicTableElementsModelListener, Startable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty model so getElementSelctedPanel has something to show before any element
     * is chosen.
     */
    private ElementModel currentElement = new ElementModel();
    private PeriodicTableElementsModel periodicTableElementsModel = new PeriodicTableElementsModel();
    private JLabel panel = null;

    /**
     * One panel per data row of the Values property, stored at row number minus one; selection
     * code looks panels up by atomic number minus one, so rows must list elements in atomic-number
     * order starting at 1.
     */
    private ElementPanel[] elementPanel;

    private ElementPanel elementSelctedPanel;

    private JPanel elementView = null;

    private JTextField elementSelctedEnergy = null;
    private JTextField elementSelctedEnergyFluo = null;
    protected JCheckBox expertViewVisibleBox = null;
    private JPanel expertViewPanel = null;

    private JTextField roiWidthTextField = null;
    private JTextField deltaBeforeThresholdTextField = null;
    private JTextField deltaAfterThresholdTextField = null;

    private Database database = null;
    /**
     * Filled in the order of the requested names: index 0 deltas, 1 UnitFactor, 2 Values.
     */
    private DbDatum[] datums = null;

    /**
     * Limits come from the device's energy attribute info; until readEnergyValues succeeds both
     * stay 0, and then no element passes the enabling test in initializeElementsValues.
     */
    private double energyMin = 0.0;
    private double energyMax = 0.0;

    /**
     * One-based row of the first enabled element; 0 means none found yet.
     */
    private int firstElementIndex = 0;

    private String unitEnergy;
    private String unitEnergyFluo;

    public PeriodicTableElementsBean() {
	super();
    }

    /**
     * Order matters: every initializer indexes datums, so the database read comes first; the
     * expert text fields take their text from the model, so deltas are parsed before
     * getExpertViewPanel; getElementView reads elementPanel, so the element values are parsed
     * before it.
     */
    private void initialize() throws DevFailed {
	getExpertViewVisibleBox();
	initializeDatabase();
	initializeDeltas();

	initializeUnits();
	initializeElementsValues();

	this.setLayout(new BorderLayout());
	this.add(expertViewVisibleBox, BorderLayout.NORTH);
	this.add(getElementView(), BorderLayout.CENTER);
	JPanel panel = new JPanel();
	panel.add(getExpertViewPanel());
	this.add(panel, BorderLayout.WEST);
	periodicTableElementsModel.addElementModelListener(this);
	setPeriodicTableElementsModel(periodicTableElementsModel);
    }

    private void initializeDatabase() throws DevFailed {
	try {
	    database = ApiUtil.get_db_obj();
	    // Each name maps to the datum at the same index; later code relies on this order.
	    String[] propnames = { "deltas", "UnitFactor", "Values" };
	    datums = database.get_property("Escan", propnames);
	} catch (DevFailed e1) {
	    e1.printStackTrace();
	    // Without the properties the table cannot be built, so the bean's error path takes over
	    throw e1;
	}
    }

    private void initializeDeltas() {
	// Expects "roiWidth;deltaBefore;deltaAfter" in the first string, e.g. "0.2;0.05;0.1"; fewer
	// tokens throw NoSuchElementException.
	StringTokenizer st1 = new StringTokenizer(datums[0].extractStringArray()[0], ";");
	periodicTableElementsModel.setRoiWidth(Double.parseDouble(st1.nextToken()));
	periodicTableElementsModel.setDeltaBeforeThreshold(Double.parseDouble(st1.nextToken()));
	periodicTableElementsModel.setDeltaAfterThreshold(Double.parseDouble(st1.nextToken()));
    }

    private void initializeUnits() {
	// Expects two "factor,unit" pairs split by ';', e.g. "1000,eV;1,keV": the first gives the
	// energy factor and unit, the second the ROI factor and the fluorescence unit.
	StringTokenizer st2 = new StringTokenizer(datums[1].extractStringArray()[0], ";");
	StringTokenizer st3 = new StringTokenizer(st2.nextToken(), ",");
	periodicTableElementsModel.setUnitEnergyFactor(Double.parseDouble(st3.nextToken()));
	unitEnergy = st3.nextToken();
	StringTokenizer st4 = new StringTokenizer(st2.nextToken(), ",");
	periodicTableElementsModel.setUnitROIFactor(Double.parseDouble(st4.nextToken()));
	unitEnergyFluo = st4.nextToken();
    }

    private void initializeElementsValues() {
	// The first string of Values is a header, so each element is one of the remaining strings.
	elementPanel = new ElementPanel[datums[2].extractStringArray().length -1];
	// Header columns are ';'-separated, each written "type,name"; size fixes how many columns
	// every element row must have.
	StringTokenizer st = new StringTokenizer(datums[2].extractStringArray()[0], ";");
	int size = st.countTokens();
	String titresParameter[] = new String[size];
	ArrayList<String> energyTypes = new ArrayList<String>();
	ArrayList<EnergyElement> energyElements = new ArrayList<EnergyElement>();
	for (int j = 0; j < size; j++) {
	    titresParameter[j] = st.nextToken();
	}

	// First pass: each header with type "Energy" starts an energy group named by its second token,
	// and that column holds the group's main value.
	for (int i = 0; i < titresParameter.length; i++) {
	    StringTokenizer string = new StringTokenizer(titresParameter[i], ",");
	    String type = null;
	    String nameType = null;
	    if (string.countTokens() >= 2) {
		type = string.nextToken();
		nameType = string.nextToken();
		if (type.equals("Energy")) {
		    energyTypes.add(nameType);
		    EnergyElement energyElement = new EnergyElement();
		    energyElement.setEnergyType(nameType);
		    energyElement.setEnergyTypeIndex(i);
		    energyElements.add(energyElement);
		}
	    }
	}

	// Second pass: a header whose type equals a group name adds a sub-value to that group; e.g.
	// "Energy,K" followed by "K,Ka1" gives group K the name Ka1 and that column's index.
	for (int i = 0; i < titresParameter.length; i++) {
	    StringTokenizer string = new StringTokenizer(titresParameter[i], ",");
	    String type = null;
	    String nameType = null;
	    if (string.countTokens() >= 2) {
		type = string.nextToken();
		nameType = string.nextToken();
		for (int j = 0; j < energyTypes.size(); j++) {
		    if (energyElements.get(j).getEnergyType().equals(type)) {
			energyElements.get(j).getEnergyNames().add(nameType);
			energyElements.get(j).getEnergyValuesIndex().add(i);
		    }
		}
	    }
	}

	// Each data row is split into exactly size tokens; a shorter row throws
	// NoSuchElementException.
	for (int i = 1; i < datums[2].extractStringArray().length; i++) {
	    st = new StringTokenizer(datums[2].extractStringArray()[i], ";");
	    String elementParameter[] = new String[size];
	    for (int j = 0; j < size; j++) {
		elementParameter[j] = st.nextToken();
	    }
	    ArrayList<EnergyElement> energyElementsModel = new ArrayList<EnergyElement>();
	    for (int j = 0; j < energyElements.size(); j++) {
		energyElementsModel.add(new EnergyElement());
		energyElementsModel.get(j).setEnergyNames(energyElements.get(j).getEnergyNames());
		energyElementsModel.get(j).setEnergyType(energyElements.get(j).getEnergyType());
		energyElementsModel.get(j).setEnergyValues(energyElements.get(j).getEnergyValues());
		energyElementsModel.get(j).setEnergyValuesIndex(energyElements.get(j).getEnergyValuesIndex());
		energyElementsModel.get(j).setEnergyTypeIndex(energyElements.get(j).getEnergyTypeIndex());
	    }
	    final ElementModel elementModel = new ElementModel();
	    // Columns 0, 1 and 2 are name, symbol and atomic number; a non-integer in column 2 throws
	    // NumberFormatException.
	    elementModel.setElementName(elementParameter[0]);
	    elementModel.setSymbole(elementParameter[1]);
	    elementModel.setAtomiqueNumber(Integer.parseInt(elementParameter[2]));
	    periodicTableElementsModel.getElementModels().add(elementModel);
	    for (int j2 = 0; j2 < energyElementsModel.size(); j2++) {
		ArrayList<Double> energyValues = new ArrayList<Double>();
		// Every sub-value column is parsed; a "NaN" cell becomes Double.NaN.
		for (int k = 0; k < energyElementsModel.get(j2).getEnergyValuesIndex().size(); k++) {
		    energyValues.add(Double.parseDouble(elementParameter[energyElementsModel.get(j2).getEnergyValuesIndex()
			    .get(k)]));
		}
		energyElementsModel.get(j2).setEnergyValues(energyValues);
		// The main value is scaled by the energy factor, e.g. 7.112 with factor 1000 gives 7112.
		energyElementsModel.get(j2).setEnergyValue(
			Double.parseDouble(elementParameter[energyElementsModel.get(j2).getEnergyTypeIndex()])
				* periodicTableElementsModel.getUnitEnergyFactor());
		// Deltas are applied in raw table units before scaling. With value 7.112, deltaBefore 0.05,
		// deltaAfter 0.1 and factor 1000, start is 7062 and end is 7212.
		energyElementsModel.get(j2).setStartEnergy(
			(Double.parseDouble(elementParameter[energyElementsModel.get(j2).getEnergyTypeIndex()]) - periodicTableElementsModel
				.getDeltaBeforeThreshold())
				* periodicTableElementsModel.getUnitEnergyFactor());
		energyElementsModel.get(j2).setEndEnergy(
			(Double.parseDouble(elementParameter[energyElementsModel.get(j2).getEnergyTypeIndex()]) + periodicTableElementsModel
				.getDeltaAfterThreshold())
				* periodicTableElementsModel.getUnitEnergyFactor());
	    }

	    // Lowest value of the row from column 6 on, in raw table units, skipping "NaN" cells. 0
	    // marks "unset", so values 7.1, NaN, 0.9 give 0.9.
	    for (int j = 6; j < elementParameter.length; j++) {
		if (!elementParameter[j].equals("NaN")) {
		    double valueSave = Double.parseDouble(elementParameter[j]);
		    if (elementModel.getMinEnergy() == 0
			    || elementModel.getMinEnergy() > valueSave) {
			elementModel.setMinEnergy(valueSave);

		    }
		}
	    }
	    elementModel.setEnergyElements(energyElementsModel);
	    elementPanel[i - 1] = new ElementPanel(elementModel);
	    // Fixed 50x60 size so every cell of the grid has the same footprint.
	    Dimension dimension = new Dimension(50, 60);
	    elementPanel[i - 1].setPreferredSize(dimension);
	    elementPanel[i - 1].setSize(dimension);
	    elementPanel[i - 1].setMaximumSize(dimension);

	    // Enabled only if the minimum is non-zero and inside [energyMin, energyMax], both ends
	    // inclusive, with raw table values compared straight to the attribute limits; e.g. 0.9
	    // passes with limits 0.5 and 30.
	    if (elementModel.getMinEnergy() != 0
		    && elementModel.getMinEnergy() >= getEnergyMin() && getEnergyMax() >= elementModel.getMinEnergy()) {
		setFirstElementIndex(i);
		elementPanel[i - 1].addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			setCurrentElement(elementModel);
			periodicTableElementsModel.setCurrentElementModel(elementModel);
			// The dialog comes from the panel at atomic number minus one, which matches this panel
			// only when rows are in atomic-number order.
			JDialog dialog = elementPanel[getCurrentElement().getAtomiqueNumber() - 1].getDialog(getPeriodicModel());
			// Opened modally only when not already showing and the element reports
			// isConfiguration; otherwise the click just changes the selection.
			if (!dialog.isVisible() && getCurrentElement().isConfiguration()) {
			    dialog.setLocationRelativeTo(elementPanel[getCurrentElement().getAtomiqueNumber()  - 1]);
			    dialog.setModal(true);
			    dialog.setVisible(true);
			}
		    }
		});
	    } else {
		elementPanel[i - 1].setEnabled(false);
		elementPanel[i - 1].setBackground(Color.gray);
	    }
	}
    }

    /**
     * Created on first call, unticked; ticking shows the expert panel and unticking hides it.
     */
    public JCheckBox getExpertViewVisibleBox() {
	if (expertViewVisibleBox == null) {
	    expertViewVisibleBox = new JCheckBox("Expert View");
	    expertViewVisibleBox.setFont(new Font("Default", Font.BOLD, 15));
	    expertViewVisibleBox.setSelected(false);
	    expertViewVisibleBox.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    getExpertViewPanel().setVisible(expertViewVisibleBox.isSelected());
		}
	    });
	}
	return expertViewVisibleBox;
    }

    /**
     * When the incoming model differs, it first gets the current ROI width so the value carries
     * over to the new model.
     */
    void setPeriodicTableElementsModel(PeriodicTableElementsModel model) {
	if (periodicTableElementsModel == null || !periodicTableElementsModel.equals(model)) {
	    model.setRoiWidth(periodicTableElementsModel.getRoiWidth());
	    this.periodicTableElementsModel = model;
	}
    }

    public PeriodicTableElementsModel getPeriodicModel() {
	return periodicTableElementsModel;
    }

    /**
     * Makes a new blank label on every call, used as an empty grid cell; the field keeps only the
     * last one.
     */
    public JLabel getPanel() {
	panel = new JLabel();
	return panel;
    }

    public JLabel getLabel(String text) {
	JLabel label = new JLabel(text);
	label.setHorizontalAlignment(JLabel.CENTER);
	label.setBackground(Color.green);
	return label;
    }

    /**
     * Built once around currentElement as it is then; later selections reach it through refresh in
     * elementChanged.
     */
    public ElementPanel getElementSelctedPanel() {
	if (elementSelctedPanel == null) {
	    elementSelctedPanel = new ElementPanel(currentElement);
	    elementSelctedPanel.setBorder(BorderFactory.createLineBorder(Color.red, 2));
	}
	return elementSelctedPanel;
    }

    /**
     * First call builds the grid of ten rows, each with 18 columns: rows of 2, 8 and 8 elements
     * padded with blanks, two full rows, two rows with a range label in the third column, one
     * blank separator, then two rows of 15 panels. Indices up to 102 are read without checks, so
     * Values needs at least 103 element rows; only the seventh row pads missing panels with
     * blanks.
     */
    public JPanel getElementView() {
	if (elementView == null) {
	    elementView = new JPanel();
	    JPanel linePanel1 = new JPanel(new GridLayout(1, 18));
	    linePanel1.add(elementPanel[0]);
	    for (int j = 0; j < 7; j++) {
		linePanel1.add(getPanel());
	    }
	    for (int j = 0; j < 9; j++) {
		linePanel1.add(getPanel());
	    }
	    linePanel1.add(elementPanel[1]);

	    JPanel linePanel2 = new JPanel(new GridLayout(1, 18));
	    for (int j = 2; j < 4; j++) {
		linePanel2.add(elementPanel[j]);
	    }
	    for (int j = 0; j < 10; j++) {
		linePanel2.add(getPanel());
	    }
	    for (int j = 4; j < 10; j++) {
		linePanel2.add(elementPanel[j]);
	    }

	    JPanel linePanel3 = new JPanel(new GridLayout(1, 18));
	    for (int j = 10; j < 12; j++) {
		linePanel3.add(elementPanel[j]);
	    }
	    for (int i = 0; i < 10; i++) {
		linePanel3.add(getPanel());
	    }
	    for (int j = 12; j < 18; j++) {
		linePanel3.add(elementPanel[j]);
	    }

	    JPanel linePanel4 = new JPanel(new GridLayout(1, 18));
	    for (int i = 0, j = 18; i < 18; i++, j++) {
		linePanel4.add(elementPanel[j]);
	    }

	    JPanel linePanel5 = new JPanel(new GridLayout(1, 18));
	    for (int i = 0, j = 36; i < 18; i++, j++) {
		linePanel5.add(elementPanel[j]);
	    }

	    JPanel linePanel6 = new JPanel(new GridLayout(1, 18));
	    for (int i = 0, j = 54; i < 3; i++, j++) {
		linePanel6.add(elementPanel[j]);
	    }
	    linePanel6.add(getLabel("57 to 71"));
	    for (int i = 0, j = 71; i < 15; i++, j++) {
		linePanel6.add(elementPanel[j]);
	    }

	    JPanel linePanel7 = new JPanel(new GridLayout(1, 18));
	    for (int i = 0, j = 86; i < 2; i++, j++) {
		linePanel7.add(elementPanel[j]);
	    }
	    linePanel7.add(getLabel("89 to 103"));
	    for (int i = 0, j = 103; i < 15; i++, j++) {
		if (j < elementPanel.length && elementPanel[j] != null) {
		    linePanel7.add(elementPanel[j]);
		} else {
		    linePanel7.add(getPanel());
		}
	    }

	    JPanel linePanel8 = new JPanel(new GridLayout(1, 18));
	    for (int i = 0; i < 2; i++) {
		linePanel8.add(getPanel());
	    }
	    for (int i = 0, j = 56; i < 15; i++, j++) {
		linePanel8.add(elementPanel[j]);
	    }
	    linePanel8.add(getPanel());

	    JPanel linePanel9 = new JPanel(new GridLayout(1, 18));
	    for (int i = 0; i < 2; i++) {
		linePanel9.add(getPanel());
	    }
	    for (int i = 0, j = 88; i < 15; i++, j++) {
		linePanel9.add(elementPanel[j]);
	    }
	    linePanel9.add(getPanel());

	    JPanel elementViewPanel = new JPanel();
	    elementViewPanel.setLayout(new GridLayout(10, 1));
	    elementViewPanel.add(linePanel1);
	    elementViewPanel.add(linePanel2);
	    elementViewPanel.add(linePanel3);
	    elementViewPanel.add(linePanel4);
	    elementViewPanel.add(linePanel5);
	    elementViewPanel.add(linePanel6);
	    elementViewPanel.add(linePanel7);
	    elementViewPanel.add(new JLabel());
	    elementViewPanel.add(linePanel8);
	    elementViewPanel.add(linePanel9);

	    elementView.setLayout(new BorderLayout());
	    JPanel panel = new JPanel();
	    panel.add(getElementSelctedPanel());
	    panel.add(getSelctedEnergyView());
	    elementView.add(panel, BorderLayout.NORTH);
	    elementView.add(elementViewPanel, BorderLayout.CENTER);
	} else {
	    for (int i = 0; i < elementPanel.length; i++) {
		elementPanel[i].refresh(elementPanel[i].getElementModel());
	    }
	}
	return elementView;
    }

    /**
     * Read-only and created once; refreshEnergyView relies on it existing, which getElementView
     * ensures through getSelctedEnergyView.
     */
    public JTextField getElementSelctedEnergy() {
	if (elementSelctedEnergy == null) {
	    elementSelctedEnergy = new JTextField();
	    elementSelctedEnergy.setEditable(false);
	    elementSelctedEnergy.setCaretPosition(0);
	}
	return elementSelctedEnergy;
    }

    public JTextField getElementSelctedEnergyFluo() {
	if (elementSelctedEnergyFluo == null) {
	    elementSelctedEnergyFluo = new JTextField();
	    elementSelctedEnergyFluo.setEditable(false);
	    elementSelctedEnergyFluo.setCaretPosition(0);
	}
	return elementSelctedEnergyFluo;
    }

    /**
     * Builds a new four-row panel on each call, but the two energy fields inside are the shared
     * single instances.
     */
    public JPanel getSelctedEnergyView() {
	JPanel panel = new JPanel();

	panel.setLayout(new GridLayout(4, 1));

	JLabel label = new JLabel("Select Element");
	label.setHorizontalAlignment(JLabel.CENTER);

	panel.add(label);

	JLabel label1 = new JLabel(" Energy Values");
	label1.setHorizontalAlignment(JLabel.CENTER);

	panel.add(label1);

	panel.add(getElementSelctedEnergy());
	panel.add(getElementSelctedEnergyFluo());
	panel.setBorder(new TitledBorder(""));
	return panel;

    }

    /**
     * Hidden until the expert box is ticked; its fields take their starting text from the model,
     * so the deltas must be parsed first.
     */
    public JPanel getExpertViewPanel() {
	if (expertViewPanel == null) {
	    expertViewPanel = new JPanel();
	    expertViewPanel.setBorder(BorderFactory.createTitledBorder("Escan Properties"));
	    expertViewPanel.setLayout(new GridLayout(6, 1));
	    expertViewPanel.add(new JLabel("Rois Width"));
	    expertViewPanel.add(getRoiWidthTextField());
	    expertViewPanel.add(new JLabel("Delta Before Threshold"));
	    expertViewPanel.add(getDeltaBeforeThresholdTextField());
	    expertViewPanel.add(new JLabel("Delta After Threshold"));
	    expertViewPanel.add(getDeltaAfterThresholdTextField());
	    expertViewPanel.setVisible(false);
	}
	return expertViewPanel;
    }

    /**
     * On each key release the text is parsed. If valid, it goes into the model. If not, the field
     * falls back to the model value, so typing "0.0a" restores "0.05" and clearing the field
     * restores the old value.
     */
    public JTextField getDeltaBeforeThresholdTextField() {
	if (deltaBeforeThresholdTextField == null) {
	    deltaBeforeThresholdTextField = new JTextField(String.valueOf(periodicTableElementsModel
		    .getDeltaBeforeThreshold()));
	    deltaBeforeThresholdTextField.addKeyListener(new KeyAdapter() {

		public void keyReleased(KeyEvent e) {
		    try {

			Double.valueOf(deltaBeforeThresholdTextField.getText());
			periodicTableElementsModel.setDeltaBeforeThreshold(Double
				.valueOf(deltaBeforeThresholdTextField.getText()));

		    } catch (NumberFormatException e1) {

			deltaBeforeThresholdTextField.setText(String.valueOf(periodicTableElementsModel
				.getDeltaBeforeThreshold()));
		    }
		}

	    });
	}
	return deltaBeforeThresholdTextField;
    }

    /**
     * Same validate-or-revert handling as the delta-before field, applied to the delta after the
     * threshold.
     */
    public JTextField getDeltaAfterThresholdTextField() {
	if (deltaAfterThresholdTextField == null) {
	    deltaAfterThresholdTextField = new JTextField(String.valueOf(periodicTableElementsModel
		    .getDeltaAfterThreshold()));
	    deltaAfterThresholdTextField.addKeyListener(new KeyAdapter() {

		public void keyReleased(KeyEvent e) {
		    try {

			Double.valueOf(deltaAfterThresholdTextField.getText());
			periodicTableElementsModel.setDeltaAfterThreshold(Double.valueOf(deltaAfterThresholdTextField
				.getText()));

		    } catch (NumberFormatException e1) {

			deltaAfterThresholdTextField.setText(String.valueOf(periodicTableElementsModel
				.getDeltaAfterThreshold()));
		    }
		}

	    });
	}
	return deltaAfterThresholdTextField;
    }

    /**
     * Same validate-or-revert handling, applied to the ROI width.
     */
    public JTextField getRoiWidthTextField() {
	if (roiWidthTextField == null) {
	    roiWidthTextField = new JTextField(String.valueOf(periodicTableElementsModel.getRoiWidth()));
	    roiWidthTextField.addKeyListener(new KeyAdapter() {

		public void keyReleased(KeyEvent e) {
		    try {

			Double.valueOf(roiWidthTextField.getText());
			periodicTableElementsModel.setRoiWidth(Double.valueOf(roiWidthTextField.getText()));

		    } catch (NumberFormatException e1) {

			roiWidthTextField.setText(String.valueOf(periodicTableElementsModel.getRoiWidth()));
		    }
		}

	    });
	}
	return roiWidthTextField;
    }

    public double getEnergyMin() {
	return energyMin;
    }

    public void setEnergyMin(double energyMin) {
	this.energyMin = energyMin;
    }

    public double getEnergyMax() {
	return energyMax;
    }

    public void setEnergyMax(double energyMax) {
	this.energyMax = energyMax;
    }

    /**
     * Every panel's border goes back to white, then the current element's panel, found by atomic
     * number minus one, gets the red border and the selected copy and energy fields are refreshed.
     */
    public void elementChanged(PeriodicTableElementsModelEvent event) {
	for (int i = 0; i < elementPanel.length; i++) {
	    elementPanel[i].setBorder(BorderFactory.createLineBorder(Color.white));
	}

	elementPanel[getCurrentElement().getAtomiqueNumber() - 1]
		.setBorder(BorderFactory.createLineBorder(Color.red, 2));
	elementSelctedPanel.refresh(getCurrentElement());
	elementPanel[getCurrentElement().getAtomiqueNumber() - 1].getDialog(getPeriodicModel());
	refreshEnergyView();
	
    }

    /**
     * Writes the deltas back first, then centres each ROI on the fluorescence energy; e.g. fluo
     * 6.4 with width 0.2 gives 6.2 to 6.6.
     */
    public void roiWidthChanged(PeriodicTableElementsModelEvent event) {
	refreshDeltasValues();
	for (int i = 0; i < elementPanel.length; i++) {
	    elementPanel[i].getElementModel().setCurrentRoiStart(
		    elementPanel[i].getElementModel().getCurrentEnergyValueFluo()
			    - periodicTableElementsModel.getRoiWidth());
	    elementPanel[i].getElementModel().setCurrentRoiEnd(
		    elementPanel[i].getElementModel().getCurrentEnergyValueFluo()
			    + periodicTableElementsModel.getRoiWidth());
	}
    }

    /**
     * Start is the current energy minus the new delta as stored; e.g. 7112 and 0.05 give 7111.95.
     */
    public void deltaBeforeChanged(PeriodicTableElementsModelEvent event) {
	refreshDeltasValues();
	for (int i = 0; i < elementPanel.length; i++) {
	    elementPanel[i].getElementModel().setCurrentStartEnergy(
		    elementPanel[i].getElementModel().getCurrentEnergyValue()
			    - periodicTableElementsModel.getDeltaBeforeThreshold());
	}
    }

    /**
     * End is the current energy plus the delta after the threshold, recomputed for every panel.
     */
    public void deltaAfterChanged(PeriodicTableElementsModelEvent event) {
	refreshDeltasValues();
	for (int i = 0; i < elementPanel.length; i++) {
	    elementPanel[i].getElementModel().setCurrentEndEnergy(
		    elementPanel[i].getElementModel().getCurrentEnergyValue()
			    + periodicTableElementsModel.getDeltaAfterThreshold());
	}
    }

    /**
     * Stores the three values in the same "a;b;c" form initializeDeltas parses, then writes all
     * three datums back to "Escan"; a failure is only printed.
     */
    public void refreshDeltasValues() {
	try {

	    datums[0].insert(periodicTableElementsModel.getRoiWidth() + ";"
		    + periodicTableElementsModel.getDeltaBeforeThreshold() + ";"
		    + periodicTableElementsModel.getDeltaAfterThreshold());
	    database.put_property("Escan", datums);
	} catch (DevFailed e1) {
	    e1.printStackTrace();
	}
    }

    /**
     * The limits are read from the device's "energy" attribute info, which comes from the base
     * class; a Tango failure leaves the previous limits in place.
     */
    public void readEnergyValues() {
	try {
	    setEnergyMax(Double.parseDouble(device.getAttributeInfo("energy").max_value));
	    setEnergyMin(Double.parseDouble(device.getAttributeInfo("energy").min_value));
	} catch (DevFailed e1) {
	    e1.printStackTrace();
	}
    }

    /**
     * Needs the two energy fields to exist, so it is only called after getElementView has run.
     */
    public void refreshEnergyView() {
	elementSelctedEnergy.setText(String.valueOf(getCurrentElement().getCurrentEnergyValue()));
	elementSelctedEnergy.setCaretPosition(0);
	elementSelctedEnergyFluo.setText(String.valueOf(getCurrentElement().getCurrentEnergyValueFluo()));
	elementSelctedEnergyFluo.setCaretPosition(0);
    }

    public void start() {
	readEnergyValues();
    }

    public void stop() {

    }

    protected void onConnectionError() {

    }

    protected void clearGUI() {

    }

    /**
     * The limits are read before initialize because the enabling test in initializeElementsValues
     * compares against them.
     */
    protected void refreshGUI() throws ConnectionException, DevFailed {
	readEnergyValues();
	initialize();
    }

    public ElementModel getCurrentElement() {
	return currentElement;
    }

    public void setCurrentElement(ElementModel selectModel) {
	this.currentElement = selectModel;
    }

    /**
     * Selects by atomic number through the panel at that number minus one, updating both the bean
     * and the model.
     */
    public void setCurrentElement(int atomicNumber) {
	setCurrentElement(elementPanel[atomicNumber - 1].getElementModel());
	periodicTableElementsModel.setCurrentElementModel(elementPanel[atomicNumber - 1].getElementModel());

    }

    public int getFirstElementIndex() {
        return firstElementIndex;
    }

    /**
     * Only the first non-zero value is kept, so later enabled rows leave it unchanged.
     */
    public void setFirstElementIndex(int firstElementIndex) {
        if (getFirstElementIndex() == 0){
            this.firstElementIndex = firstElementIndex;
        }
    }

    /**
     * Unit text taken from the first UnitFactor pair; null before initialize runs.
     */
    public String getUnitEnergy() {
        return unitEnergy;
    }

    /**
     * Unit text taken from the second UnitFactor pair; null before initialize runs.
     */
    public String getUnitEnergyFluo() {
        return unitEnergyFluo;
    }


}
