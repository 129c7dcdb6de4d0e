package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.BeamCharacteristicsState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * 		<span lang="fr">
 * 		Classe Java pour BeamCharacteristics.
 * 
 * <p>Le fragment de schema suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="beamCharacteristics">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="distance" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="wideAngle" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="leftWideAngle" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="rightWideAngle" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * </span>
* 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "beamCharacteristics", propOrder = {
    "distance",
    "wideAngle",
    "leftWideAngle",
    "rightWideAngle"
})
public class BeamCharacteristics
    extends Pojo
{

    // Four independent doubles; no range or ordering between the angles is enforced here.
    protected double distance;
    protected double wideAngle;
    protected double leftWideAngle;
    protected double rightWideAngle;
    
	public static final String PN_DISTANCE = "distance";
	public static final String PN_WIDEANGLE = "wideAngle";
	public static final String PN_LEFTWIDEANGLE = "leftWideAngle";
	public static final String PN_RIGHTWIDEANGLE = "rightWideAngle";

    
	//---- Property distance de type double
	
	/**
	 * Retourne la propriété distance de type double
	 * @return
	 * 			double
	 */
	public double getDistance() {
		return this.distance;
	}
	
	/**
	 * Définit la propriété distance de type double
	 */
	public void setDistance(double value) {
		// Each setter boxes old and new values and updates only when the before-hook agrees.
		final Object oldValue = this.distance; final Object newValue = value;
		// A refused change skips both the assignment and the after-notification.
		if (doBeforeModelDataChange(PN_DISTANCE, oldValue, newValue, null)) {
			this.distance = value;
			doAfterModelDataChange(PN_DISTANCE, oldValue, newValue, null);
		}
	}	

	//---- Property wideAngle de type double
	
	/**
	 * Retourne la propriété wideAngle de type double
	 * @return
	 * 			double
	 */
	public double getWideAngle() {
		return this.wideAngle;
	}
	
	/**
	 * Définit la propriété wideAngle de type double
	 */
	public void setWideAngle(double value) {
		final Object oldValue = this.wideAngle; final Object newValue = value;
		if (doBeforeModelDataChange(PN_WIDEANGLE, oldValue, newValue, null)) {
			this.wideAngle = value;
			doAfterModelDataChange(PN_WIDEANGLE, oldValue, newValue, null);
		}
	}	

	//---- Property leftWideAngle de type double
	
	/**
	 * Retourne la propriété leftWideAngle de type double
	 * @return
	 * 			double
	 */
	public double getLeftWideAngle() {
		return this.leftWideAngle;
	}
	
	/**
	 * Définit la propriété leftWideAngle de type double
	 */
	public void setLeftWideAngle(double value) {
		final Object oldValue = this.leftWideAngle; final Object newValue = value;
		if (doBeforeModelDataChange(PN_LEFTWIDEANGLE, oldValue, newValue, null)) {
			this.leftWideAngle = value;
			doAfterModelDataChange(PN_LEFTWIDEANGLE, oldValue, newValue, null);
		}
	}	

	//---- Property rightWideAngle de type double
	
	/**
	 * Retourne la propriété rightWideAngle de type double
	 * @return
	 * 			double
	 */
	public double getRightWideAngle() {
		return this.rightWideAngle;
	}
	
	/**
	 * Définit la propriété rightWideAngle de type double
	 */
	public void setRightWideAngle(double value) {
		final Object oldValue = this.rightWideAngle; final Object newValue = value;
		if (doBeforeModelDataChange(PN_RIGHTWIDEANGLE, oldValue, newValue, null)) {
			this.rightWideAngle = value;
			doAfterModelDataChange(PN_RIGHTWIDEANGLE, oldValue, newValue, null);
		}
	}
    
    
    // All fields are primitives, so the state is a plain value copy with no null risk.
    @Override
    protected BeamCharacteristicsState buildState(){
    	double distance = this.distance;
   	 	double wideAngle = this.wideAngle;
   	 	double leftWideAngle = this.leftWideAngle;
   	 	double rightWideAngle = this.rightWideAngle;
    	
   	 	BeamCharacteristicsState result = new BeamCharacteristicsState(
   	 		distance,
   	 		wideAngle,
   	 		leftWideAngle,
   	 		rightWideAngle
   	 	);
   	 	
	    return result;
	 }			
	
	/**
	 * Retourne la classe d'état de l'élément de persistance.
	 * 
	 * @return
	 * 			BeamCharacteristicsState
	 */
	@Override
	public BeamCharacteristicsState getState(){
		return (BeamCharacteristicsState) super.getState();
	}
	
	/**
	 * Effectue une copie en profondeur de l'élément de persistance.
	 */
	@Override
    public BeamCharacteristics deepClone(){
    	BeamCharacteristics result;
    
    	// No object fields exist, so the superclass copy is complete and nothing else needs
    	// cloning.
    	result = (BeamCharacteristics) super.deepClone();
    	
	    return result;
	}
	
	/**
	 * Compare en profondeur l'élément de persistance avec un autre objet.
	 * 
	 * @return
	 * 			boolean
	 */
	@Override 
	public boolean deepEquals(Object other) {
		boolean result;
	  	  
		if (other == this) return true;
		// Requires the same runtime class, so subclasses never compare equal to this type.
		if (other == null || getClass() != other.getClass())
	        return false;
		
		
		result = super.deepEquals(other);

		if (result) {
			BeamCharacteristics beamCharacteristicsInfo = (BeamCharacteristics) other;
			// Exact double equality: NaN is never equal to itself and 0.0 equals -0.0.
			result = (this.distance == beamCharacteristicsInfo.distance)
				&& (this.wideAngle == beamCharacteristicsInfo.wideAngle)
				&& (this.leftWideAngle == beamCharacteristicsInfo.leftWideAngle)
				&& (this.rightWideAngle == beamCharacteristicsInfo.rightWideAngle);
		}
		

		return result;
    }

	protected String getClassName() {
		return "BeamCharacteristics";
	}
    
}
