/*
 * Holds the ordered list of per-axis quantity snapshots for one indication. equals compares the
 * list, and copy copies each element into a new list.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.snapshot;

import java.util.ArrayList;
import java.util.List;

/**
 * Save the list of {@link RoiQuantitySnapshot}.
 * 
 *
 */
public class RoiQuantitiesSnapshot{
    /**
     * Starts as an empty list, so the no-arg constructor gives buildSavingQuantities a list to
     * append to through getRoiQuantity.
     */
    private List<RoiQuantitySnapshot> roiQuantity = new ArrayList<>();

    /**
     * Used only by copy(), which passes a list it has just built.
     */
    private RoiQuantitiesSnapshot(List<RoiQuantitySnapshot> roiQuantity) {
        this.roiQuantity = roiQuantity;
    }

    public RoiQuantitiesSnapshot() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        RoiQuantitiesSnapshot other = (RoiQuantitiesSnapshot) obj;
        if (roiQuantity == null) {
            if (other.roiQuantity != null)
                return false;
        } else if (!roiQuantity.equals(other.roiQuantity))
            return false;
        return true;
    }

    public List<RoiQuantitySnapshot> getRoiQuantity() {
        return roiQuantity;
    }

    public void setRoiQuantity(List<RoiQuantitySnapshot> roiQuantity) {
        this.roiQuantity = roiQuantity;
    }

    /**
     * Copies each element through its own copy(), so the result shares no list and no element with
     * this instance.
     */
    public RoiQuantitiesSnapshot copy() {
        List<RoiQuantitySnapshot> roiQuantityCopy = new ArrayList<>();
        for (RoiQuantitySnapshot roiQuantitySnapshot : roiQuantity) {
            roiQuantityCopy.add(roiQuantitySnapshot.copy());
        }

        return new RoiQuantitiesSnapshot(roiQuantityCopy);
    }
}
