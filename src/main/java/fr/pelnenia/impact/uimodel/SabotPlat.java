/*
 * Flat variant of GeometrieSabot that adds a single hauteur value to the inherited fields. Its
 * setter uses the same before and after change hooks as the other model types. buildState packs
 * the inherited fields followed by hauteur into a SabotPlatState, and deepEquals adds a hauteur
 * check to the inherited comparison.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.SabotPlatState;
import fr.pelnenia.impact.uimodel.state.WedgeTRLState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sabotPlat", propOrder = {
    "hauteur"
})
public class SabotPlat
    extends fr.pelnenia.impact.uimodel.GeometrieSabot
{

    
    protected double hauteur;
    public static final String PN_HAUTEUR = "hauteur";

    public double getHauteur() {
        return hauteur;
    }

    public void setHauteur(double value) {
        Object oldValue = this.hauteur;
        Object newValue = value;
        // The hook may refuse the change, in which case hauteur keeps its old value and the after
        // hook is not called.
        if (this.doBeforeModelDataChange("hauteur", oldValue, newValue, null)) {
        this.hauteur = value;
        this.doAfterModelDataChange("hauteur", oldValue, newValue, null);
    }
    }

    @Override
    protected SabotPlatState buildState() { 
    	// trl must be non-null because its state is read. The other values are primitives copied
    	// directly.
    	double hauteurState = this.hauteur;
    	double vitesseState = this.vitesse;
    	boolean vitesseCalibratedState = this.vitesseCalibrated;
    	boolean angleHeightCalibratedState = this.angleHeightCalibrated;
    	double largeurState = this.largeur;
    	double longueurState = this.longueur;
    	WedgeTRLState trlState = this.trl.getState();

    	boolean zeroCalibratedState = this.zeroCalibrated;

        return new SabotPlatState(
        		vitesseState,
        		vitesseCalibratedState,
        		angleHeightCalibratedState,
        		largeurState,
        		longueurState,
        		trlState,
        		zeroCalibratedState,
        		 hauteurState        );
    }

    @Override
    public SabotPlatState getState(){
        return (SabotPlatState) super.getState();
    }


    @Override
    public SabotPlat deepClone() {
    	// Adds nothing to the inherited clone. hauteur is a primitive and is not assigned here, so
    	// its value in the copy comes from super.deepClone.
    	SabotPlat result = (SabotPlat) super.deepClone();
    	                                            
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
    			fr.pelnenia.impact.uimodel.SabotPlat sabotPlat = ((fr.pelnenia.impact.uimodel.SabotPlat) other);
    			// This is a plain == on doubles: 0.0 and -0.0 compare equal, while NaN never
    			// equals anything.
    			result = ((this.hauteur == sabotPlat.hauteur));
    		}
    	}
    	return result;    	
    }

	@Override
	protected String getClassName() {		
		return "SabotPlat";
	}

}
