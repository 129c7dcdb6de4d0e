package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.uimodel.state.BeamBalancingState;
import fr.pelnenia.impact.uimodel.state.BeamState;
import fr.pelnenia.impact.uimodel.state.GainState;
import fr.pelnenia.impact.uimodel.state.PorteState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * 		<span lang="fr">
 * 		Classe Java pour BeamBalancing.
 * 
 * <p>Le fragment de schema suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="beamBalancing">
 *   &lt;complexContent>
 *     &lt;extension base="{}etape">
 *       &lt;sequence>
 *         &lt;element name="depart" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="profondeur" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="gain" type="{}gain"/>
 *         &lt;element name="prf" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="beams" type="{}beam" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="gate" type="{}porte"/>
 *         &lt;element name="mode" type="{}EnumBeamBalancingMode"/>
 *         &lt;element name="balanced" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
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
@XmlType(name = "beamBalancing", propOrder = {
    "depart",
    "profondeur",
    "gain",
    "prf",
    "beams",
    "gate",
    "mode",
    "balanced"
})
public class BeamBalancing
    extends Etape
{

    protected double depart;
    protected double profondeur;
    // Required in the schema; buildState dereferences gain, gate and beams with no null check.
    @XmlElement(required = true)
    protected Gain gain;
    protected double prf;
    // Created at field initialisation so the list exists before the constructor links it to this
    // owner.
    protected List<Beam> beams = new ObservableListImpact<Beam>();
    @XmlElement(required = true)
    protected Porte gate;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumBeamBalancingMode mode;
    protected boolean balanced;
	
	public static final String PN_DEPART = "depart";
	public static final String PN_PROFONDEUR = "profondeur";
	public static final String PN_GAIN = "gain";
	public static final String PN_PRF = "prf";
	public static final String PN_BEAMS = "beams";
	public static final String PN_GATE = "gate";
	public static final String PN_MODE = "mode";
	public static final String PN_BALANCED = "balanced";
	public BeamBalancing(){
		super();
		// Links the list to this object so additions and removals are reported through the owner;
		// a list swapped in later by the getter is not linked here.
		if (beams != null) ((ObservableListImpact) beams).initParent(this);
	}

	//---- Property depart de type double
	
	/**
	 * Retourne la propriété depart de type double
	 * @return
	 * 			double
	 */
	public double getDepart() {
		return this.depart;
	}
	
	/**
	 * Définit la propriété depart de type double
	 */
	public void setDepart(double value) {
		final Object oldValue = this.depart; final Object newValue = value;
		if (doBeforeModelDataChange(PN_DEPART, oldValue, newValue, null)) {
			this.depart = value;
			doAfterModelDataChange(PN_DEPART, oldValue, newValue, null);
		}
	}	

	//---- Property profondeur de type double
	
	/**
	 * Retourne la propriété profondeur de type double
	 * @return
	 * 			double
	 */
	public double getProfondeur() {
		return this.profondeur;
	}
	
	/**
	 * Définit la propriété profondeur de type double
	 */
	public void setProfondeur(double value) {
		final Object oldValue = this.profondeur; final Object newValue = value;
		if (doBeforeModelDataChange(PN_PROFONDEUR, oldValue, newValue, null)) {
			this.profondeur = value;
			doAfterModelDataChange(PN_PROFONDEUR, oldValue, newValue, null);
		}
	}	

	//---- Property gain de type Gain
	
	/**
	 * Retourne la propriété gain de type Gain
	 * @return
	 * 			Gain
	 */
	public Gain getGain() {
		return this.gain;
	}
	
	/**
	 * Définit la propriété gain de type Gain
	 */
	public void setGain(Gain value) {
		final Object oldValue = this.gain; final Object newValue = value;
		if (doBeforeModelDataChange(PN_GAIN, oldValue, newValue, null)) {
			this.gain = value;
			doAfterModelDataChange(PN_GAIN, oldValue, newValue, null);
		}
	}	

	//---- Property prf de type double
	
	/**
	 * Retourne la propriété prf de type double
	 * @return
	 * 			double
	 */
	public double getPrf() {
		return this.prf;
	}
	
	/**
	 * Définit la propriété prf de type double
	 */
	public void setPrf(double value) {
		final Object oldValue = this.prf; final Object newValue = value;
		if (doBeforeModelDataChange(PN_PRF, oldValue, newValue, null)) {
			this.prf = value;
			doAfterModelDataChange(PN_PRF, oldValue, newValue, null);
		}
	}	

	//---- Property beams de type Beam
	
	/**
	 * Retourne la propriété beams de type Beam
	 * @return
	 * 			List&lt;Beam&gt;
	 */
	public List<Beam> getBeams() {
		// Lazily recreates the list if it was nulled, for instance by unmarshalling; the new list
		// is not given a parent.
		if (beams == null) {
        	beams = new ObservableListImpact<Beam>();
        }
		return this.beams;
	}
	
	//---- Property gate de type Porte
	
	/**
	 * Retourne la propriété gate de type Porte
	 * @return
	 * 			Porte
	 */
	public Porte getGate() {
		return this.gate;
	}
	
	/**
	 * Définit la propriété gate de type Porte
	 */
	public void setGate(Porte value) {
		final Object oldValue = this.gate; final Object newValue = value;
		if (doBeforeModelDataChange(PN_GATE, oldValue, newValue, null)) {
			this.gate = value;
			doAfterModelDataChange(PN_GATE, oldValue, newValue, null);
		}
	}	

	//---- Property mode de type EnumBeamBalancingMode
	
	/**
	 * Retourne la propriété mode de type EnumBeamBalancingMode
	 * @return
	 * 			EnumBeamBalancingMode
	 */
	public EnumBeamBalancingMode getMode() {
		return this.mode;
	}
	
	/**
	 * Définit la propriété mode de type EnumBeamBalancingMode
	 */
	public void setMode(EnumBeamBalancingMode value) {
		final Object oldValue = this.mode; final Object newValue = value;
		if (doBeforeModelDataChange(PN_MODE, oldValue, newValue, null)) {
			this.mode = value;
			doAfterModelDataChange(PN_MODE, oldValue, newValue, null);
		}
	}	

	//---- Property balanced de type boolean
	
	/**
	 * Retourne la propriété balanced de type boolean
	 * @return
	 * 			boolean
	 */
	public boolean isBalanced() {
		return this.balanced;
	}
	
	/**
	 * Définit la propriété balanced de type boolean
	 */
	public void setBalanced(boolean value) {
		final Object oldValue = this.balanced; final Object newValue = value;
		if (doBeforeModelDataChange(PN_BALANCED, oldValue, newValue, null)) {
			this.balanced = value;
			doAfterModelDataChange(PN_BALANCED, oldValue, newValue, null);
		}
	}
    
    @Override
    protected BeamBalancingState buildState(){
    	double depart = this.depart;
   	 	double profondeur = this.profondeur;
   	 	// Every child object is converted to its state, so a null gain or gate throws
   	 	// NullPointerException.
   	 	GainState gain = this.gain.getState();
   	 	double prf = this.prf;
   	 	// The list converts each Beam to its BeamState in order.
   	 	List<BeamState> beams = ((ObservableListImpact) this.beams).getState();
   	 	PorteState gate = this.gate.getState();
   	 	EnumBeamBalancingMode mode = this.mode;
   	 	boolean balanced = this.balanced;
    	
   	 	BeamBalancingState result = new BeamBalancingState(
   	 		etat,
   	 		depart,
   	 		profondeur,
   	 		gain,
   	 		prf,
   	 		beams,
   	 		gate,
   	 		mode,
   	 		balanced
   	 	);
   	 	
	    return result;
	 }			
	
	/**
	 * Retourne la classe d'état de l'élément de persistance.
	 * 
	 * @return
	 * 			BeamBalancingState
	 */
	@Override
	public BeamBalancingState getState(){
		return (BeamBalancingState) super.getState();
	}
	
	/**
	 * Effectue une copie en profondeur de l'élément de persistance.
	 */
	@Override
    public BeamBalancing deepClone(){
    	BeamBalancing result;
    
    	// The superclass copy leaves object fields pointing at the original's objects; each one
    	// below is replaced by a copy owned by the clone.
    	result = (BeamBalancing) super.deepClone();
    	
    	if (this.gain != null){
    		result.gain = (Gain) this.gain.deepClone(result);
    	}
    	if (this.beams != null){
    		// The list is cloned with the new owner so its elements and parent link belong to the
    		// copy.
    		result.beams = ((ObservableListImpact) this.beams).deepClone(result);
    	}
    	if (this.gate != null){
    		result.gate = (Porte) this.gate.deepClone(result);
    	}
    	if (this.mode != null){
    		// An enum constant is shared, not copied; this reassignment keeps the value the
    		// superclass copy already gave.
    		result.mode = this.mode;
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
			BeamBalancing beamBalancingInfo = (BeamBalancing) other;
			// Double fields use ==, so NaN values make two otherwise equal objects unequal.
			result = (this.depart == beamBalancingInfo.depart)
				&& (this.profondeur == beamBalancingInfo.profondeur)
				&& (deepEquals(this.gain, beamBalancingInfo.gain))
				&& (this.prf == beamBalancingInfo.prf)
				&& (deepEquals(this.beams, beamBalancingInfo.beams))
				&& (deepEquals(this.gate, beamBalancingInfo.gate))
				&& (deepEquals(this.mode, beamBalancingInfo.mode))
				&& (this.balanced == beamBalancingInfo.balanced);
		}
		

		return result;
    }

	@Override
	protected String getClassName() {
		return "BeamBalancing";
	}
}
