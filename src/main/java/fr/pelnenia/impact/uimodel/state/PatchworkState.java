/*
 * Top of a two-level structure: a skipCount plus a list of PatchState, each of which holds its own
 * PseudoShotState list.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

import java.util.List;

public class PatchworkState implements IState {
    public final int skipCount;
    public final List<PatchState> patch;

    /**
     * The patch list is kept as passed, not copied.
     */
    public PatchworkState(int skipCount, List<PatchState> patch) {
        this.skipCount = skipCount;
        this.patch = patch;
    }

    public final int getSkipCount() {
        return this.skipCount;
    }

    public final List<PatchState> getPatch() {
        return this.patch;
    }
}
