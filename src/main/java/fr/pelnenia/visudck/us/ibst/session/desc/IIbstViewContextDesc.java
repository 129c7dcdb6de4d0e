package fr.pelnenia.visudck.us.ibst.session.desc;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;

/**
 * 
 * Interface decrivant les fonctionnalites d'un contexte d'edition de donnees d'origine MTPAC (ie. contexte exploitant la DLL)
 *
 */
public interface IIbstViewContextDesc {
	
	/** Voies sondes par axe : les GrObj fournissent differentes vues d'une meme voie */
	boolean hasVoies();
	
	/** Indique si le fichier de donnees charge un unique fichier parcours */
	boolean hasRayPath();
	
	/** Geometrie parallelepipedique */
	boolean hasGeomParal();
	
	/** Geometrie cylindrique */
	boolean hasGeomCylindr();
	
	/** Signaux temporels (pre traitement profilo) */
	boolean hasSignals();
	
	/** Vues superposes pour chaque tir */
	boolean hasTirs();
	
	/** Vues superposes / differencies pour chaque rafale ou sequence */
	boolean hasSequences();
	
	/** Vues superposes / differencies pour chaque ligne */
	boolean hasRafales();
	
	/** Vues repitee pour chaque ligne */
	boolean hasLignes();
	
	/** Acquisition manuelle */
	boolean isMonoShot();
	
	/**
	 * @return retourne le contexte d'edition associe
	 */
	IIbstViewContext getViewContext();
}
