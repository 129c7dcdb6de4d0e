/*
 * Inclined variant of GeometrieSabot that holds an angle, an EnumTypeOnde value, the ha, hb and hc
 * values, the a, b and c values, and an EnumRepereConvention, all bound to XML. Setters route each
 * change through the inherited before and after hooks. buildState merges these fields with the
 * inherited ones (vitesse, the calibration flags, largeur, longueur, trl, zeroCalibrated) into one
 * SabotInclineState. deepClone and deepEquals add this class's fields on top of the inherited
 * behaviour.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.SabotInclineState;
import fr.pelnenia.impact.uimodel.state.WedgeTRLState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sabotIncline", propOrder = {
    "angle",
    "typeOnde",
    "ha",
    "hb",
    "hc",
    "a",
    "b",
    "c",
    "repereConvention"
})
public class SabotIncline
    extends fr.pelnenia.impact.uimodel.GeometrieSabot
{

    
    // angle has no @XmlElement, so it binds under its field name without a required flag. ha, hb
    // and hc are written as Ha, Hb and Hc in XML, while the getters and property names keep
    // lowercase.
    protected double angle;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected fr.pelnenia.impact.uimodel.EnumTypeOnde typeOnde;
    @XmlElement(name = "Ha")
    protected double ha;
    @XmlElement(name = "Hb")
    protected double hb;
    @XmlElement(name = "Hc")
    protected double hc;
    protected double a;
    protected double b;
    protected double c;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected fr.pelnenia.impact.uimodel.EnumRepereConvention repereConvention;
    public static final String PN_ANGLE = "angle";
    public static final String PN_TYPEONDE = "typeOnde";
    public static final String PN_HA = "ha";
    public static final String PN_HB = "hb";
    public static final String PN_HC = "hc";
    public static final String PN_A = "a";
    public static final String PN_B = "b";
    public static final String PN_C = "c";
    public static final String PN_REPERECONVENTION = "repereConvention";

    public double getAngle() {
        return angle;
    }

    public void setAngle(double value) {
        // The primitive double is autoboxed to Double for the hook calls. For example,
        // setAngle(30.0) on a fresh object passes 0.0 and 30.0 as Double objects. The field
        // changes only if the before hook returns true.
        Object oldValue = this.angle;
        Object newValue = value;
        if (this.doBeforeModelDataChange("angle", oldValue, newValue, null)) {
        this.angle = value;
        this.doAfterModelDataChange("angle", oldValue, newValue, null);
    }
    }

    public fr.pelnenia.impact.uimodel.EnumTypeOnde getTypeOnde() {
        return typeOnde;
    }

    public void setTypeOnde(fr.pelnenia.impact.uimodel.EnumTypeOnde value) {
        Object oldValue = this.typeOnde;
        Object newValue = value;
        if (this.doBeforeModelDataChange("typeOnde", oldValue, newValue, null)) {
        this.typeOnde = value;
        this.doAfterModelDataChange("typeOnde", oldValue, newValue, null);
    }
    }

    public double getHa() {
        return ha;
    }

    public void setHa(double value) {
        Object oldValue = this.ha;
        Object newValue = value;
        if (this.doBeforeModelDataChange("ha", oldValue, newValue, null)) {
        this.ha = value;
        this.doAfterModelDataChange("ha", oldValue, newValue, null);
    }
    }

    public double getHb() {
        return hb;
    }

    public void setHb(double value) {
        Object oldValue = this.hb;
        Object newValue = value;
        if (this.doBeforeModelDataChange("hb", oldValue, newValue, null)) {
        this.hb = value;
        this.doAfterModelDataChange("hb", oldValue, newValue, null);
    }
    }

    public double getHc() {
        return hc;
    }

    public void setHc(double value) {
        Object oldValue = this.hc;
        Object newValue = value;
        if (this.doBeforeModelDataChange("hc", oldValue, newValue, null)) {
        this.hc = value;
        this.doAfterModelDataChange("hc", oldValue, newValue, null);
    }
    }

    public double getA() {
        return a;
    }

    public void setA(double value) {
        Object oldValue = this.a;
        Object newValue = value;
        if (this.doBeforeModelDataChange("a", oldValue, newValue, null)) {
        this.a = value;
        this.doAfterModelDataChange("a", oldValue, newValue, null);
    }
    }

    public double getB() {
        return b;
    }

    public void setB(double value) {
        Object oldValue = this.b;
        Object newValue = value;
        if (this.doBeforeModelDataChange("b", oldValue, newValue, null)) {
        this.b = value;
        this.doAfterModelDataChange("b", oldValue, newValue, null);
    }
    }

    public double getC() {
        return c;
    }

    public void setC(double value) {
        Object oldValue = this.c;
        Object newValue = value;
        if (this.doBeforeModelDataChange("c", oldValue, newValue, null)) {
        this.c = value;
        this.doAfterModelDataChange("c", oldValue, newValue, null);
    }
    }

    public fr.pelnenia.impact.uimodel.EnumRepereConvention getRepereConvention() {
        return repereConvention;
    }

    public void setRepereConvention(fr.pelnenia.impact.uimodel.EnumRepereConvention value) {
        Object oldValue = this.repereConvention;
        Object newValue = value;
        if (this.doBeforeModelDataChange("repereConvention", oldValue, newValue, null)) {
        this.repereConvention = value;
        this.doAfterModelDataChange("repereConvention", oldValue, newValue, null);
    }
    }

    @Override
    protected SabotInclineState buildState() { 
    	double angleState = this.angle;
    	fr.pelnenia.impact.uimodel.EnumTypeOnde typeOndeState = this.typeOnde;
    	double haState = this.ha;
    	double hbState = this.hb;
    	double hcState = this.hc;
    	double aState = this.a;
    	double bState = this.b;
    	double cState = this.c;
    	fr.pelnenia.impact.uimodel.EnumRepereConvention repereConventionState = this.repereConvention;
    	// These values come from GeometrieSabot and are shared by the geometry variants; SabotPlat
    	// reads the same set in the same way.
    	double vitesseState = this.vitesse;
    	boolean vitesseCalibratedState = this.vitesseCalibrated;
    	boolean angleHeightCalibratedState = this.angleHeightCalibrated;
    	double largeurState = this.largeur;
    	double longueurState = this.longueur;
    	WedgeTRLState trlState = this.trl.getState();

    	boolean zeroCalibratedState = this.zeroCalibrated;

        // Inherited values come first, in the order vitesse, vitesseCalibrated,
        // angleHeightCalibrated, largeur, longueur, trl, zeroCalibrated. The own fields follow in
        // propOrder order. Swapping two double arguments would still compile but would store the
        // values in the wrong slots.
        return new SabotInclineState(
        		vitesseState,
        		vitesseCalibratedState,
        		angleHeightCalibratedState,
        		largeurState,
        		longueurState,
        		trlState,
        		zeroCalibratedState,
        		 angleState,
        		 typeOndeState,
        		 haState,
        		 hbState,
        		 hcState,
        		 aState,
        		 bState,
        		 cState,
        		 repereConventionState        );
    }

    @Override
    public SabotInclineState getState(){
        return (SabotInclineState) super.getState();
    }


    @Override
    public SabotIncline deepClone() {
    	// Only the two enum fields are copied here, as plain references, since enum constants are
    	// shared singletons. The double fields are not assigned in this method, so their values in
    	// the copy are whatever super.deepClone produced.
    	SabotIncline result = (SabotIncline) super.deepClone();
    	                                            if (this.typeOnde != null) {
                                result.typeOnde = this.typeOnde;
                            }
                                if (this.repereConvention != null) {
                                result.repereConvention = this.repereConvention;
                            }
                                            
                                        	return result;
    }

    @Override
    public boolean deepEquals(Object other) {
    	boolean result = false;
    	if (other == this) {
    		result = true;
    	} else if ((other == null)||(this.getClass()!= other.getClass())) {
    		result = false;
    	} else {
    		result = super.deepEquals(other);
    		if (result) {
    			fr.pelnenia.impact.uimodel.SabotIncline sabotIncline = ((fr.pelnenia.impact.uimodel.SabotIncline) other);
    			// Doubles are compared with ==, so 0.0 equals -0.0, and a NaN in any of these
    			// fields makes two distinct objects unequal. The enum fields go through the
    			// deepEquals helper, which can receive null.
    			result = ((this.angle == sabotIncline.angle)
	    		&& this.deepEquals(this.typeOnde, sabotIncline.typeOnde)
    		&& (this.ha == sabotIncline.ha)
    		&& (this.hb == sabotIncline.hb)
    		&& (this.hc == sabotIncline.hc)
    		&& (this.a == sabotIncline.a)
    		&& (this.b == sabotIncline.b)
    		&& (this.c == sabotIncline.c)
	    		&& this.deepEquals(this.repereConvention, sabotIncline.repereConvention));
    		}
    	}
    	return result;    	
    }

	@Override
	protected String getClassName() {		
		return "SabotIncline";
	}

}
