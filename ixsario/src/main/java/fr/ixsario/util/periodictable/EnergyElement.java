/*
 * Holds one absorption edge: its type label and column index, its energy with start and end
 * energies, and parallel lists of line names, line column indexes and line energies. The lists
 * start empty; the setters store the given list itself, not a copy.
 */
package fr.ixsario.util.periodictable;

import java.util.ArrayList;

/**
 * One absorption edge of an element: the "Energy,X" column of the Escan Values table, with the
 * lines of its "X,line" columns.
 */
public class EnergyElement {

    private String energyType;
    private int energyTypeIndex;
    /**
     * The lists are parallel: name i, column index i and value i describe one line; ElementPanel
     * walks the names by size and reads the value at the same index, so values must be at least as
     * long as names.
     */
    private ArrayList<String> energyNames = new ArrayList<String>();
    private ArrayList<Integer> energyValuesIndex = new ArrayList<Integer>();
    private ArrayList<Double> energyValues = new ArrayList<Double>();
    /**
     * NaN marks an edge without energy; ElementPanel's dialog and ElementModel.isConfiguration
     * skip such edges.
     */
    private double energyValue;
    private double startEnergy;
    private double endEnergy;

    public String getEnergyType() {
	return energyType;
    }

    public void setEnergyType(String energyType) {
	this.energyType = energyType;
    }

    public int getEnergyTypeIndex() {
	return energyTypeIndex;
    }

    public void setEnergyTypeIndex(int energyTypeIndex) {
	this.energyTypeIndex = energyTypeIndex;
    }

    public ArrayList<String> getEnergyNames() {
	return energyNames;
    }

    public void setEnergyNames(ArrayList<String> energyNames) {
	this.energyNames = energyNames;
    }

    public ArrayList<Integer> getEnergyValuesIndex() {
	return energyValuesIndex;
    }

    public void setEnergyValuesIndex(ArrayList<Integer> energyValuesIndex) {
	this.energyValuesIndex = energyValuesIndex;
    }

    public ArrayList<Double> getEnergyValues() {
	return energyValues;
    }

    public void setEnergyValues(ArrayList<Double> energyValues) {
	this.energyValues = energyValues;
    }

    public double getEnergyValue() {
	return energyValue;
    }

    public void setEnergyValue(double energyValue) {
	this.energyValue = energyValue;
    }

    public double getStartEnergy() {
	return startEnergy;
    }

    public void setStartEnergy(double startEnergy) {
	this.startEnergy = startEnergy;
    }

    public double getEndEnergy() {
	return endEnergy;
    }

    public void setEndEnergy(double endEnergy) {
	this.endEnergy = endEnergy;
    }
}
