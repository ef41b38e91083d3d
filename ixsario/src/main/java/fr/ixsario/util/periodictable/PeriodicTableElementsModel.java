package fr.ixsario.util.periodictable;

import java.util.ArrayList;

/**
 * The values of the Escan property (ROI width, deltas, unit factors), the elements of the table
 * and the current element. The setters of the current element, ROI width and deltas tell the
 * listeners.
 */
public class PeriodicTableElementsModel {

    private double roiWidth;
    private double deltaBeforeThreshold;
    private double deltaAfterThreshold;
    private double unitEnergyFactor;
    private double unitROIFactor;
    private ArrayList<ElementModel> elementModels = new ArrayList<ElementModel>();
    private ElementModel currentElementModel;
    private ArrayList<PeriodicTableElementsModelListener> listeners = new ArrayList<PeriodicTableElementsModelListener>();

    public void addElementModelListener(PeriodicTableElementsModelListener listener) {
	listeners.add(listener);
    }

    public double getRoiWidth() {
	return roiWidth;
    }

    public void setRoiWidth(double roiWidth) {
	this.roiWidth = roiWidth;
	for (PeriodicTableElementsModelListener listener : listeners) {
	    listener.roiWidthChanged(new PeriodicTableElementsModelEvent(this));
	}
    }

    public double getDeltaBeforeThreshold() {
	return deltaBeforeThreshold;
    }

    public void setDeltaBeforeThreshold(double deltaBeforeThreshold) {
	this.deltaBeforeThreshold = deltaBeforeThreshold;
	for (PeriodicTableElementsModelListener listener : listeners) {
	    listener.deltaBeforeChanged(new PeriodicTableElementsModelEvent(this));
	}
    }

    public double getDeltaAfterThreshold() {
	return deltaAfterThreshold;
    }

    public void setDeltaAfterThreshold(double deltaAfterThreshold) {
	this.deltaAfterThreshold = deltaAfterThreshold;
	for (PeriodicTableElementsModelListener listener : listeners) {
	    listener.deltaAfterChanged(new PeriodicTableElementsModelEvent(this));
	}
    }

    public double getUnitEnergyFactor() {
	return unitEnergyFactor;
    }

    public void setUnitEnergyFactor(double unitEnergyFactor) {
	this.unitEnergyFactor = unitEnergyFactor;
    }

    public double getUnitROIFactor() {
	return unitROIFactor;
    }

    public void setUnitROIFactor(double unitROIFactor) {
	this.unitROIFactor = unitROIFactor;
    }

    public ArrayList<ElementModel> getElementModels() {
	return elementModels;
    }

    /**
     * Tells the listeners even when the element is already the current one, since its chosen
     * energies may have changed.
     */
    public void setCurrentElementModel(ElementModel currentElementModel) {
	this.currentElementModel = currentElementModel;
	for (PeriodicTableElementsModelListener listener : listeners) {
	    listener.elementChanged(new PeriodicTableElementsModelEvent(this));
	}
    }
}
