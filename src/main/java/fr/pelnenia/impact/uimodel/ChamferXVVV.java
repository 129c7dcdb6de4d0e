package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ChamferXVVVState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The chamfer is of type XVV, can be composed of up to 3 parts composed of 3 angles and heights
 * representing a sharp angle.
 * 
 *  To access the state variant of this object use {@link #getState() } method.<br />
 * 
 */
@SuppressWarnings("all")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "chamferXVVV")
public class ChamferXVVV
    extends ChamferThreeFloors
{


    /**
     * Same inherited fields as the XVVU variant minus r; the state constructor takes eight values
     * in the order spacing, heelWidth, s, angle1, angle2, h, angle3, h2.
     */
    @Override
    protected ChamferXVVVState buildState() {
        double angle3State = angle3;
        double h2State = h2;
        double angle1State = angle1;
        double angle2State = angle2;
        double hState = h;
        double sState = s;
        double spacingState = spacing;
        double heelWidthState = heelWidth;
        return new ChamferXVVVState(spacingState, heelWidthState, sState, angle1State, angle2State, hState, angle3State, h2State);
    }

    @Override
    public ChamferXVVVState getState() {
        return ((ChamferXVVVState) super.getState());
    }

    @Override
    public ChamferXVVV deepClone() {
        return (ChamferXVVV) super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // The class check comes before the inherited comparison, so an XVVU chamfer with identical
        // inherited values is never equal to this one.
        if ((other!= null)&&(this.getClass() == other.getClass())) {
            return super.deepEquals(other);
        } else {
            return false;
        }
    }

    @Override
    protected String getClassName() {
        return "ChamferXVVV";
    }

}
