/*
 * Holds a skipIndex and a list of PseudoShotState entries. PatchworkState collects instances of
 * this class in its patch list.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

import java.util.List;

public class PatchState implements IState {
    public final int skipIndex;
    public final List<PseudoShotState> pseudoShot;

    /**
     * Stores the list reference as passed, with no copy and no null check.
     */
    public PatchState(int skipIndex, List<PseudoShotState> pseudoShot) {
        this.skipIndex = skipIndex;
        this.pseudoShot = pseudoShot;
    }

    public final int getSkipIndex() {
        return this.skipIndex;
    }

    public final List<PseudoShotState> getPseudoShot() {
        return this.pseudoShot;
    }
}
