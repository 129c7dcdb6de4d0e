/*
 * Immutable holder of three doubles plus trigger and sens enums. Lombok's constructor takes them
 * in declared order, so reordering depart, arrivee and pas would silently swap callers' values.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumSens;
import fr.pelnenia.impact.uimodel.EnumTrigger;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public class AxeIncrementState implements IState
{
    public final double depart;

    public final double arrivee;

    public final double pas;

    public final EnumTrigger trigger;

    public final EnumSens sens;
}
