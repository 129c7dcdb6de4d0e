/*
 * Builds and releases native control models from the handles an IModelControlUT supplies, all
 * through the APICivaLibrary singleton. Each "Simple" variant reads the simple-piece getters but
 * calls the same native builder as its full counterpart. buildModCtrlUS reads the piece and
 * transducer-use handles from the model, so those must be built and stored first.
 */
package fr.pelnenia.apiCivaUT;

public class APIControlUT {
	
	public static long buildModCtrlUS(IModelControlUT m){
		long p_modPiece = m.getModPiece();
		long p_ModUtilisationTraducteur = m.getModUtilisationTraducteur();
		APICivaLibrary wl = APICivaUTModel.getWrapLibrary();
		return wl.buildModCtrlUS(p_modPiece,p_ModUtilisationTraducteur);
	}
	
	public static long buildModCtrlUSSimple(IModelControlUT m){
		long p_modPiece = m.getModPieceSimple();
		long p_ModUtilisationTraducteur = m.getModUtilisationTraducteurPieceSimple();
		APICivaLibrary wl = APICivaUTModel.getWrapLibrary();
		return wl.buildModCtrlUS(p_modPiece,p_ModUtilisationTraducteur);
	}
	
	public static long buildModPiece(IModelControlUT m) {
		long p_dataPiece = m.getDataPiece();
		long p_dataPieceCtrl = m.getDataPieceCtrl();
		APICivaLibrary wl = APICivaUTModel.getWrapLibrary();
		return wl.buildModPiece(p_dataPiece,p_dataPieceCtrl);
	}
	
	public static long buildModPieceSimple(IModelControlUT m) {
		long p_dataPiece = m.getDataPieceSimple();
		// The simple piece reuses the same getDataPieceCtrl handle as the full piece.
		long p_dataPieceCtrl = m.getDataPieceCtrl();
		APICivaLibrary wl = APICivaUTModel.getWrapLibrary();
		return wl.buildModPiece(p_dataPiece,p_dataPieceCtrl);
	}
	
	public static long buildModUtilisationTraducteur(IModelControlUT m) {
		long p_dataUtilisationTraducteur = m.getDataUtilisationTraducteur();
		APICivaLibrary wl = APICivaUTModel.getWrapLibrary();
		return wl.buildModUtilisationTraducteur(p_dataUtilisationTraducteur);
	}
	
	public static long buildModUtilisationTraducteurPieceSimple(IModelControlUT m) {
		long p_dataUtilisationTraducteur = m.getDataUtilisationTraducteurPieceSimple();
		APICivaLibrary wl = APICivaUTModel.getWrapLibrary();
		return wl.buildModUtilisationTraducteur(p_dataUtilisationTraducteur);
	}
	
	/**
	 * Each release passes the handle to its native delete; the Java side keeps no record, so the
	 * caller must not use a handle after releasing it.
	 */
	public static void releaseModUtilisationTraducteur(long p_ModUtilisationTraducteur) {
		APICivaLibrary wl = APICivaUTModel.getWrapLibrary();
		wl.deleteModUtilisationTraducteur(p_ModUtilisationTraducteur);
	}
	
	public static void releaseModPiece(long p_ModPiece) {		
		APICivaLibrary wl = APICivaUTModel.getWrapLibrary();
		wl.deleteModPiece(p_ModPiece);
	}	
	
	public static void releaseModCtrlUS(long p_ModCtrlUS) {
		APICivaLibrary wl = APICivaUTModel.getWrapLibrary();
		wl.deleteModCtrlUS(p_ModCtrlUS);
	}
	
	public static double[] getRepereControl(IModelControlUT m, int num_trad, int num_inc, int num_bal) {
		long p_ModUtilisationTraducteur = m.getModUtilisationTraducteur();
		APICivaLibrary wl = APICivaUTModel.getWrapLibrary();
		// A fresh twelve-double array is filled in place by the native call and returned, so
		// results never share storage between calls.
		double[] repere = new double[12];
		wl.getRepereControl(p_ModUtilisationTraducteur,num_trad, num_inc, num_bal,repere);
		return repere;
	}
}
