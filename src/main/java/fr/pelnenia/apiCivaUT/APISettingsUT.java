package fr.pelnenia.apiCivaUT;

import fr.pelnenia.reglageus.ImpAPIReglageUS;

import java.nio.ByteBuffer;

/**
 * API de relation avec le module UT
 */
public final class APISettingsUT {

	private APISettingsUT() {
		//le constructeur par défaut ne fait rien et la classe est privée pour empêcher d'avoir une instance (classe utilitaire)
	}

	/**
	 * Détermination des pré-réglages d'acquisition
	 *
	 * @see #buildModRegME_ModBlocLois_PieceSimple
	 */
	
	public static long buildModRegME_ModBlocLois(IModelSettingsUT m, boolean calculTrajetNominal, boolean sabot_ignore) {
		// Uses the full control model, while the simple-piece version uses the simple model and
		// probe use.
		APICivaLibrary wl = APICivaUTModel.getWrapLibrary(); 
		
		long p_modCtrlUS = m.getModCtrlUS();
		long p_dataFoc_E = m.getDataFocalisation_E();
		long p_dataFoc_R = m.getDataFocalisation_R();
		long p_dataBalayage = m.getDataBalayage();
		long p_dataUtilisationTraducteur = m.getDataUtilisationTraducteur();
	
		// The caller owns the returned handle and frees it with releaseModRegME_ModBlocLois.
		return wl.buildModRegME_ModBlocLois(p_modCtrlUS,p_dataUtilisationTraducteur,p_dataFoc_E,p_dataFoc_R,p_dataBalayage,calculTrajetNominal,sabot_ignore);
	}
	
	/**
	 * Détermination des pré-réglages d'acquisition pour la pièce simple
	 *
	 * 
	 * @param m
	 * 			modèle pour la détermination
	 * @return l'ensemble des pré-réglages d'acquisition
	 * @see #buildModRegME_ModBlocLois
	 */
	
	public static long buildModRegME_ModBlocLois_PieceSimple(IModelSettingsUT m, boolean calculTrajetNominal, boolean sabot_ignore) {
		APICivaLibrary wl = APICivaUTModel.getWrapLibrary(); 
		
		long p_modCtrlUS = m.getModCtrlUSSimple();
		long p_dataFoc_E = m.getDataFocalisation_E();
		long p_dataFoc_R = m.getDataFocalisation_R();
		long p_dataBalayage = m.getDataBalayage();
		long p_dataUtilisationTraducteur = m.getDataUtilisationTraducteurPieceSimple();
	
		return wl.buildModRegME_ModBlocLois(p_modCtrlUS,p_dataUtilisationTraducteur,p_dataFoc_E,p_dataFoc_R,p_dataBalayage,calculTrajetNominal,sabot_ignore);
	}

	public static Reglages getReglages(long ptrModUtilisationTraducteur, long ptrModRegMEModBlocLois) {
		ImpAPIReglageUS apiReglage = new ImpAPIReglageUS();
		// A fresh direct 400-byte buffer is given to the native call on each use; direct memory is
		// needed for native access.
		APICivaUTModel.buildAPIReglageUS(ByteBuffer.allocateDirect(400),apiReglage,ptrModUtilisationTraducteur,ptrModRegMEModBlocLois);
		return new Reglages(apiReglage);
	}
	
	/**
	 * Libère un ModRegME_ModBlocLois de son pointeur
	 * 
	 * @param ptrModRegMEModBlocLois
	 * 			pointeur du ptrModRegMEModBlocLois à libérer
	 */
	public static void releaseModRegME_ModBlocLois(long ptrModRegMEModBlocLois) {
		APICivaLibrary wl = APICivaUTModel.getWrapLibrary(); 
		wl.deleteModRegME_ModBlocLois(ptrModRegMEModBlocLois);
	}

}
