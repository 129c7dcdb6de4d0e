package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.uimodel.state.AxeCodeurState;
import fr.pelnenia.impact.uimodel.state.BrasSinusState;
import fr.pelnenia.impact.uimodel.state.DateTimeInfoState;
import fr.pelnenia.impact.uimodel.state.InfoVersionState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * 		<span lang="fr">
 * 		Classe Java pour brasSinus.
 * 
 * <p>Le fragment de schema suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="brasSinus">
 *   &lt;complexContent>
 *     &lt;restriction base="{}codeurMeca">
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * </span>
* 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "brasSinus")
public class BrasSinus
    extends CodeurMeca
{

    
    
    /**
     * Reads inherited codeur fields; axe, creationDate and creationVersion are dereferenced
     * without null checks and throw if absent.
     */
    @Override
    protected BrasSinusState buildState(){
    	EnumMode mode = this.mode;
   	 	boolean configByExternalSw = this.configByExternalSw;
   	 	boolean motorized = this.motorized;
   	 	String idNom = this.idNom;
   	 	String idImage = this.idImage;
   	 	int input = this.input;
   	 	double resolution = this.resolution;
   	 	List<AxeCodeurState> axe = ((ObservableListImpact) this.axe).getState();
   	 	DateTimeInfoState creationDate = this.creationDate.getState();
   	 	InfoVersionState creationVersion = this.creationVersion.getState();
   	 	// The model version is fixed in the state, not taken from any field, so every BrasSinus
   	 	// state carries "1.1".
   	 	final String MODEL_VERSION = "1.1";
    	
   	 	BrasSinusState result = new BrasSinusState(
   	 		etat,
   	 		idNom,
   	 		idImage,
   	 		input,
   	 		resolution,
   	 		axe,
   	 		creationDate,
   	 		creationVersion,
   	 		MODEL_VERSION,
   	 		mode,
   	 		configByExternalSw,
   	 		motorized
   	 	);
   	 	
	    return result;
	 }			
	
	/**
	 * Retourne la classe d'état de l'élément de persistance.
	 * 
	 * @return
	 * 			BrasSinusState
	 */
	@Override
	public BrasSinusState getState(){
		return (BrasSinusState) super.getState();
	}
	
	/**
	 * Effectue une copie en profondeur de l'élément de persistance.
	 */
	@Override
    public BrasSinus deepClone(){
    	BrasSinus result;
    
    	// No fields of its own, so the inherited deep copy is complete.
    	result = (BrasSinus) super.deepClone();
    	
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
		
		
		// Equality rests entirely on the inherited fields once the runtime classes match.
		result = super.deepEquals(other);

		return result;
    }

	@Override
	protected String getClassName() {
		return "BrasSinus";
	}
    
}
