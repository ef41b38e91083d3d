/*
 * Holds one element's name, symbol and atomic number, its minimum energy and its EnergyElement
 * edges, plus the energies and region of interest picked for it. isConfiguration scans the edges
 * to tell whether the dialog offers any line; the current setters are filled by ElementPanel when
 * a line button is pressed.
 */
package fr.ixsario.util.periodictable;

import java.util.ArrayList;

/**
 * One element of the table (one row of the Escan Values property) and the edge chosen for it.
 */
public class ElementModel {

    private String elementName;
    private String symbole;
    private int atomiqueNumber;
    private double minEnergy;
    /**
     * Starts empty so isConfiguration returns false before any edges are set.
     */
    private ArrayList<EnergyElement> energyElements = new ArrayList<EnergyElement>();

    /**
     * Zero until a line is picked; ElementPanel stores the edge energy here and the line energy
     * times the ROI unit factor in currentEnergyValueFluo.
     */
    private double currentEnergyValue;
    private double currentEnergyValueFluo;
    private double currentStartEnergy;
    private double currentEndEnergy;
    /**
     * The ROI bounds are the fluorescence energy minus and plus the model's ROI width, e.g.
     * 10551.2 with width 50 gives 10501.2 to 10601.2.
     */
    private double currentRoiStart;
    private double currentRoiEnd;

    public String getElementName() {
	return elementName;
    }

    public void setElementName(String elementName) {
	this.elementName = elementName;
    }

    public String getSymbole() {
	return symbole;
    }

    public void setSymbole(String symbole) {
	this.symbole = symbole;
    }

    public int getAtomiqueNumber() {
	return atomiqueNumber;
    }

    public void setAtomiqueNumber(int atomiqueNumber) {
	this.atomiqueNumber = atomiqueNumber;
    }

    public double getMinEnergy() {
	return minEnergy;
    }

    public void setMinEnergy(double minEnergy) {
	this.minEnergy = minEnergy;
    }

    public ArrayList<EnergyElement> getEnergyElements() {
	return energyElements;
    }

    public void setEnergyElements(ArrayList<EnergyElement> energyElements) {
	this.energyElements = energyElements;
    }

    /**
     * True when an edge with an energy has a line with an energy, so the dialog has a choice.
     */
    public boolean isConfiguration() {
	for (EnergyElement energyElement : energyElements) {
	    // An edge whose energy is NaN is skipped even if its lines have values; an edge at 7.112
	    // with lines [NaN, 6.4] returns true.
	    if (!Double.isNaN(energyElement.getEnergyValue())) {
		for (Double value : energyElement.getEnergyValues()) {
		    if (!value.isNaN()) {
			return true;
		    }
		}
	    }
	}
	return false;
    }

    public double getCurrentEnergyValue() {
	return currentEnergyValue;
    }

    public void setCurrentEnergyValue(double currentEnergyValue) {
	this.currentEnergyValue = currentEnergyValue;
    }

    public double getCurrentEnergyValueFluo() {
	return currentEnergyValueFluo;
    }

    public void setCurrentEnergyValueFluo(double currentEnergyValueFluo) {
	this.currentEnergyValueFluo = currentEnergyValueFluo;
    }

    public void setCurrentStartEnergy(double currentStartEnergy) {
	this.currentStartEnergy = currentStartEnergy;
    }

    public void setCurrentEndEnergy(double currentEndEnergy) {
	this.currentEndEnergy = currentEndEnergy;
    }

    public void setCurrentRoiStart(double currentRoiStart) {
	this.currentRoiStart = currentRoiStart;
    }

    public void setCurrentRoiEnd(double currentRoiEnd) {
	this.currentRoiEnd = currentRoiEnd;
    }
}
