package fr.pelnenia.impact.util;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Cao2D5Cyl;
import fr.pelnenia.impact.uimodel.Cao2D5Plane;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumControlType;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.EnumJobFieldType;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.GatePalette;
import fr.pelnenia.impact.uimodel.GatePaletteMap;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.Preferences;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SalvoPalette;
import fr.pelnenia.impact.uimodel.SoftGate;
import fr.pelnenia.impact.uimodel.SoftGateMap;
import fr.pelnenia.impact.uimodel.TofdTools;
import java.util.Iterator;
import java.util.List;

public class ImpactTools {

	public static void addTofdTools(Impact impact, int salvoIdx, List<TofdTools> tofdToolsListToAdd, boolean updateSalvoIdx) {
		List<TofdTools> tofdToolsList = impact.getApplication().getFamilleApp().getLayoutAcquisition().getTofdToolsMap().getTofdTools();

		// Renumbering must happen before the new items are appended, otherwise the items just
		// given salvoIdx would also be shifted to salvoIdx + 1. Example: existing ids 0,1,2 with
		// salvoIdx 1 become 0,2,3, then the new tools take id 1.
		if (updateSalvoIdx)
			updateTofdToolsSalvoIdx(tofdToolsList, salvoIdx);

		for (TofdTools tofdToolsToAdd : tofdToolsListToAdd) {
			tofdToolsToAdd.setSalvoId(salvoIdx);
			tofdToolsList.add(tofdToolsToAdd);
		}
	}

	/**
	 * Shifts every id at or above the inserted salvo up by one, which frees the slot salvoIdx for
	 * a salvo inserted at that position. Ids below it are left unchanged.
	 */
	public static void updateTofdToolsSalvoIdx(List<TofdTools> tofdToolsList, int salvoIdxToIncrease) {
		for (TofdTools tofdTools : tofdToolsList)
			if (tofdTools.getSalvoId() >= salvoIdxToIncrease)
				tofdTools.setSalvoId(tofdTools.getSalvoId() + 1);
	}

	/**
	 * Returns null when getIndexSoftGate yields -1.
	 */
	public static SoftGate findSoftGate(Impact impact, int salvoIdx, int gateIdx) {
		int idx = getIndexSoftGate(impact, salvoIdx, gateIdx);
		if (idx != -1) {
			SoftGateMap softGateMap = impact.getApplication().getFamilleApp().getLayoutAcquisition().getSoftGateMap();
			return softGateMap.getSoftGate().get(idx);
		}
		return null;
	}

	/**
	 * Returns the position in the soft gate list of the gate matching both gateIdx and salvoIdx,
	 * or -1 if there is none. A null impact, application or map also gives -1, but a null family,
	 * layout or calibration along the chain throws.
	 */
	public static int getIndexSoftGate(Impact impact, int salvoIdx, int gateIdx) {
		if (impact == null)
			return -1;
		Application application = impact.getApplication();
		if (application == null)
			return -1;
		SoftGateMap softGateMap = application.getFamilleApp().getLayoutAcquisition().getSoftGateMap();
		if (softGateMap == null)
			return -1;

		List<Rafale> rafaleList = impact.getCalibration().getRafales().getRafale();
		// List.get throws IndexOutOfBoundsException when salvoIdx is outside the salvo list, so a
		// bad index fails here rather than returning -1. The null check below only covers a null
		// entry stored in the list.
		Rafale rafale = rafaleList.get(salvoIdx);
		if (rafale == null)
			return -1;

		for (int i = 0; i < softGateMap.getSoftGate().size(); i++) {
			SoftGate softGate = softGateMap.getSoftGate().get(i);
			if ((softGate.getGateId() == gateIdx) && (softGate.getSalvoId() == salvoIdx))
				return i;
		}
		return -1;
	}

