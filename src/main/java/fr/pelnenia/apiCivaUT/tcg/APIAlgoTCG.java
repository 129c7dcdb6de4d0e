/*
 * Runs native TCG calibration computations and turns their results into Java result objects. Both
 * methods describe the calibration to the native library through initDataEtalonnageUS, using the
 * hole depths and diameter from TrouGeneratrice and the block from PieceEtalon. They then run the
 * compute call, read the counts and the reference amplitude from the result handle, copy the
 * values into a Java array, free the native result and wrap the copy. computeTCG gives values per
 * sequence and shot, and computeTCG4TFM gives values per column of a focusing zone.
 */
package fr.pelnenia.apiCivaUT.tcg;

import com.sun.jna.Pointer;

import fr.pelnenia.apiCivaUT.APICivaUTModel;
import fr.pelnenia.apiCivaUT.tof.TOFComputationZone;

import java.util.Arrays;

public class APIAlgoTCG {

	/**
	 * Compute the TCG calibration data for the given side-drilled hole depths and calibration block.
	 * 
	 * @param p_ModCtrlus
	 * @param p_ModRegME_ModBlocLois
	 * @param trougene
	 * @param piece
	 * @param typeOndeEtalonnage
	 * @return {@link ITCGResult}
	 */
	public static ITCGResult computeTCG(long p_ModCtrlus,	long p_ModRegME_ModBlocLois, TrouGeneratrice trougene, PieceEtalon piece, int typeOndeEtalonnage) {
		double[] profondeurs_mm = trougene.getProfondeur();
		// The native call takes the depth array together with its length.
		int nb_profondeurs_mm = trougene.getProfondeur().length;
		double diametre_mm = trougene.getDiametre();


		// Fixed inputs: calibration type 3, materiauPieceCourant and traducteurCourant set to
		// true, and a zero material handle.
		int typeEtalonnage = 3;
		boolean materiauPieceCourant = true;
		long p_dataMateriau = 0L;
		boolean traducteurCourant = true;


		double epaisseur = piece.getEpaisseur();
		int typePieceEtalon = piece.getTypePieceEtalon();
		int typeCtrlEtalonCyl = piece.getTypeCtrlEtalonCyl();
		int typeCtrl = piece.getTypeCtrl();
		double rayon = piece.getRayon();

		// Builds the native calibration description that TCG_compute consumes next.
		long p_dataEtalonnageUS =  APICivaUTModel.CivaCallLibrary.INSTANCE.initDataEtalonnageUS(typeEtalonnage,
				diametre_mm,  epaisseur,  profondeurs_mm,  nb_profondeurs_mm,
				typePieceEtalon, typeCtrlEtalonCyl, typeCtrl, rayon,
				materiauPieceCourant, p_dataMateriau, traducteurCourant,
				typeOndeEtalonnage);

		long p_res = APICivaUTModel.CivaCallLibrary.INSTANCE.TCG_compute(p_ModCtrlus,	p_ModRegME_ModBlocLois, p_dataEtalonnageUS);

		int nbRes = APICivaUTModel.CivaCallLibrary.INSTANCE.TCG_getNbRes(p_res);
		double ref = APICivaUTModel.CivaCallLibrary.INSTANCE.TCG_getRef(p_res);
		int nbSeq = APICivaUTModel.CivaCallLibrary.INSTANCE.TCG_getNbSeq(p_res);
		int nbTir = APICivaUTModel.CivaCallLibrary.INSTANCE.TCG_getNbTir(p_res);
		// Each entry is a pair of doubles, time then amplitude, so nbRes * nbSeq * nbTir * 2
		// values are read. For example, 4 results over 2 sequences and 3 shots read 48 doubles.
		Pointer p_val = APICivaUTModel.CivaCallLibrary.INSTANCE.TCG_getValues(p_res);

		// copy the native values before the native result is freed
		double[] resArray = p_val.getDoubleArray(0, nbRes * nbSeq * nbTir * 2);
		double[] copyArray = Arrays.copyOf(resArray, resArray.length);

		// Freeing comes after the read, and p_val is not used afterwards because its values now
		// live in copyArray.
		APICivaUTModel.CivaCallLibrary.INSTANCE.TCG_freeResult(p_res);

		// nbRes is not passed, because TCGResult recovers it as the array length divided by nbSeq
		// * nbTir * 2.
		return new TCGResult(copyArray, ref, nbSeq, nbTir);
	}
	
