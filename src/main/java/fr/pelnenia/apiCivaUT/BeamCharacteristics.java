package fr.pelnenia.apiCivaUT;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/**
 * Caractéristiques des faisceaux et retour en erreur du calcul
 * 
 */
public class BeamCharacteristics extends Structure {
	/** faisceau focalisé ou non */
	public byte isFocalized;
	
	/** angle d'ouverture */
	public double wideAngle;
	
	/** distance au point focal pour un faisceau focalisé (en m) */
	public double distance;
	
	/** diamètre focal du faisceau (en m) */
	public double focalDiameter;
	
	/** hauteur du point focal du faisceau (en m) */
	public double focalHeight;
	
	/** angle d'ouverture gauche */
	public double leftWideAngle;
	
	/** angle d'ouverture droit */
	public double rightWideAngle;
	
	/** retour en erreur */
	public int error;
	
	/** numéro de version de la structure */
	public int version;

	
	@SuppressWarnings("rawtypes")
	@Override
	protected List getFieldOrder() {
		// Must follow the native struct order exactly; the byte isFocalized comes first, so
		// alignment depends on this order.
		return Arrays.asList(new String[] { "isFocalized", "wideAngle", "distance", "focalDiameter", "focalHeight", "leftWideAngle", "rightWideAngle", "error", "version" });
	} 

}
