/*
 * Wraps a list of CurveState entries. The constructor keeps the caller's list object itself, so
 * later changes to that list show through getCurve.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

import java.util.List;

public class DacState implements IState {

    public final List<CurveState> curve;
    
    public DacState( List<CurveState> curve ) {

        this.curve = curve;

    }
    
    public final List<CurveState> getCurve() {
        return this.curve;
    }

}