	public static void addSoftGate(Impact impact, int salvoIdx, List<SoftGate> softGateListToAdd, boolean updateSalvoIdx) {
		List<SoftGate> softGateList = impact.getApplication().getFamilleApp().getLayoutAcquisition().getSoftGateMap().getSoftGate();

		// With updateSalvoIdx false, the new gates share salvoIdx with any gates already carrying
		// it. The ids are only renumbered when a salvo is inserted.
		if (updateSalvoIdx)
			updateSoftGatesSalvoIdx(softGateList, salvoIdx);

		for (SoftGate softGateToAdd : softGateListToAdd) {
			softGateToAdd.setSalvoId(salvoIdx);
			softGateList.add(softGateToAdd);
		}
	}

	public static void updateSoftGatesSalvoIdx(List<SoftGate> softGateList, int salvoIdxToIncrease) {
		for (SoftGate softGate : softGateList)
			if (softGate.getSalvoId() >= salvoIdxToIncrease)
				softGate.setSalvoId(softGate.getSalvoId() + 1);
	}

	/**
	 * The isScanningAlong and isIncrementAlong methods map a geometry, a trajectory orientation
	 * and an inspection face to the axis being scanned or incremented. For a given case, the
	 * scanning axis and the increment axis are mutually exclusive. Any geometry type not listed
	 * throws UnsupportedOperationException. Cao2D5 subclasses must be tested inside their own
	 * branch, because they also match the Cao2D5 instanceof test.
	 */
	public static boolean isScanningAlongX(Geometrie geometry, MotionTrajectory trajectory, EnumInspectionFace inspectionFace) {
		if (geometry instanceof Parallelepipede)
			return (trajectory.getOrientation() == EnumOrientation.ACROSS);
		else if (geometry instanceof CylindreExterne)
			return false;
		else if (geometry instanceof Nozzle)
			return false;
		else if (geometry instanceof PieceTeeWeld)
			return (trajectory.getOrientation() == EnumOrientation.ACROSS
				&& (inspectionFace == EnumInspectionFace.P_1_A || inspectionFace == EnumInspectionFace.P_1_B));
		else if (geometry instanceof Cao2D5) {
			if (geometry instanceof Cao2D5Plane)
				return false;
			else if (geometry instanceof Cao2D5Cyl)
				return false;
			else
				throw new UnsupportedOperationException();
		} else
			throw new UnsupportedOperationException();
	}

	/**
	 * For CylindreExterne, Y is the scan axis when the cylinder and trajectory orientations are
	 * equal; otherwise Theta is the scan axis.
	 */
	public static boolean isScanningAlongY(Geometrie geometry, MotionTrajectory trajectory, EnumInspectionFace inspectionFace) {
		if (geometry instanceof Parallelepipede)
			return (trajectory.getOrientation() == EnumOrientation.ALONG);
		else if (geometry instanceof CylindreExterne)
			return (((CylindreExterne)geometry).getOrientation() == trajectory.getOrientation());
		else if (geometry instanceof Nozzle)
			return (trajectory.getOrientation() == EnumOrientation.ACROSS && ((Nozzle)geometry).getControlType() == EnumControlType.SECOND);
		else if (geometry instanceof PieceTeeWeld)
			return (trajectory.getOrientation() == EnumOrientation.ALONG);
		else if (geometry instanceof Cao2D5) {
			if (geometry instanceof Cao2D5Plane)
				return true;
			else if (geometry instanceof Cao2D5Cyl)
				return false;
			else
				throw new UnsupportedOperationException();
		}
		throw new UnsupportedOperationException();
	}

	public static boolean isScanningAlongZ(Geometrie geometry, MotionTrajectory trajectory, EnumInspectionFace inspectionFace) {
		if (geometry instanceof Parallelepipede)
			return false;
		else if (geometry instanceof CylindreExterne)
			return false;
		else if (geometry instanceof Nozzle)
			return false;
		else if (geometry instanceof PieceTeeWeld)
			return (trajectory.getOrientation() == EnumOrientation.ACROSS
				&& (inspectionFace == EnumInspectionFace.P_2_A || inspectionFace == EnumInspectionFace.P_2_B));
		else if (geometry instanceof Cao2D5) {
			if (geometry instanceof Cao2D5Plane)
				return false;
			else if (geometry instanceof Cao2D5Cyl)
				return false;
			else
				throw new UnsupportedOperationException();
		} else
			throw new UnsupportedOperationException();
	}

