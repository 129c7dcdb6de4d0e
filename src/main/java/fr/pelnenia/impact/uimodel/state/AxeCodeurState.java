/*
 * Immutable settings for one axis. Lombok's all-arguments constructor takes its parameters in
 * field declaration order, so reordering the fields silently changes what every caller passes.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumMode;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public class AxeCodeurState implements IState
{
    public final EnumMode mode;

    public final int input;

    public final double resolution;

    public final boolean resolutionCalibrated;

    public final boolean inverted;

    public final AxisTypeState type;

    public final double start;

    /**
     * These two accessors use the get prefix for the boolean fields, because Lombok's convention
     * names boolean getters with an is prefix.
     */
    public final boolean getResolutionCalibrated()
    {
        return resolutionCalibrated;
    }

    public final boolean getInverted()
    {
        return inverted;
    }
}
