/*
 * Holds an ObservableListImpact of curves that is tied to this Dac as parent, both in the
 * constructor and again whenever getCurve has to recreate the list. There is no setter, so callers
 * change the curves through the list that getCurve returns. State, copy and comparison all go
 * through the list's own methods.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.CurveState;
import fr.pelnenia.impact.uimodel.state.DacState;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Distance amplitude correction: its curves.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dac", propOrder = {
    "curve"
})
public class Dac
    extends Pojo
{

    protected List<Curve> curve = new ObservableListImpact<Curve>();

    public static final String PN_CURVE = "curve";

    public Dac() {
        // initParent links the freshly created list to this Dac as its owner.
        if (this.curve != null) {((ObservableListImpact<Curve>) this.curve).initParent(this);}
    }

    public List<Curve> getCurve() {
        // Recreates and reparents the list when the field is null, so this getter never returns
        // null.
        if (curve == null) {
            curve = new ObservableListImpact<Curve>();
            ((ObservableListImpact<Curve>) this.curve).initParent(this);
        }
        return this.curve;
    }

    @Override
    protected DacState buildState() {
        // A raw cast is used to reach the list's getState, hence the unchecked suppression.
        @SuppressWarnings("unchecked")
        List<CurveState> curveState = ((ObservableListImpact) this.curve).getState();
        return new DacState(curveState);
    }

    @Override
    public DacState getState() {
        return (DacState) super.getState();
    }

    @Override
    public Dac deepClone() {
        Dac result = (Dac) super.deepClone();
        // The copied list is built with result as parent, so its curves belong to the copy rather
        // than to this Dac.
        if (this.curve != null) {result.curve = ((ObservableListImpact<Curve>) this.curve).deepClone(result);}
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other == null) || (this.getClass() != other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            final Dac _other = (Dac) other;
            result = deepEquals(this.curve, _other.curve);
        }
        return result;
    }

    @Override
    protected String getClassName() {
        return "Dac";
    }
}
