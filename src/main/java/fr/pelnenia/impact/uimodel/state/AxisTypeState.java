/*
 * Immutable pairing of a displacement kind and a unit, used as the type field of AxeCodeurState.
 * Lombok generates its constructor and getters.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumDisplacement;
import fr.pelnenia.impact.uimodel.EnumUnit;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public class AxisTypeState implements IState
{
    public final EnumDisplacement displacement;

    public final EnumUnit unit;
}
