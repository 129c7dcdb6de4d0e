/*
 * Extends AxeCodeurState with a longPressAction; the seven axis values go unchanged to the
 * superclass, and only the action is stored in this class. Because the field is typed ActionState,
 * it may hold an ActionResetState, any other subtype or null.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumMode;

public class AxeBoutonCodeurState extends AxeCodeurState {
    public final ActionState longPressAction;
    
    public AxeBoutonCodeurState(
        EnumMode mode,
        int input,
        double resolution,
        boolean resolutionCalibrated,
        boolean inverted,
        AxisTypeState type,
        double start,
        ActionState longPressAction
    ) {
        super(mode, input, resolution, resolutionCalibrated, inverted, type, start);
        this.longPressAction = longPressAction;
    }

    public final ActionState getLongPressAction() { return longPressAction; }
}
