/*
 * Immutable pair of doubles. Lombok's constructor takes h before l, following declaration order.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public class BackStripState implements IState
{
    public final double h;

    public final double l;
}
