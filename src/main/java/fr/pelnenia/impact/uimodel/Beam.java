package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.BeamState;
import fr.pelnenia.impact.uimodel.state.GainState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * 		<span lang="fr">
 * 		Classe Java pour Beam.
 * 
 * <p>Le fragment de schema suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="beam">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="shotId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="amplitude" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="tof" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="gain" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="measured" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="interpolated" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element ref="{}gainRef"/>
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
@XmlType(name = "beam", propOrder = {
    "shotId",
    "amplitude",
    "tof",
    "gain",
    "measured",
    "interpolated",
    "gainRef"
})
public class Beam
    extends Pojo
{

    // Fields are read and written directly by JAXB (field access), so XML load bypasses the
    // setters and raises no change notifications.
    protected int shotId;
    protected double amplitude;
    protected double tof;
    protected double gain;
    protected boolean measured;
    protected boolean interpolated;
    // Required in the schema, and buildState dereferences it without a null check, so a Beam
    // without gainRef cannot produce a state.
    @XmlElement(required = true)
    protected Gain gainRef;
    
	// Property names passed to the change hooks; each must match its field name and the propOrder
	// entry, since listeners key on these strings.
	public static final String PN_SHOTID = "shotId";
	public static final String PN_AMPLITUDE = "amplitude";
	public static final String PN_TOF = "tof";
	public static final String PN_GAIN = "gain";
	public static final String PN_MEASURED = "measured";
	public static final String PN_INTERPOLATED = "interpolated";
	public static final String PN_GAINREF = "gainRef";

    
	//---- Property shotId de type int
	
	/**
	 * Retourne la propriété shotId de type int
	 * @return
	 * 			int
	 */
	public int getShotId() {
		return this.shotId;
	}
	
	/**
	 * Définit la propriété shotId de type int
	 */
	public void setShotId(int value) {
		// Both values are boxed to Object so the generic change hooks can compare and report them;
		// this allocates on every call.
		final Object oldValue = this.shotId; final Object newValue = value;
		// The assignment happens only if the before-hook accepts the change; a rejected change
		// leaves the field untouched and fires no after-hook.
		if (doBeforeModelDataChange(PN_SHOTID, oldValue, newValue, null)) {
			this.shotId = value;
			// Fired after assignment so listeners read the new value through the getter.
			doAfterModelDataChange(PN_SHOTID, oldValue, newValue, null);
		}
	}	

	//---- Property amplitude de type double
	
	/**
	 * Retourne la propriété amplitude de type double
	 * @return
	 * 			double
	 */
	public double getAmplitude() {
		return this.amplitude;
	}
	
	/**
	 * Définit la propriété amplitude de type double
	 */
	public void setAmplitude(double value) {
		final Object oldValue = this.amplitude; final Object newValue = value;
		if (doBeforeModelDataChange(PN_AMPLITUDE, oldValue, newValue, null)) {
			this.amplitude = value;
			doAfterModelDataChange(PN_AMPLITUDE, oldValue, newValue, null);
		}
	}	

	//---- Property tof de type double
	
	/**
	 * Retourne la propriété tof de type double
	 * @return
	 * 			double
	 */
	public double getTof() {
		return this.tof;
	}
	
	/**
	 * Définit la propriété tof de type double
	 */
	public void setTof(double value) {
		final Object oldValue = this.tof; final Object newValue = value;
		if (doBeforeModelDataChange(PN_TOF, oldValue, newValue, null)) {
			this.tof = value;
			doAfterModelDataChange(PN_TOF, oldValue, newValue, null);
		}
	}	

	//---- Property gain de type double
	
	/**
	 * Retourne la propriété gain de type double
	 * @return
	 * 			double
	 */
	public double getGain() {
		return this.gain;
	}
	
	/**
	 * Définit la propriété gain de type double
	 */
	public void setGain(double value) {
		final Object oldValue = this.gain; final Object newValue = value;
		if (doBeforeModelDataChange(PN_GAIN, oldValue, newValue, null)) {
			this.gain = value;
			doAfterModelDataChange(PN_GAIN, oldValue, newValue, null);
		}
	}	

	//---- Property measured de type boolean
	
	/**
	 * Retourne la propriété measured de type boolean
	 * @return
	 * 			boolean
	 */
	public boolean isMeasured() {
		return this.measured;
	}
	
	/**
	 * Définit la propriété measured de type boolean
	 */
	public void setMeasured(boolean value) {
		final Object oldValue = this.measured; final Object newValue = value;
		if (doBeforeModelDataChange(PN_MEASURED, oldValue, newValue, null)) {
			this.measured = value;
			doAfterModelDataChange(PN_MEASURED, oldValue, newValue, null);
		}
	}	

	//---- Property interpolated de type boolean
	
	/**
	 * Retourne la propriété interpolated de type boolean
	 * @return
	 * 			boolean
	 */
	public boolean isInterpolated() {
		return this.interpolated;
	}
	
	/**
	 * Définit la propriété interpolated de type boolean
	 */
	public void setInterpolated(boolean value) {
		final Object oldValue = this.interpolated; final Object newValue = value;
		if (doBeforeModelDataChange(PN_INTERPOLATED, oldValue, newValue, null)) {
			this.interpolated = value;
			doAfterModelDataChange(PN_INTERPOLATED, oldValue, newValue, null);
		}
	}	

	//---- Property gainRef de type Gain
	
	/**
	 * Retourne la propriété gainRef de type Gain
	 * @return
	 * 			Gain
	 */
	public Gain getGainRef() {
		return this.gainRef;
	}
	
	/**
	 * Définit la propriété gainRef de type Gain
	 */
	public void setGainRef(Gain value) {
		final Object oldValue = this.gainRef; final Object newValue = value;
		if (doBeforeModelDataChange(PN_GAINREF, oldValue, newValue, null)) {
			this.gainRef = value;
			doAfterModelDataChange(PN_GAINREF, oldValue, newValue, null);
		}
	}
    
    
    // Snapshots every field into an immutable-style state object; gainRef is converted to its own
    // state, so a null gainRef throws NullPointerException here.
    @Override
    protected BeamState buildState(){
    	int shotId = this.shotId;
   	 	double amplitude = this.amplitude;
   	 	double tof = this.tof;
   	 	double gain = this.gain;
   	 	boolean measured = this.measured;
   	 	boolean interpolated = this.interpolated;
   	 	GainState gainRef = this.gainRef.getState();
    	
   	 	BeamState result = new BeamState(
   	 		shotId,
   	 		amplitude,
   	 		tof,
   	 		gain,
   	 		measured,
   	 		interpolated,
   	 		gainRef
   	 	);
   	 	
	    return result;
	 }			
	
	/**
	 * Retourne la classe d'état de l'élément de persistance.
	 * 
	 * @return
	 * 			BeamState
	 */
	@Override
	public BeamState getState(){
		// The cast holds because buildState in this class returns a BeamState.
		return (BeamState) super.getState();
	}
	
	/**
	 * Effectue une copie en profondeur de l'élément de persistance.
	 */
	@Override
    public Beam deepClone(){
    	Beam result;
    
    	// The superclass copy carries the primitive fields; only the Gain reference needs a new
    	// object, else both beams would share and mutate one Gain.
    	result = (Beam) super.deepClone();
    	
    	if (this.gainRef != null){
    		// The clone is passed as the new parent, so the copied Gain belongs to the copy, not
    		// the original.
    		result.gainRef = (Gain) this.gainRef.deepClone(result);
    	}
    	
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
	  	  
		// Exact class match is required, so a subclass instance is never deep-equal to a Beam even
		// with identical fields.
		if (other == this) return true;
		if (other == null || getClass() != other.getClass())
	        return false;
		
		
		result = super.deepEquals(other);

		if (result) {
			Beam beamInfo = (Beam) other;
			// Doubles are compared with ==, so NaN never equals NaN and 0.0 equals -0.0; a Beam
			// holding NaN is not deep-equal to its own clone.
			result = (this.shotId == beamInfo.shotId)
				&& (this.amplitude == beamInfo.amplitude)
				&& (this.tof == beamInfo.tof)
				&& (this.gain == beamInfo.gain)
				&& (this.measured == beamInfo.measured)
				&& (this.interpolated == beamInfo.interpolated)
				&& (deepEquals(this.gainRef, beamInfo.gainRef));
		}
		

		return result;
    }

	protected String getClassName() {
		return "Beam";
	}
    
}
