/*
 * Uses the same loading pattern as APICivaUTModel, for the 4C library. Here a failed loadLibrary
 * is swallowed, and only the JNA interface INSTANCE is bound. The static methods forward unchanged
 * to the APICivaLibrary4C singleton. Sizes and point counts come back through IntByReference
 * arguments, which pass an int by reference so the callee can write it.
 */
package fr.pelnenia.apiCivaUT;

import com.sun.jna.ptr.IntByReference;
import com.sun.jna.win32.StdCallLibrary;

import fr.pelnenia.apiCivaUT.internal.ICADGeometry2DNatives;
import fr.pelnenia.apiCivaUT.internal.IHiddenNatives;
import fr.pelnenia.apiCivaUT.internal.LibAPICivaUTStandIn;

import java.nio.charset.StandardCharsets;

public class APICivaUTModel4C {	

	static String s_LIBRARY = "libAPICivaUT4C";
	
	static {
	    System.setProperty("jna.encoding", StandardCharsets.UTF_8.name());
		String sDebug = System.getProperty("DEBUG");
		// With the system property DEBUG=true, the library name becomes "libAPICivaUT4CD".
		if ((sDebug != null) && (sDebug.equalsIgnoreCase("true"))) {
			s_LIBRARY += "D";
		}
		try {
			System.loadLibrary(s_LIBRARY);
		} catch (UnsatisfiedLinkError e) {
			// Absent here: CivaCallLibrary4C answers through LibAPICivaUTStandIn.
		}
		System.out.println("Loading " + s_LIBRARY + " ...");
	}
	
	public interface CivaCallLibrary4C extends StdCallLibrary, ICivaCallLibrary4C, ICADGeometry2DNatives, IHiddenNatives {	
		/**
		 * Reading s_LIBRARY initialises the outer class, so the DEBUG suffix is applied before
		 * binding.
		 */
		CivaCallLibrary4C INSTANCE = LibAPICivaUTStandIn.load(s_LIBRARY, CivaCallLibrary4C.class);
	}
	
	public static APICivaLibrary4C getWrapLibrary() {
		return APICivaLibrary4C.getInstance();
	}
	
	/**
	 * Returns a native pointer as a long; the matching size is expected in pSizeTrajet rather than
	 * in the return value.
	 */
	public static long getListRetardsEmission4C(long modCtrlUS, int indDefUS, int numSeg, int indMed, IntByReference pSizeTrajet){
		return getWrapLibrary().getListRetardsEmission4C(modCtrlUS, indDefUS, numSeg, indMed, pSizeTrajet);
	}
	
	public static long getRaypathBufferHeader4C(long ptr, int wave, int refl, double maxDist, boolean antip, boolean accurate, IntByReference pSizeTrajet){
		return getWrapLibrary().getRaypathBufferHeader4C(ptr, wave, refl, maxDist, antip, accurate, pSizeTrajet);
	}

	public static long getRaypathBufferData4C(long ptr, int wave, int refl, double maxDist, boolean antip, boolean accurate, IntByReference pSizeTrajet){
		return getWrapLibrary().getRaypathBufferData4C(ptr, wave, refl, maxDist, antip, accurate, pSizeTrajet);
	}
	
	public static long getRaypath4C(long pointeurTrajet, int posIndex, int seqIndex, int tirIndex, IntByReference pSizeTrajet){
		return getWrapLibrary().getRaypath4C(pointeurTrajet, posIndex, seqIndex, tirIndex, pSizeTrajet);
	}

	/**
	 * The x and y arrays are passed through unchanged with nbProfil; their lengths are not checked
	 * on the Java side.
	 */
	public static long buildProfilPiece2D_34C(long dataP, double s_maxTriangleArea, int nbProfil, double[] x, String[] y, double[] repere){
		return getWrapLibrary().buildProfilPiece2D_34C(dataP, s_maxTriangleArea, nbProfil, x, y, repere);
	}

	/**
	 * Like the other forwarders, returns a native pointer, with the written point count in
	 * NombrePointsEcr.
	 */
	public static long buildDataTOF4C(long pAlgoTOFImpact, long modCtrlUS, long modRegME_ModBlocLois, long pOpt, 
	double[] positions_zone, int number, double repere[], double xpas, int nbPasx, double ypas, int nbPasy, int typeExcitation, int typeModesE, int typeModesR, IntByReference NombrePointsEcr){
		return getWrapLibrary().buildDataTOF4C(pAlgoTOFImpact, modCtrlUS, modRegME_ModBlocLois, pOpt, 	
		positions_zone, number, repere, xpas, nbPasx, ypas, nbPasy, typeExcitation, typeModesE, typeModesR, NombrePointsEcr);
	}
	
}