	public static boolean isScanningAlongTheta(Geometrie geometry, MotionTrajectory trajectory, EnumInspectionFace inspectionFace) {
		if (geometry instanceof Parallelepipede)
			return false;
		else if (geometry instanceof CylindreExterne)
			return (((CylindreExterne)geometry).getOrientation() != trajectory.getOrientation());
		else if (geometry instanceof Nozzle)
			return (trajectory.getOrientation() == EnumOrientation.ALONG);
		else if (geometry instanceof PieceTeeWeld)
			return false;
		else if (geometry instanceof Cao2D5) {
			if (geometry instanceof Cao2D5Plane)
				return false;
			else if (geometry instanceof Cao2D5Cyl)
				return true;
			else
				throw new UnsupportedOperationException();
		} else
			throw new UnsupportedOperationException();
	}

	/**
	 * For Nozzle with an ACROSS trajectory, the control type chooses the scan axis: MAIN scans
	 * along the radius and SECOND scans along Y.
	 */
	public static boolean isScanningAlongRadius(Geometrie geometry, MotionTrajectory trajectory, EnumInspectionFace inspectionFace)  {
		if (geometry instanceof Parallelepipede)
			return false;
		else if (geometry instanceof CylindreExterne)
			return false;
		else if (geometry instanceof Nozzle)
			return (trajectory.getOrientation() == EnumOrientation.ACROSS && ((Nozzle)geometry).getControlType() == EnumControlType.MAIN);
		else if (geometry instanceof PieceTeeWeld)
			return false;
		else if (geometry instanceof Cao2D5) {
			if (geometry instanceof Cao2D5Plane)
				return false;
			else if (geometry instanceof Cao2D5Cyl)
				return false;
			else
				throw new UnsupportedOperationException();
		} else
			throw new UnsupportedOperationException();
	}

	public static boolean isIncrementAlongX(Geometrie geometry, MotionTrajectory trajectory, EnumInspectionFace inspectionFace) {
		if (geometry instanceof Parallelepipede)
			return (trajectory.getOrientation() == EnumOrientation.ALONG);
		else if (geometry instanceof CylindreExterne)
			return false;
		else if (geometry instanceof Nozzle)
			return false;
		else if (geometry instanceof PieceTeeWeld)
			return (trajectory.getOrientation() == EnumOrientation.ALONG
				&& (inspectionFace == EnumInspectionFace.P_1_A || inspectionFace == EnumInspectionFace.P_1_B));
		else if (geometry instanceof Cao2D5) {
			if (geometry instanceof Cao2D5Plane)
				return true;
			else if (geometry instanceof Cao2D5Cyl)
				return false;
			else
				throw new UnsupportedOperationException();
		} else
			throw new UnsupportedOperationException();
	}

	public static boolean isIncrementAlongY(Geometrie geometry, MotionTrajectory trajectory, EnumInspectionFace inspectionFace) {
		if (geometry instanceof Parallelepipede)
			return (trajectory.getOrientation() == EnumOrientation.ACROSS);
		else if (geometry instanceof CylindreExterne)
			return (((CylindreExterne)geometry).getOrientation() != trajectory.getOrientation());
		else if (geometry instanceof Nozzle)
			return (trajectory.getOrientation() == EnumOrientation.ALONG && ((Nozzle)geometry).getControlType() == EnumControlType.SECOND);
		else if (geometry instanceof PieceTeeWeld)
			return (trajectory.getOrientation() == EnumOrientation.ACROSS);
		else if (geometry instanceof Cao2D5) {
			if (geometry instanceof Cao2D5Plane)
				return false;
			else if (geometry instanceof Cao2D5Cyl)
				return true;
			else
				throw new UnsupportedOperationException();
		} else
			throw new UnsupportedOperationException();
	}

