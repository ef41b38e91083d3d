package fr.ixsario.util.periodictable;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A button showing one element (atomic number and symbol). Its dialog lists the element's edges
 * with a button per line; picking a line sets the element's current energies from that edge and
 * line, and makes the element the model's current one.
 */
public class ElementPanel extends JButton {

    private static final long serialVersionUID = 1L;

    private ElementModel elementModel;

    private JDialog dialog = null;

    public ElementPanel(ElementModel elementModel) {
	super();
	setMargin(new Insets(0, 0, 0, 0));
	refresh(elementModel);
    }

    public ElementModel getElementModel() {
	return elementModel;
    }

    /**
     * Shows the given element; a model without symbol (no element chosen yet) shows nothing.
     */
    public void refresh(ElementModel elementModel) {
	this.elementModel = elementModel;
	if (elementModel.getSymbole() == null) {
	    setText("");
	} else {
	    setText("<html><center>" + elementModel.getAtomiqueNumber() + "<br><b>" + elementModel.getSymbole()
		    + "</b></center></html>");
	}
	setToolTipText(elementModel.getElementName());
    }

    /**
     * This method initializes dialog: one row per edge that has an energy, with a button per line
     * that has one. The caller shows it.
     * 
     * @return javax.swing.JDialog
     */
    public JDialog getDialog(final PeriodicTableElementsModel model) {
	if (dialog == null) {
	    dialog = new JDialog();
	    dialog.setTitle(elementModel.getElementName());
	    JPanel panel = new JPanel(new GridLayout(0, 1));
	    for (final EnergyElement energyElement : elementModel.getEnergyElements()) {
		if (Double.isNaN(energyElement.getEnergyValue())) {
		    continue;
		}
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
		row.add(new JLabel(energyElement.getEnergyType() + " : " + (float) energyElement.getEnergyValue()));
		for (int i = 0; i < energyElement.getEnergyNames().size(); i++) {
		    // Line values are in table units; the fluorescence energy is in the ROI unit. Shown as
		    // float so that 10.5512 * 1000 reads 10551.2.
		    final double fluo = energyElement.getEnergyValues().get(i) * model.getUnitROIFactor();
		    if (Double.isNaN(fluo)) {
			continue;
		    }
		    JButton button = new JButton(energyElement.getEnergyNames().get(i) + " : " + (float) fluo);
		    button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			    elementModel.setCurrentEnergyValue(energyElement.getEnergyValue());
			    elementModel.setCurrentEnergyValueFluo(fluo);
			    elementModel.setCurrentStartEnergy(energyElement.getStartEnergy());
			    elementModel.setCurrentEndEnergy(energyElement.getEndEnergy());
			    elementModel.setCurrentRoiStart(fluo - model.getRoiWidth());
			    elementModel.setCurrentRoiEnd(fluo + model.getRoiWidth());
			    model.setCurrentElementModel(elementModel);
			    dialog.setVisible(false);
			}
		    });
		    row.add(button);
		}
		panel.add(row);
	    }
	    dialog.setContentPane(panel);
	    dialog.pack();
	}
	return dialog;
    }
}
