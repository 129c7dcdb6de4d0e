/*
 * Action carrying one int, axeCodeurIdx, stored with no range check, so negative values are
 * accepted.
 */
package fr.pelnenia.impact.uimodel.state;

public class ActionResetState extends ActionState {
    public final int axeCodeurIdx;

    public ActionResetState(int axeCodeurIdx) {
        this.axeCodeurIdx = axeCodeurIdx;
    }

    public final int getAxeCodeurIdx() { return axeCodeurIdx; }
}