	public static boolean isIncrementAlongZ(Geometrie geometry, MotionTrajectory trajectory, EnumInspectionFace inspectionFace) {
		if (geometry instanceof Parallelepipede)
			return false;
		else if (geometry instanceof CylindreExterne)
			return false;
		else if (geometry instanceof Nozzle)
			return false;
		else if (geometry instanceof PieceTeeWeld)
			return (trajectory.getOrientation() == EnumOrientation.ALONG
				&& (inspectionFace == EnumInspectionFace.P_2_A || inspectionFace == EnumInspectionFace.P_2_B));
		else if (geometry instanceof Cao2D5) {
			if (geometry instanceof Cao2D5Plane)
				return false;
			else if (geometry instanceof Cao2D5Cyl)
				return false;
			else
				throw new UnsupportedOperationException();
		} else
			throw new UnsupportedOperationException();
	}

	public static boolean isIncrementAlongTheta(Geometrie geometry, MotionTrajectory trajectory, EnumInspectionFace inspectionFace) {
		if (geometry instanceof Parallelepipede)
			return false;
		else if (geometry instanceof CylindreExterne)
			return (((CylindreExterne)geometry).getOrientation() == trajectory.getOrientation());
		else if (geometry instanceof Nozzle)
			return (trajectory.getOrientation() == EnumOrientation.ACROSS);
		else if (geometry instanceof PieceTeeWeld)
			return false;
		else if (geometry instanceof Cao2D5) {
			if (geometry instanceof Cao2D5Plane)
				return false;
			else if (geometry instanceof Cao2D5Cyl)
				return false;
			else
				throw new UnsupportedOperationException();
		} else
			throw new UnsupportedOperationException();
	}

	public static boolean isIncrementAlongRadius(Geometrie geometry, MotionTrajectory trajectory, EnumInspectionFace inspectionFace) {
		if (geometry instanceof Parallelepipede)
			return false;
		else if (geometry instanceof CylindreExterne)
			return false;
		else if (geometry instanceof Nozzle)
			return (trajectory.getOrientation() == EnumOrientation.ALONG && ((Nozzle)geometry).getControlType() == EnumControlType.MAIN);
		else if (geometry instanceof PieceTeeWeld)
			return false;
		else if (geometry instanceof Cao2D5) {
			if (geometry instanceof Cao2D5Plane)
				return false;
			else if (geometry instanceof Cao2D5Cyl)
				return false;
			else
				throw new UnsupportedOperationException();
		} else
			throw new UnsupportedOperationException();
	}

	/**
	 * Returns true only for fields the system can fill by itself, such as serial number, dates,
	 * time and report name. Fields the user must type return false. An enum constant added later
	 * without a case here throws.
	 */
	public static boolean isAutoFillJobField(EnumJobFieldType enumJobFieldType) {
		switch (enumJobFieldType) {
			case COMPANY:
			case JOB_REFERENCE:
			case SITE_LOCATION:
			case OPERATOR_QUALIFICATION:
			case PROCEDURE_REFERENCES:
			case STANDARD_REFERENCE:
			case COMPONENT_NUMBER:
			case CALIBRATION_BLOCK_TYPE:
			case COMMENTS:
			case COUPLING:
			case USER_DEFINED:
			case OPERATOR_NAME:
				return false;

			case SYSTEM_SERIAL_NUMBER:
			case SYSTEM_CALIBRATION_DATE:
			case INSPECTION_DATE:
			case INSPECTION_TIME:
			case REPORT_NAME:
				return true;

			default:
				throw new UnsupportedOperationException();
		}
	}

