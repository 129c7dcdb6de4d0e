/*
 * Loads the native library when the class is initialised, adding a "D" suffix to its name when the
 * DEBUG system property is "true". JNA strings are forced to UTF-8 before any binding is made.
 * Native functions are reached two ways: the JNA interface CivaCallLibrary.INSTANCE, and the
 * static JNI native methods declared below. Factory methods wrap raw native pointers into
 * algorithm objects, and build CAO 2.5D profiles and pieces through the APICivaLibrary singleton.
 */
package fr.pelnenia.apiCivaUT;

import com.sun.jna.win32.StdCallLibrary;

import fr.pelnenia.apiCivaUT.internal.ICADGeometry2DNatives;
import fr.pelnenia.apiCivaUT.internal.IHiddenNatives;
import fr.pelnenia.apiCivaUT.internal.LibAPICivaUTStandIn;
import fr.pelnenia.apiCivaUT.see.APIAlgoSEE;
import fr.pelnenia.apiCivaUT.see.IAPIAlgoSEE;
import fr.pelnenia.apiCivaUT.tof.APIAlgoTOF;
import fr.pelnenia.apiCivaUT.tof.IAPIAlgoTOF;
import fr.pelnenia.apiCivaUT.tof.TOFComputationZone;
import fr.pelnenia.apiCivaUT.tof.TOFSimulationOptions;
import fr.pelnenia.apiCivaUT.v3d.JV3DGeometry;
import fr.pelnenia.reglageus.ImpAPIReglageUS;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class APICivaUTModel {
	
	static String s_LIBRARY = "libAPICivaUT";
	
	static {
	    // This must run before JNA binds or converts any string, so that DXF text and other
	    // strings cross the native boundary as UTF-8.
	    System.setProperty("jna.encoding", StandardCharsets.UTF_8.name());
		String sDebug = System.getProperty("DEBUG");
		if((sDebug!=null) && (sDebug.equalsIgnoreCase("true"))) {
			// With DEBUG=true the name becomes "libAPICivaUTD"; the comparison ignores case, so
			// "TRUE" works as well.
			s_LIBRARY += "D";
		}
		try {
			System.loadLibrary(s_LIBRARY);
		} catch (UnsatisfiedLinkError e) {
			// Absent here: CivaCallLibrary answers through LibAPICivaUTStandIn, the natives below
			// through the stand-in native library.
			LibAPICivaUTStandIn.loadNatives();
		}
		// Printed whether or not loadLibrary succeeded.
		System.out.println("Loading " + s_LIBRARY + " ...");
	}

	public interface CivaCallLibrary extends StdCallLibrary, ICivaCallLibrary, ICADGeometry2DNatives, IHiddenNatives {
		/**
		 * Reading s_LIBRARY, which is not a compile-time constant, initialises APICivaUTModel
		 * first. The DEBUG suffix and the UTF-8 encoding are therefore in place before the
		 * interface is bound, even when only CivaCallLibrary.INSTANCE is accessed.
		 */
		CivaCallLibrary INSTANCE = LibAPICivaUTStandIn.load(s_LIBRARY, CivaCallLibrary.class);
	}
	
	public static APICivaLibrary getWrapLibrary() {
		return APICivaLibrary.getInstance();
	}
	
	public static IAPIAlgoTOF buildAPIAlgoTOF(long p_modCtrlUS, long p_ModRegME_ModBlocLois, TOFSimulationOptions opt, TOFComputationZone zone, int typeModesE, int typeModesR) {
		return new APIAlgoTOF(p_modCtrlUS, p_ModRegME_ModBlocLois, opt, zone, typeModesE, typeModesR);
	}
	
	public static IAPIAlgoSEE buildAPIAlgoSEE(long p_modCtrlUS, long p_ModRegME_ModBlocLois, TOFComputationZone zone, int waveTypeE, int waveTypeR,int defectType, double orientation, double precision) {
		return new APIAlgoSEE(p_modCtrlUS, p_ModRegME_ModBlocLois, zone, waveTypeE, waveTypeR, defectType, orientation, precision);
	}
	
	public static IAPIAlgoSEE buildAPIAlgoSEE(long p_modCtrlUS, long p_ModRegME_ModBlocLois, TOFComputationZone zone, String mode, int defectType, double orientation, double precision) {
		return new APIAlgoSEE(p_modCtrlUS, p_ModRegME_ModBlocLois, zone, mode, defectType, orientation, precision);
	}
	
	/**
	 * The DXF text is turned into a native profile pointer; the returned object owns it and its
	 * close() deletes it.
	 */
	public static IAPIDataProfile buildAPIDataProfile(String dxfContent) {
		return new APIDataProfile(APICivaUTModel.getWrapLibrary().buildCAO2D5ProfileFromContent(dxfContent));
	}

	/**
	 * A plane extrusion passes its direction and extrusion dimension together with the profile
	 * pointer and the material pointer.
	 */
	public static long initDataPieceCAO2D5Plane(IAPIDataProfile profile, ModelExtrusionPlane extrusion, long p_dataMateriauIsotrope){
		return APICivaUTModel.getWrapLibrary().initDataPieceCao2D5Trans(extrusion.getDirection(), extrusion.getDimExtrusion(), profile.getProfilePtr(), p_dataMateriauIsotrope);
	}
	
	/**
	 * A revolution passes its radius and angular sector instead of a direction.
	 */
	public static long initDataPieceCAO2D5Cyl(IAPIDataProfile profile, ModelExtrusionCyl extrusion, long p_dataMateriauIsotrope){
		return APICivaUTModel.getWrapLibrary().initDataPieceCao2D5Revol(extrusion.getRayonRevol(), extrusion.getSecteurAngulaire(), profile.getProfilePtr(), p_dataMateriauIsotrope);
	}

    /**
     * These static natives bind by JNI symbol name against the library loaded in the static block,
     * not through the JNA interface, so calling one before this class is initialised fails to
     * link.
     */
    public static native void buildAPIReglageUS(ByteBuffer httpContent, ImpAPIReglageUS apiReglage, long mod_piece, long mod_ctrlUS);
    public static native long buildModRegMEFromAPIReglageUS(ImpAPIReglageUS apiReglage, long mod_piece, long mod_ctrlUS, long data_materiau, long mModBlocLois);
    public static native long buildModRegME_ModBlocLois_WithLaws(ImpAPIReglageUS apiReglage, long mod_piece, long mod_ctrlUS, long data_materiau, long mModBlocLois);
	//TOF
	public static native ByteBuffer getRaypathBufferHeader(long ptr, int wave, int refl, double maxDist, boolean antip, boolean accurate);
	public static native ByteBuffer getRaypathBufferData(long ptr, int wave, int refl, double maxDist, boolean antip, boolean accurate);
	public static native void removeBufferHeaderData(long ptr, int wave, int refl, double maxDist, boolean antip, boolean accurate);
	public static native int getNumeroSegmentDansPiece(long ptr);
	public static native boolean isNumeroSegmentDansPieceOK(long ptr);
	public static native long buildRaypathSupportZoneFixedSequence(long ptr, int indDefUS, int numSeg, int indMed, double maxDist, boolean antip, boolean accurate, boolean sequential, double resolution);
	public static native long buildRaypathSupportZoneFixedShot(long ptr, int indDefUS, int numSeg, int indMed, double maxDist, boolean antip, boolean accurate, boolean sequential, double resolution);
	public static native boolean[] rasterizeRaypathSupportZone(long ptr, double[] posRepere2d, int[] dim, double[] tofs);
	public static native double[] getBlocks2DRaypathSupportZone(long ptr, double[] repere);
	public static native double[] getBlocks3DRaypathSupportZone(long ptr);
	public static native void writeMesh2DRaypathSupportZone(long ptr, double[] repere, String path, int colorBarOption);
	public static native void writeMesh3DRaypathSupportZone(long ptr, String path, int colorBarOption);
	public static native void deleteRaypathSupportZone(long ptr);

	public static native int getPieceNVolumes(long ptr);
	public static native JV3DGeometry buildPieceVolumeInfoObjet(long ptr, int num_volm);

	public static native ByteBuffer buildDataFTP(long p_modCtrlUS, long p_ModRegME_ModBlocLois, long p_SimulationOptionsFTP, long p_DataMateriauPiece, 	int typeExcitation, 	int typeModesSortantesEmission, 	int typeModesSortantesReception, 	double[] positions_zone,	 	int number);
	public static native ByteBuffer buildDataTOF(long p_modCtrlUS, long p_ModRegME_ModBlocLois, long p_SimulationOptionsFTP, long p_DataMateriauPiece, 	double[] positions_zone, 	int number, 	double repere[], 	double xpas, 	int nbPasx, 	double ypas, 	int nbPasy, 	int typeExcitation, 	int typeModesE, 	int typeModesR);
	public static native ByteBuffer buildDataSEE(long p_modCtrlUS, long p_ModRegME_ModBlocLois, long p_SimulationOptions, 	double repere[], 	double xpas, 	int nbPasx, 	double ypas, 	int nbPasy, 	String mode, 	int defectType, 	double orientation, 	double precision);
	
}
