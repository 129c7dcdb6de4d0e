/*
 * Static helpers that drive a native FTP impact algorithm through the shared APICivaLibrary
 * wrapper. The handles they use come from an IModelAlgoFTP: runAlgoFTPImpact passes four of them
 * plus a flat position array to APICivaUTModel.buildDataFTP, and getTMin and getTMax read the time
 * bounds for the algorithm handle. Nothing is cached between calls.
 */
package fr.pelnenia.apiCivaUT;

import java.nio.ByteBuffer;

public class APIAlgoFTP {

	


	/**
	 * The model argument is not read; the wrapper alone creates the algorithm handle.
	 */
	public static long buildAlgoFTPImpact(IModelAlgoFTP m){
		APICivaLibrary wl = APICivaUTModel.getWrapLibrary();
		return wl.buildAlgoFTPImpact();

	}

	public static ByteBuffer runAlgoFTPImpact(IModelAlgoFTP m,  
			int typeMode, 
			int typeCalculTps, 
			int modeER, 
			double[] positions){

		// These four handles must already exist in the model; they are passed through unchanged.
		long p_AlgoFTPImpact = m.getAlgoFTPImpact();
		long p_modCtrlUS = m.getModCtrlUSSimple();
		long p_ModRegME_ModBlocLois = m.getModRegME_ModBlocLois();
		long p_dataZone = m.getdataZone();
		// positions holds x, y, z triplets
		int nbPos = positions.length/3;

		// Integer division truncates leftover values: a positions array of length 7 gives nbPos 2.
		ByteBuffer bufferData = APICivaUTModel.buildDataFTP( p_AlgoFTPImpact, 
				p_modCtrlUS, 
				p_ModRegME_ModBlocLois,
				p_dataZone,
				typeMode,
				typeCalculTps,
				modeER,
				positions, 
				nbPos
				);

		return bufferData;
	}



	public static double getTMin( IModelAlgoFTP m) {
		APICivaLibrary wl = APICivaUTModel.getWrapLibrary();
		long p_AlgoFTPImpact = m.getAlgoFTPImpact();
		return wl.getTmin(p_AlgoFTPImpact);


	}

	public static double getTMax(IModelAlgoFTP m) {
		APICivaLibrary wl = APICivaUTModel.getWrapLibrary();
		long p_AlgoFTPImpact = m.getAlgoFTPImpact();
		return wl.getTmax(p_AlgoFTPImpact);

	}

	/**
	 * Takes a raw handle rather than a model and passes it directly to the wrapper's
	 * deleteAlgoFTPImpact.
	 */
	public static void releaseAlgoFTPImpact(long p_AlgoFTPImpact) {
		APICivaLibrary wl = APICivaUTModel.getWrapLibrary();
		wl.deleteAlgoFTPImpact(p_AlgoFTPImpact);

	}
}
