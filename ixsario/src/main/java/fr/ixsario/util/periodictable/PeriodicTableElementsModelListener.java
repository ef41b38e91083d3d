package fr.ixsario.util.periodictable;

/**
 * Told by PeriodicTableElementsModel when its current element, ROI width or deltas change.
 */
public interface PeriodicTableElementsModelListener {

    public void elementChanged(PeriodicTableElementsModelEvent event);

    public void roiWidthChanged(PeriodicTableElementsModelEvent event);

    public void deltaBeforeChanged(PeriodicTableElementsModelEvent event);

    public void deltaAfterChanged(PeriodicTableElementsModelEvent event);
}
