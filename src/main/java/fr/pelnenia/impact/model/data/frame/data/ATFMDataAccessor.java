/*
 * Keeps one ATFMData per integer key in a HashMap, letting callers register grids, look them up,
 * test for them and zero every stored grid at once without dropping entries.
 */
package fr.pelnenia.impact.model.data.frame.data;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ATFMDataAccessor {

    ///////////////////////////////////////////
    ///////////////////////////////////////////
    // ATTRIBUTES
    ///////////////////////////////////////////
    ///////////////////////////////////////////
    private final Map<Integer, ATFMData> grids = new HashMap<>();

    ///////////////////////////////////////////
    ///////////////////////////////////////////
    // CONSTRUCTORS
    ///////////////////////////////////////////
    ///////////////////////////////////////////

    public ATFMDataAccessor() {

    }

    ///////////////////////////////////////////
    ///////////////////////////////////////////
    // API
    ///////////////////////////////////////////
    ///////////////////////////////////////////
    public Set<Integer> getRafaleNumbers() {
        // Returns the map's live key view, so later addGrid calls show up in it, and its iteration
        // order follows the HashMap rather than insertion.
        return grids.keySet();
    }

    public ATFMData getAtfmData(int numRafale) {
        // Gives null for a key never added.
        return grids.get(numRafale);
    }

    public boolean hasGrid() {
        return !grids.isEmpty();
    }

    public boolean hasRafale(int numRafale) {
        return grids.containsKey(numRafale);
    }

    public void addGrid(int numRafale, ATFMData grid) {
        // A second add with the same key replaces the earlier grid.
        grids.put(numRafale, grid);
    }

    public void resetGrids() {
        for (Map.Entry<Integer, ATFMData> entry : grids.entrySet()) {
            entry.getValue().reset();
        }
    }

}