	/**
	 * Returns 0 when the salvo has no calibration sweep, or when the sweep is of a type not
	 * handled here.
	 */
	public static int getAperture(Rafale rafale) {
		// Si il n'y a pas de parametre d'acquisition, l'ouverture est nulle
		CalibrationTirs calibrationTirs = rafale.getCalibTirs();
		if (calibrationTirs != null && calibrationTirs instanceof CalibrationBalayage) {
			// Si il y a un balayage de calibration, l'ouverture est
			// lue dans le balayage
			Balayage balayage = ((CalibrationBalayage) calibrationTirs).getBalayage();
			// A sector sweep uses getTrueAperture; each of the other sweep types reads its own
			// stored aperture field.
			if (balayage instanceof BalayageSectoriel)
				return getTrueAperture((BalayageSectoriel) balayage);
			else if (balayage instanceof BalayageElectronique)
				return ((BalayageElectronique) balayage).getOuverture();
			else if (balayage instanceof BalayageCompound)
				return ((BalayageCompound) balayage).getOuverture();
			else if (balayage instanceof FTP)
				return ((FTP) balayage).getAperture();
		}
		return 0;
	}

	/**
	 * Returns the position in the gate palette list of the entry matching both gateIdx and
	 * salvoIdx, or -1 when the impact or map is null or nothing matches.
	 */
	public static int getIndexGatePalette(Impact impact, int salvoIdx, int gateIdx) {
		if (impact == null)
			return -1;
		List<Rafale> rafaleList = impact.getCalibration().getRafales().getRafale();
		GatePaletteMap gatePaletteMap = impact.getApplication().getFamilleApp().getLayoutAcquisition().getGatePaletteMap();

		if (gatePaletteMap == null)
			return -1;

		// Same rule as for soft gates: an out-of-range salvoIdx throws here instead of yielding
		// -1.
		Rafale rafale = rafaleList.get(salvoIdx);
		if (rafale == null)
			return -1;

		for (int i = 0; i < gatePaletteMap.getGatePalette().size(); i++) {
			GatePalette gatePalette = gatePaletteMap.getGatePalette().get(i);
			if ((gatePalette.getGateId() == gateIdx) && (gatePalette.getSalvoId() == salvoIdx))
				return i;
		}
		return -1;
	}

	public static Iterator<GatePalette> getGatePaletteIterator(final Impact impact, final int salvoIdx) {
		return new Iterator<GatePalette>() {

			private final GatePaletteMap gatePaletteMap = impact.getApplication().getFamilleApp().getLayoutAcquisition().getGatePaletteMap();
			private int idx = 0;
			private GatePalette value = null;

			@Override
			public GatePalette next() {
				return value;
			}

			@Override
			public boolean hasNext() {
				// Each call to hasNext advances idx past the matching entry and stores it in
				// value, so hasNext must be called exactly once before each next. Calling next
				// without hasNext returns the previous match, or null before the first, and
				// calling hasNext twice skips a match.
				while (idx < gatePaletteMap.getGatePalette().size()) {
					GatePalette gatePalette = gatePaletteMap.getGatePalette().get(idx);
					if (gatePalette.getSalvoId() == salvoIdx) {
						// The same element read just above. The list is re-read on every call, so
						// entries added to the map during iteration are seen if they lie past idx.
						value = gatePaletteMap.getGatePalette().get(idx);
						idx++;
						return true;
					}
					idx++;
				}
				return false;
			}
		};
	}

	public static GatePalette findGatePalette(Impact impact, int salvoIdx, int gateIdx) {
		int idx = getIndexGatePalette(impact, salvoIdx, gateIdx);
		if (idx != -1) {
			GatePaletteMap gatePaletteMap = impact.getApplication().getFamilleApp().getLayoutAcquisition().getGatePaletteMap();
			return gatePaletteMap.getGatePalette().get(idx);
		}
		return null;
	}

