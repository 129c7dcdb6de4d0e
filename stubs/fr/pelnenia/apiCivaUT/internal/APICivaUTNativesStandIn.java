/*
 * Stand-in for the JNI functions of the UT computation engine (libAPICivaUT) that
 * fr.pelnenia.apiCivaUT.APICivaUTModel and fr.pelnenia.apiCivaUT.v3d.JniNativePtr declare as Java
 * native methods: focal-law settings, ray-path buffers and support zones, the specimen's volumes
 * and the FTP/TOF/SEE data. Where the engine is absent, the stand-in native library
 * libAPICivaUTStandIn (stubs/native/apicivaut_standin.c) binds those declarations and forwards each
 * call to the static method of the same name and signature here. As LibAPICivaUTStandIn, it
 * answers so that callers go on: new handles, no volumes, empty data buffers. The law settings,
 * each shot's ray path (from the probe's element on its wedge, through the wedge by Snell's law,
 * into the specimen at the shot's angle, with the times of flight at the wedge's and the
 * specimen's velocities) and a sequence's support zone are computed from the sweep, focusing,
 * probe, wedge and specimen they were built of, in plain geometry (see buildAPIReglageUS,
 * getRaypathBufferData, getBlocks3DRaypathSupportZone), and so is the validity of a focusing view
 * (isEntirelyValid, a JNA function LibAPICivaUTStandIn hands over).
 */
package fr.pelnenia.apiCivaUT.internal;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import fr.pelnenia.apiCivaUT.v3d.JV3DGeometry;
import fr.pelnenia.reglageus.APIReglageUS;
import fr.pelnenia.reglageus.ImpAPIReglageUS;

public final class APICivaUTNativesStandIn {

	private static final int RAYPATH_HEADER_ENTRIES = 65536;

	/** x, y, z, time of the three points of a ray path (rayPath). */
	private static final int RAYPATH_VALUES = 12;

	private APICivaUTNativesStandIn() {
	}

