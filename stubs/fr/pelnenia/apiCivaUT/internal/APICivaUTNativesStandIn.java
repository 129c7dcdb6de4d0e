/*
 * Stand-in for the JNI functions of the UT computation engine (libAPICivaUT) that
 * fr.pelnenia.apiCivaUT.APICivaUTModel and fr.pelnenia.apiCivaUT.v3d.JniNativePtr declare as Java
 * native methods: focal-law settings, ray-path buffers and support zones, the specimen's volumes
 * and the FTP/TOF/SEE data. Where the engine is absent, the stand-in native library
 * libAPICivaUTStandIn (stubs/native/apicivaut_standin.c) binds those declarations and forwards each
 * call to the static method of the same name and signature here. As LibAPICivaUTStandIn, it
 * answers so that callers go on, with no computed laws or rays: new handles, no volumes, one plain
 * straight ray path for every shot, no blocks, empty data buffers.
 */
package fr.pelnenia.apiCivaUT.internal;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import fr.pelnenia.apiCivaUT.v3d.JV3DGeometry;
import fr.pelnenia.reglageus.ImpAPIReglageUS;

public final class APICivaUTNativesStandIn {

	private static final int RAYPATH_HEADER_ENTRIES = 65536;

	private static final double[] PLAIN_RAYPATH = { 0, 0, -1, -1, 0, 0, 0, 0, 0, 0, 1, 1 };

	private APICivaUTNativesStandIn() {
	}

	public static void buildAPIReglageUS(ByteBuffer httpContent, ImpAPIReglageUS apiReglage, long modPiece, long modCtrlUS) {
		// no laws are computed: the settings stay as they are
	}

	public static long buildModRegMEFromAPIReglageUS(ImpAPIReglageUS apiReglage, long modPiece, long modCtrlUS, long dataMateriau, long modBlocLois) {
		return LibAPICivaUTStandIn.newHandle();
	}

	public static long buildModRegME_ModBlocLois_WithLaws(ImpAPIReglageUS apiReglage, long modPiece, long modCtrlUS, long dataMateriau, long modBlocLois) {
		return LibAPICivaUTStandIn.newHandle();
	}

	/**
	 * The header holds two native-order ints per ray path (point count, data position in bytes),
	 * in position, sequence, shot order. The stand-in traces no rays and knows no counts, so it
	 * answers RAYPATH_HEADER_ENTRIES entries, enough for any setting's shots, that all point at
	 * the one plain ray path of getRaypathBufferData.
	 */
	public static ByteBuffer getRaypathBufferHeader(long ptr, int wave, int refl, double maxDist, boolean antip, boolean accurate) {
		ByteBuffer header = ByteBuffer.allocateDirect(RAYPATH_HEADER_ENTRIES * 2 * Integer.BYTES).order(ByteOrder.nativeOrder());
		for (int i = 0; i < RAYPATH_HEADER_ENTRIES; i++)
			header.putInt(PLAIN_RAYPATH.length / 4).putInt(0);
		return header;
	}

	/**
	 * The one ray path, native-order doubles (x, y, z, time) per point: straight down the probe
	 * axis from the probe, through the surface at time 0, one length unit per time unit.
	 */
	public static ByteBuffer getRaypathBufferData(long ptr, int wave, int refl, double maxDist, boolean antip, boolean accurate) {
		ByteBuffer data = ByteBuffer.allocateDirect(PLAIN_RAYPATH.length * Double.BYTES).order(ByteOrder.nativeOrder());
		for (double d : PLAIN_RAYPATH)
			data.putDouble(d);
		return data;
	}

	public static void removeBufferHeaderData(long ptr, int wave, int refl, double maxDist, boolean antip, boolean accurate) {
	}

	public static int getNumeroSegmentDansPiece(long ptr) {
		return 0;
	}

	public static boolean isNumeroSegmentDansPieceOK(long ptr) {
		return false;
	}

	public static long buildRaypathSupportZoneFixedSequence(long ptr, int indDefUS, int numSeg, int indMed, double maxDist, boolean antip, boolean accurate, boolean sequential, double resolution) {
		return LibAPICivaUTStandIn.newHandle();
	}

	public static long buildRaypathSupportZoneFixedShot(long ptr, int indDefUS, int numSeg, int indMed, double maxDist, boolean antip, boolean accurate, boolean sequential, double resolution) {
		return LibAPICivaUTStandIn.newHandle();
	}

	/** The grid of dim[0] x dim[1] cells, none inside the (empty) zone. */
	public static boolean[] rasterizeRaypathSupportZone(long ptr, double[] posRepere2d, int[] dim, double[] tofs) {
		return new boolean[dim[0] * dim[1]];
	}

	/** A block count of 0 and no blocks. */
	public static double[] getBlocks2DRaypathSupportZone(long ptr, double[] repere) {
		return new double[] { 0 };
	}

	public static double[] getBlocks3DRaypathSupportZone(long ptr) {
		return new double[] { 0 };
	}

	public static void writeMesh2DRaypathSupportZone(long ptr, double[] repere, String path, int colorBarOption) {
	}

	public static void writeMesh3DRaypathSupportZone(long ptr, String path, int colorBarOption) {
	}

	public static void deleteRaypathSupportZone(long ptr) {
	}

	public static int getPieceNVolumes(long ptr) {
		return 0;
	}

	/** No volume geometry: the 3D views draw nothing for it. */
	public static JV3DGeometry buildPieceVolumeInfoObjet(long ptr, int numVolume) {
		return null;
	}

	public static ByteBuffer buildDataFTP(long modCtrlUS, long modRegMEModBlocLois, long simulationOptionsFTP, long dataMateriauPiece, int typeExcitation, int typeModesSortantesEmission, int typeModesSortantesReception, double[] positionsZone, int number) {
		return ByteBuffer.allocateDirect(0);
	}

	public static ByteBuffer buildDataTOF(long modCtrlUS, long modRegMEModBlocLois, long simulationOptionsFTP, long dataMateriauPiece, double[] positionsZone, int number, double[] repere, double xpas, int nbPasx, double ypas, int nbPasy, int typeExcitation, int typeModesE, int typeModesR) {
		return ByteBuffer.allocateDirect(0);
	}

	public static ByteBuffer buildDataSEE(long modCtrlUS, long modRegMEModBlocLois, long simulationOptions, double[] repere, double xpas, int nbPasx, double ypas, int nbPasy, String mode, int defectType, double orientation, double precision) {
		return ByteBuffer.allocateDirect(0);
	}

	/** JniNativePtr.deleteNative: the stand-in's handles hold no memory. */
	public static void deleteNative(long ptr) {
	}
}
