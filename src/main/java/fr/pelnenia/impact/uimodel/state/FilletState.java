/*
 * Holds outerRadius and innerRadius as doubles. The constructor does not require innerRadius to be
 * below outerRadius, nor either radius to be positive.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class FilletState implements IState {

    public final double outerRadius;

    public final double innerRadius;

    public FilletState( double outerRadius,
                         double innerRadius ) {

        this.outerRadius = outerRadius;

        this.innerRadius = innerRadius;

    }

    public final double getOuterRadius() {
        return this.outerRadius;
    }

    public final double getInnerRadius() {
        return this.innerRadius;
    }

}