	/**
	 * The settings of the laws that modRegME (buildModRegME_ModBlocLois) was built of: the sweep's
	 * sequences, shots per sequence and channels (initDataBalayageQuelconque), uniform amplitudes,
	 * and the same delays in emission and reception for each shot. The delays steer a linear
	 * array's plane wave to the shot's angle in the specimen (the angular sweep's or the single
	 * deviation's), through the wedge by Snell's law: the wave leaves the array at
	 * asin(cWedge / cSpecimen * sin(angle)) - wedge angle, element i of the aperture waits
	 * i * pitch * sin(that) / cWedge, in microseconds (mm, m/s), the earliest at 0. Without a
	 * linear array the delays are 0. Settings built otherwise stay as they are.
	 */
	public static void buildAPIReglageUS(ByteBuffer httpContent, ImpAPIReglageUS apiReglage, long modPiece, long modRegME) {
		Object[] sweep = LibAPICivaUTStandIn.find("initDataBalayageQuelconque", modRegME);
		if (sweep == null)
			return;
		int shots = (int) sweep[2], sequences = (int) sweep[4];
		int[] countsE = (int[]) sweep[5], channelsE = (int[]) sweep[6], countsR = (int[]) sweep[7], channelsR = (int[]) sweep[8];
		apiReglage.updateDimension(apiReglage.createHomogeneousDimensions(1, sequences, shots, 1), new APIReglageUS.VoieInfo() {
			public int getNbVoieEmi(int[] selection) { return countsE[selection[4]]; }
			public int getNbVoieRec(int[] selection) { return countsR[selection[4]]; }
			public int getVoieEmi(int[] selection, int index) { return channelsE[first(countsE, selection[4]) + index]; }
			public int getVoieRec(int[] selection, int index) { return channelsR[first(countsR, selection[4]) + index]; }
		});
		Object[] angles = LibAPICivaUTStandIn.find("initDataFocalisationBalayageAng", modRegME);
		Object[] deviation = LibAPICivaUTStandIn.find("initDataFocalisationDevAngulaire", modRegME);
		Object[] array = LibAPICivaUTStandIn.find("initDataDecoupageMultiLineaire", modRegME);
		Object[] focusing = angles != null ? angles : deviation;
		double pitch = array == null ? 0 : (double) array[0] + (double) array[2];
		double[] equipment = equipment(modRegME, focusing != null && (int) focusing[4] == 2);
		double cSpecimen = equipment[0], cWedge = equipment[1], wedgeAngle = equipment[2];
		try {
			for (int sequence = 0; sequence < sequences; sequence++)
				for (int shot = 0; shot < shots; shot++) {
					double angle = angle(angles, deviation, shot);
					double step = pitch * Math.sin(Math.asin(cWedge / cSpecimen * Math.sin(angle)) - wedgeAngle) / cWedge * 1000;
					apiReglage.setRetardsEmission(apiReglage.createSelection(0, sequence, shot, 0), delays(countsE[sequence], step));
					apiReglage.setRetardsReception(apiReglage.createSelection(0, sequence, shot, 0), delays(countsR[sequence], step));
				}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * ICivaCallLibrary.isEntirelyValid of a focusing view (buildFocusingViewModel: control, laws):
	 * whether every shot's ray reaches its angle in the specimen, i.e. Snell's law through the wedge
	 * gives it an incidence (cWedge / cSpecimen * |sin(angle)| at most 1).
	 */
	public static boolean isEntirelyValid(long focusingView) {
		Object[] angles = LibAPICivaUTStandIn.find("initDataFocalisationBalayageAng", focusingView);
		Object[] focusing = angles != null ? angles : LibAPICivaUTStandIn.find("initDataFocalisationDevAngulaire", focusingView);
		double[] equipment = equipment(focusingView, focusing != null && (int) focusing[4] == 2);
		return Arrays.stream(shotAngles(focusingView)).allMatch(angle -> equipment[1] / equipment[0] * Math.abs(Math.sin(angle)) <= 1);
	}

	/** count elements, step apart in time, the earliest at 0. */
	private static float[] delays(int count, double step) {
		float[] delays = new float[count];
		for (int i = 0; i < count; i++)
			delays[i] = (float) Math.abs((i - (step < 0 ? count - 1 : 0)) * step);
		return delays;
	}

	/** The position of sequence's first channel among the channels of all sequences. */
	private static int first(int[] counts, int sequence) {
		int first = 0;
		for (int i = 0; i < sequence; i++)
			first += counts[i];
		return first;
	}

	public static long buildModRegMEFromAPIReglageUS(ImpAPIReglageUS apiReglage, long modPiece, long modCtrlUS, long dataMateriau, long modBlocLois) {
		return LibAPICivaUTStandIn.newHandle();
	}

	public static long buildModRegME_ModBlocLois_WithLaws(ImpAPIReglageUS apiReglage, long modPiece, long modCtrlUS, long dataMateriau, long modBlocLois) {
		return LibAPICivaUTStandIn.newHandle();
	}

	/**
	 * The header holds two native-order ints per ray path (point count, data position in bytes),
	 * in position, sequence, shot order. The stand-in knows no position counts, so it answers
	 * RAYPATH_HEADER_ENTRIES entries, enough for any setting's shots, that point in turn at the ray
	 * path of each shot of getRaypathBufferData.
	 */
	public static ByteBuffer getRaypathBufferHeader(long ptr, int wave, int refl, double maxDist, boolean antip, boolean accurate) {
		int rays = shotAngles(ptr).length;
		ByteBuffer header = ByteBuffer.allocateDirect(RAYPATH_HEADER_ENTRIES * 2 * Integer.BYTES).order(ByteOrder.nativeOrder());
		for (int i = 0; i < RAYPATH_HEADER_ENTRIES; i++)
			header.putInt(RAYPATH_VALUES / 4).putInt(i % rays * RAYPATH_VALUES * Double.BYTES);
		return header;
	}

	/**
	 * One ray path per shot (rayPath, its last point 1 mm into the specimen; the program extends
	 * the last segment), native-order doubles (x, y, z, time) per point, at the specimen's velocity
	 * of the wave asked for (T for the mask 16, else L).
	 */
	public static ByteBuffer getRaypathBufferData(long ptr, int wave, int refl, double maxDist, boolean antip, boolean accurate) {
		double[] angles = shotAngles(ptr);
		double[] origin = probeOrigin(ptr), equipment = equipment(ptr, (wave & 16) != 0);
		ByteBuffer data = ByteBuffer.allocateDirect(angles.length * RAYPATH_VALUES * Double.BYTES).order(ByteOrder.nativeOrder());
		for (double angle : angles)
			for (double value : rayPath(origin, equipment, angle, 1))
				data.putDouble(value);
		return data;
	}

	/**
	 * A shot's ray path in the engine's frame (z into the specimen, the probe's front along x), as
	 * the program's own conversion lays it (TimeDepthConvImpactTools): the probe's element at time
	 * 0, behind the probe's coordinates (initDataCoordPlanes, taken as the wedge's front) by the
	 * wedge's front length plus the sine of its angle times its height along the face's normal,
	 * and the cosine times that height above the surface; the point where the ray enters the
	 * specimen, through the wedge at the angle Snell's law gives for the shot's angle in the
	 * specimen; the point length further in the specimen at the shot's angle. Times are round
	 * trips, in microseconds for mm and m/s.
	 */
	private static double[] rayPath(double[] origin, double[] equipment, double angle, double length) {
		double cSpecimen = equipment[0] / 1000, cWedge = equipment[1] / 1000, height = equipment[3] * Math.cos(equipment[2]);
		double incidence = Math.asin(cWedge / cSpecimen * Math.sin(angle));
		double x = origin[0] - equipment[4] - equipment[3] * Math.sin(equipment[2]), entry = x + height * Math.tan(incidence);
		double time = 2 * height / Math.cos(incidence) / cWedge;
		return new double[] { x, origin[1], origin[2] - height, 0, entry, origin[1], origin[2], time,
				entry + length * Math.sin(angle), origin[1], origin[2] + length * Math.cos(angle), time + 2 * length / cSpecimen };
	}

	/**
	 * The equipment the handle was built of: the specimen's velocity (of the T wave if transverse,
	 * else of the L wave) and the wedge's L-wave velocity (m/s), the wedge's angle (rad), its
	 * height along the face's normal and its front length (mm) (initDataSabot); without a wedge,
	 * the specimen's velocity and 0; without a specimen material, 1 m/s.
	 */
	private static double[] equipment(Object handle, boolean transverse) {
		Object[] wedge = LibAPICivaUTStandIn.find("initDataSabot", handle);
		Object[] wedgeMaterial = LibAPICivaUTStandIn.find("initDataMateriau", wedge);
		Object[] specimenMaterial = LibAPICivaUTStandIn.find("initDataMateriau", LibAPICivaUTStandIn.find("initDataPiece", handle));
		double cSpecimen = specimenMaterial == null ? 1 : (double) specimenMaterial[transverse ? 1 : 2];
		return wedge == null ? new double[] { cSpecimen, cSpecimen, 0, 0, 0 }
				: new double[] { cSpecimen, wedgeMaterial == null ? cSpecimen : (double) wedgeMaterial[2], Math.toRadians((double) wedge[1]), (double) wedge[6], (double) wedge[9] };
	}

	/** The angle (rad) of each shot of the sweep the manager was built of, in sequence, shot order; one 0 without one. */
	private static double[] shotAngles(long ptr) {
		Object[] sweep = LibAPICivaUTStandIn.find("initDataBalayageQuelconque", ptr);
		if (sweep == null)
			return new double[1];
		int shots = (int) sweep[2], sequences = (int) sweep[4];
		Object[] angles = LibAPICivaUTStandIn.find("initDataFocalisationBalayageAng", ptr);
		Object[] deviation = LibAPICivaUTStandIn.find("initDataFocalisationDevAngulaire", ptr);
		double[] result = new double[Math.max(1, shots * sequences)];
		for (int i = 0; i < shots * sequences; i++)
			result[i] = angle(angles, deviation, i % shots);
		return result;
	}

	/** The probe's coordinates the manager was built with (initDataCoordPlanes); 0, 0, 0 without them. */
	private static double[] probeOrigin(long ptr) {
		Object[] coordinates = LibAPICivaUTStandIn.find("initDataCoordPlanes", ptr);
		return coordinates == null ? new double[3] : new double[] { (double) coordinates[0], (double) coordinates[1], (double) coordinates[2] };
	}

	/** The shot's angle in the specimen: the angular sweep's or the single deviation's, else 0. */
	private static double angle(Object[] angles, Object[] deviation, int shot) {
		return angles != null ? (double) angles[7] + shot * ((double) angles[8] - (double) angles[7]) / Math.max(1, (int) angles[9])
				: deviation != null ? (double) deviation[8] : 0;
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
		return LibAPICivaUTStandIn.newHandle("buildRaypathSupportZoneFixedSequence", ptr, indDefUS, maxDist, numSeg);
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

	/**
	 * The support zone of one sequence (buildRaypathSupportZoneFixedSequence: manager, sequence,
	 * maximum distance, wave) holds one block, of the direct path in the specimen (skip index 1;
	 * the ray paths have no skips), from the sequence's first shot to its last, each pseudo-shot
	 * from the surface to the maximum distance along the shot's ray path (rayPath; the engine's
	 * one-way times, half the ray path's); other zones hold none. A block: skip index, then the
	 * first and last pseudo-shots (coordinate, first and last times, first and last points).
	 */
	public static double[] getBlocks3DRaypathSupportZone(long ptr) {
		Object[] zone = LibAPICivaUTStandIn.find("buildRaypathSupportZoneFixedSequence", ptr);
		Object[] sweep = zone == null ? null : LibAPICivaUTStandIn.find("initDataBalayageQuelconque", zone[0]);
		if (sweep == null || (int) sweep[2] < 2)
			return new double[] { 0 };
		int shots = (int) sweep[2];
		double maxDist = (double) zone[2];
		double[] angles = shotAngles((long) zone[0]);
		double[] origin = probeOrigin((long) zone[0]), equipment = equipment(zone[0], ((int) zone[3] & 16) != 0);
		double[] block = { 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, shots - 1, 0, 0, 0, 0, 0, 0, 0, 0 };
		for (int end = 0; end < 2; end++) {
			double[] ray = rayPath(origin, equipment, angles[(int) zone[1] * shots + end * (shots - 1)], maxDist);
			int at = 2 + 9 * end;
			block[at + 1] = ray[7] / 2;
			block[at + 2] = ray[11] / 2;
			System.arraycopy(ray, 4, block, at + 3, 3);
			System.arraycopy(ray, 8, block, at + 6, 3);
		}
		return block;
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
