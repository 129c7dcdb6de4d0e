/*
 * Holds the two doubles a and hc for one tee-weld chamfer; TeeWeldState keeps two of these.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import lombok.Getter;

public class TeeWeldChamferState implements IState {
    @Getter public final double a;
    @Getter public final double hc;
    
    public TeeWeldChamferState(double a, double hc) {
        super();
        this.a = a;
        this.hc = hc;
    }
    
    

}