	/**
	 * Compute the TCG calibration data over the focusing zone grid (TFM).
	 * 
	 * @param p_ModCtrlus
	 * @param p_ModRegME_ModBlocLois
	 * @param zone
	 * @param trougene
	 * @param piece
	 * @param typeOndeEtalonnage
	 * @return {@link ITCG4TFMResult}
	 */
	public static ITCG4TFMResult computeTCG4TFM(long p_ModCtrlus,	long p_ModRegME_ModBlocLois,
			TOFComputationZone zone, TrouGeneratrice trougene, PieceEtalon piece, int typeOndeEtalonnage) {
		double[] profondeurs_mm = trougene.getProfondeur();
		int nb_profondeurs_mm = trougene.getProfondeur().length;
		double diametre_mm = trougene.getDiametre();


		// Same fixed calibration inputs as in computeTCG.
		int typeEtalonnage = 3;
		boolean materiauPieceCourant = true;
		long p_dataMateriau = 0L;
		boolean traducteurCourant = true;


		double epaisseur = piece.getEpaisseur();
		int typePieceEtalon = piece.getTypePieceEtalon();
		int typeCtrlEtalonCyl = piece.getTypeCtrlEtalonCyl();
		int typeCtrl = piece.getTypeCtrl();
		double rayon = piece.getRayon();

		long p_dataEtalonnageUS =  APICivaUTModel.CivaCallLibrary.INSTANCE.initDataEtalonnageUS(typeEtalonnage,
				diametre_mm,  epaisseur,  profondeurs_mm,  nb_profondeurs_mm,
				typePieceEtalon, typeCtrlEtalonCyl, typeCtrl, rayon,
				materiauPieceCourant, p_dataMateriau, traducteurCourant,
				typeOndeEtalonnage);

		
		// The zone's frame, steps and point counts are passed as given, whereas APIAlgoSEE passes
		// the counts minus one.
		double[] repereFocusingZone = zone.getRepere();
		double xpas = zone.getXpas(); 
		int nbX = zone.getNbptsx(); 
		double ypas = zone.getYpas();
		int nbY = zone.getNbptsy();
		
		long p_res = APICivaUTModel.CivaCallLibrary.INSTANCE.TCG4TFM_compute(p_ModCtrlus,	p_ModRegME_ModBlocLois, p_dataEtalonnageUS,
				repereFocusingZone, xpas, nbX, ypas, nbY);

		// There are no sequence or shot counts here. Values are read as nbRes * nbCol pairs, so 5
		// results over 20 columns read 200 doubles.
		int nbRes = APICivaUTModel.CivaCallLibrary.INSTANCE.TCG_getNbRes(p_res);
		double ref = APICivaUTModel.CivaCallLibrary.INSTANCE.TCG_getRef(p_res);
		int nbCol = APICivaUTModel.CivaCallLibrary.INSTANCE.TCG_getNbCol(p_res);
		Pointer p_val = APICivaUTModel.CivaCallLibrary.INSTANCE.TCG_getValues(p_res);

		// copy the native values before the native result is freed
		double[] resArray = p_val.getDoubleArray(0, nbRes * nbCol * 2);
		double[] copyArray = Arrays.copyOf(resArray, resArray.length);

		APICivaUTModel.CivaCallLibrary.INSTANCE.TCG_freeResult(p_res);

		// TCG4TFMResult recovers nbRes as the array length divided by nbCol * 2.
		return new TCG4TFMResult(copyArray, ref, nbCol);
	}

}