	public static void addGatePalette(Impact impact, int salvoIdx, List<GatePalette> gatePaletteToAddList, boolean updateSalvoIdx) {
		List<GatePalette> gatePalettesList = impact.getApplication().getFamilleApp().getLayoutAcquisition().getGatePaletteMap().getGatePalette();

		// Renumber first, so the palettes added below keep exactly salvoIdx.
		if (updateSalvoIdx)
			updateGatePaletteSalvoIdx(gatePalettesList, salvoIdx);

		for (GatePalette gatePaletteToAdd : gatePaletteToAddList) {
			gatePaletteToAdd.setSalvoId(salvoIdx);
			gatePalettesList.add(gatePaletteToAdd);
		}
	}

	public static void updateGatePaletteSalvoIdx(List<GatePalette> gatePalettesList, int salvoIdxToIncrease) {
		for (GatePalette gatePal : gatePalettesList)
			if (gatePal.getSalvoId() >= salvoIdxToIncrease)
				gatePal.setSalvoId(gatePal.getSalvoId() + 1);
	}

	/**
	 * Returns the first palette whose salvo id equals salvoIdx, or -1. Only impact is checked for
	 * null.
	 */
	public static int getIndexSalvoPalette(Impact impact, int salvoIdx) {
		if (impact == null)
			return -1;
		List<SalvoPalette> salvoPaletteList = impact.getApplication().getFamilleApp().getLayoutAcquisition().getSalvoPaletteMap().getSalvoPalette();

		for (int i = 0; i < salvoPaletteList.size(); i++) {
			SalvoPalette salvoPalette = salvoPaletteList.get(i);
			if (salvoPalette.getSalvoId() == salvoIdx)
				return i;
		}
		return -1;
	}

	/**
	 * The list is fetched before the null check inside getIndexSalvoPalette, so a null impact
	 * throws here rather than returning null.
	 */
	public static SalvoPalette findSalvoPalette(Impact impact, int salvoIdx) {
		List<SalvoPalette> salvoPaletteList = impact.getApplication().getFamilleApp().getLayoutAcquisition()
			.getSalvoPaletteMap().getSalvoPalette();

		int idx = getIndexSalvoPalette(impact, salvoIdx);
		if (idx == -1)
			return null;
		return salvoPaletteList.get(idx);
	}

	public static SalvoPalette addSalvoPalette(Impact impact, Preferences preferences, int salvoIdx, boolean updateSalvoIdx) {
		// The preference color maps are deep-cloned, so later edits to this salvo's palette do not
		// alter the preferences.
		return addSalvoPalette(impact, salvoIdx, preferences.getAmpColorMap().deepClone(), preferences.getTofdAmpColorMap().deepClone(), updateSalvoIdx);
	}

	public static SalvoPalette addSalvoPalette(Impact impact, int salvoIdx, ColorMap ampColorMap, ColorMap tofdColorMap, boolean updateSalvoIdx) {
		List<SalvoPalette> salvoPaletteList = impact.getApplication().getFamilleApp().getLayoutAcquisition().getSalvoPaletteMap().getSalvoPalette();

		// Renumber before building the new palette, so it stays at salvoIdx and is not shifted
		// with the others.
		if (updateSalvoIdx)
			updateSalvoPaletteSalvoIdx(salvoPaletteList, salvoIdx);

		SalvoPalette salvoPalette = new SalvoPalette();
		salvoPalette.setSalvoId(salvoIdx);
		salvoPalette.setAmpColorMap(ampColorMap);
		salvoPalette.setTofdAmpColorMap(tofdColorMap);

		salvoPaletteList.add(salvoPalette);

		return salvoPalette;
	}

	public static void updateSalvoPaletteSalvoIdx(List<SalvoPalette> salvoPaletteList, int salvoIdxToIncrease) {
		for (SalvoPalette salvoPal : salvoPaletteList)
			if (salvoPal.getSalvoId() >= salvoIdxToIncrease)
				salvoPal.setSalvoId(salvoPal.getSalvoId() + 1);
	}
}
