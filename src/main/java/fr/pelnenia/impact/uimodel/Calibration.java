package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.CalibrationBartState;
import fr.pelnenia.impact.uimodel.state.CalibrationState;
import fr.pelnenia.impact.uimodel.state.RafalesState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * 		<span lang="fr">
 * 		Classe Java pour calibration.
 * 
 * <p>Le fragment de schema suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="calibration">
 *   &lt;complexContent>
 *     &lt;extension base="{}etape">
 *       &lt;sequence>
 *         &lt;element name="rafales" type="{}rafales"/>
 *         &lt;element name="calibBart" type="{}calibrationBart"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * </span>
* 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "calibration", propOrder = {
    "rafales",
    "calibBart"
})
public class Calibration
    extends Etape
{

    // Both children are required and are dereferenced in buildState without null checks.
    @XmlElement(required = true)
    protected Rafales rafales;
    @XmlElement(required = true)
    protected CalibrationBart calibBart;
	
	public static final String PN_RAFALES = "rafales";
	public static final String PN_CALIBBART = "calibBart";

	//---- Property rafales de type Rafales
	
	/**
	 * Retourne la propriété rafales de type Rafales
	 * @return
	 * 			Rafales
	 */
	public Rafales getRafales() {
		return this.rafales;
	}
	
	/**
	 * Définit la propriété rafales de type Rafales
	 */
	public void setRafales(Rafales value) {
		final Object oldValue = this.rafales; final Object newValue = value;
		if (doBeforeModelDataChange(PN_RAFALES, oldValue, newValue, null)) {
			this.rafales = value;
			doAfterModelDataChange(PN_RAFALES, oldValue, newValue, null);
		}
	}	

	//---- Property calibBart de type CalibrationBart
	
	/**
	 * Retourne la propriété calibBart de type CalibrationBart
	 * @return
	 * 			CalibrationBart
	 */
	public CalibrationBart getCalibBart() {
		return this.calibBart;
	}
	
	/**
	 * Définit la propriété calibBart de type CalibrationBart
	 */
	public void setCalibBart(CalibrationBart value) {
		final Object oldValue = this.calibBart; final Object newValue = value;
		if (doBeforeModelDataChange(PN_CALIBBART, oldValue, newValue, null)) {
			this.calibBart = value;
			doAfterModelDataChange(PN_CALIBBART, oldValue, newValue, null);
		}
	}
    
    
    @Override
    protected CalibrationState buildState(){
    	// A missing rafales or calibBart throws NullPointerException while building the state.
    	RafalesState rafales = this.rafales.getState();
   	 	CalibrationBartState calibBart = this.calibBart.getState();
    	
   	 	CalibrationState result = new CalibrationState(
   	 		etat,
   	 		rafales,
   	 		calibBart
   	 	);
   	 	
	    return result;
	 }			
	
	/**
	 * Retourne la classe d'état de l'élément de persistance.
	 * 
	 * @return
	 * 			CalibrationState
	 */
	@Override
	public CalibrationState getState(){
		return (CalibrationState) super.getState();
	}
	
	/**
	 * Effectue une copie en profondeur de l'élément de persistance.
	 */
	@Override
    public Calibration deepClone(){
    	Calibration result;
    
    	// Both child objects are replaced below so the clone never shares them with the original.
    	result = (Calibration) super.deepClone();
    	
    	if (this.rafales != null){
    		// Each copy gets the clone as parent, keeping ownership inside the new tree.
    		result.rafales = (Rafales) this.rafales.deepClone(result);
    	}
    	if (this.calibBart != null){
    		result.calibBart = (CalibrationBart) this.calibBart.deepClone(result);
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
	  	  
		if (other == this) return true;
		if (other == null || getClass() != other.getClass())
	        return false;
		
		
		result = super.deepEquals(other);

		if (result) {
			Calibration calibrationInfo = (Calibration) other;
			// Children are compared recursively through the shared helper, not by reference.
			result = (deepEquals(this.rafales, calibrationInfo.rafales))
				&& (deepEquals(this.calibBart, calibrationInfo.calibBart));
		}
		

		return result;
    }

	@Override
	protected String getClassName() {
		return "Calibration";
	}
}
