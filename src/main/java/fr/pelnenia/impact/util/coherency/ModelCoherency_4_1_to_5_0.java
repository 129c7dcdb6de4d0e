/*
 * Brings a model from revision 4.1 up to 5.0 by mutating the Impact in place. Both the acquisition
 * and replay paths convert legacy TrajetRetriever raypaths into RaypathContainer objects, ensure a
 * comments job field, default layout settings and fix cumulative D-scans, and resolve palette keys
 * through the palette manager. Acquisition then empties the soft gate map, while replay instead
 * makes sure a soft specimen exists. The public color map helpers all route through updateMap and
 * can also be called on their own.
 */
package fr.pelnenia.impact.util.coherency;

import fr.pelnenia.impact.core.AdapterRaypathAccessor;
import fr.pelnenia.impact.core.IModelRepositories;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.TrajetRetriever;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationPE;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumJobFieldType;
import fr.pelnenia.impact.uimodel.EnumMergeStrategy;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.GatePalette;
import fr.pelnenia.impact.uimodel.GatePaletteMap;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.uimodel.JobField;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;
import fr.pelnenia.impact.uimodel.Preferences;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SalvoPalette;
import fr.pelnenia.impact.uimodel.SalvoPaletteMap;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.SoftGate;
import fr.pelnenia.impact.uimodel.SoftSpecimen;
import fr.pelnenia.impact.util.IPaletteManager;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ObjectFactoryEx;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public final class ModelCoherency_4_1_to_5_0 {
	private ModelCoherency_4_1_to_5_0() {
	}

	protected static void checkModel(IPaletteManager paletteManager, IModelRepositories externalRepositoryProperties, Impact impact) {
		convertRaypath(impact);
		checkJobDetails(impact.getReglage().getJobDetails());
		checkLayoutAcquisition(impact, impact.getApplication().getFamilleApp().getLayoutAcquisition());
		ensureColorMapCoherency(paletteManager, impact);
		clearSoftGates(impact.getApplication().getFamilleApp().getLayoutAcquisition());
	}

	protected static void checkModelRelecture(IPaletteManager paletteManager, IModelRepositories externalRepositoryProperties, AcquisitionInfoProperties acqInfoProperties, Impact impact) {
		convertRaypath(impact);
		checkJobDetails(impact.getReglage().getJobDetails());
		checkLayoutAcquisition(impact, impact.getApplication().getFamilleApp().getLayoutAcquisition());
		ensureColorMapCoherency(paletteManager, impact);
		checkSoftSpecimen(impact);
	}

	protected static void checkColorMap(Impact impact, Preferences preferences, boolean wizard) {
	// nothing to do for this revision.
	}

	/**
	 * A missing soft specimen, or one with no piece, is replaced by a new one that holds a deep
	 * clone of the specimen. The clone keeps it independent of later changes to the preparation
	 * piece.
	 */
	private static void checkSoftSpecimen(Impact impact) {
		// Create soft specimen for xml which have old revision
		SoftSpecimen softSpecimen = impact.getApplication().getFamilleApp().getLayoutAcquisition().getSoftSpecimen();
		if (softSpecimen == null || softSpecimen.getPiece() == null) {
			softSpecimen = new SoftSpecimen();
			softSpecimen.setPiece(impact.getPrepVerif().getPiece().deepClone());
			impact.getApplication().getFamilleApp().getLayoutAcquisition().setSoftSpecimen(softSpecimen);
		}
	}

	@SuppressWarnings("unchecked")
	private static void convertRaypath(Impact impact) {
		for (Rafale rafale : impact.getCalibration().getRafales().getRafale()) {
			CalibrationTirs calibTirs = rafale.getCalibTirs();
			if (calibTirs instanceof CalibrationBalayage) {
				CalibrationBalayage calibal = (CalibrationBalayage) rafale.getCalibTirs();
				if (calibal.getBalayage().getTrajets() != null && calibal.getBalayage().getTrajets() instanceof TrajetRetriever) {
					TrajetRetriever trajetRetriever = (TrajetRetriever) calibal.getBalayage().getTrajets();
					final int mode = trajetRetriever.getModes().stream().collect(Collectors.maxBy(Integer::compare)).get();
					calibal.getBalayage().setRaypaths(RaypathContainer.build(new AdapterRaypathAccessor(trajetRetriever, mode)));
					calibal.getBalayage().setTrajets(null);
					calibal.getBalayage().setTrajetsNominal(null);
				} else if (calibal.getBalayage().getTrajetsNominal() != null && calibal.getBalayage().getTrajetsNominal() instanceof TrajetRetriever) {
					TrajetRetriever trajetRetriever = (TrajetRetriever) calibal.getBalayage().getTrajetsNominal();
					final int mode = trajetRetriever.getModes().stream().collect(Collectors.maxBy(Integer::compare)).get();
					calibal.getBalayage().setRaypaths(RaypathContainer.build(new AdapterRaypathAccessor(trajetRetriever, mode)));
					calibal.getBalayage().setTrajetsNominal(null);
				}
				if (calibal.getBalayage() instanceof ATFM) {
					// suppress compacted zone ray path channel fields
					((ATFM) calibal.getBalayage()).setZoneProfileRayPaths(null);
				}
			} else if (calibTirs instanceof CalibrationPE) {
				CalibrationPE calipe = (CalibrationPE) calibTirs;
				if (calipe.getTrajetsNominal() != null && calipe.getTrajetsNominal() instanceof TrajetRetriever) {
					TrajetRetriever trajetRetriever = (TrajetRetriever) calipe.getTrajetsNominal();
					final int mode = trajetRetriever.getModes().stream().collect(Collectors.maxBy(Integer::compare)).get();
					calipe.setRaypaths(RaypathContainer.build(new AdapterRaypathAccessor(trajetRetriever, mode)));
					calipe.setTrajetsNominal(null);
				}
			}
		}
	}

	/**
	 * Stops at the first COMMENTS field found. If none exists, one is appended with an empty value
	 * and the enum constant's name, so a job always ends up with at least one comments field. A
	 * null job or field list is left untouched.
	 */
	private static void checkJobDetails(JobDetails jobDetails) {
		if (jobDetails == null || jobDetails.getJobFields() == null)
			return;
		JobField jobFieldComments = null;
		for (JobField jobField : jobDetails.getJobFields().getFields()) {
			if (jobField.getFieldType() == EnumJobFieldType.COMMENTS) {
				jobFieldComments = jobField;
				break;
			}
		}
		if (jobFieldComments == null) {
			jobFieldComments = ObjectFactoryEx.createJobField(EnumJobFieldType.COMMENTS, "", EnumJobFieldType.COMMENTS.name());
			jobDetails.getJobFields().getFields().add(jobFieldComments);
		}
	}

	private static void checkLayoutAcquisition(Impact impact, LayoutAcquisition layoutAcquisition) {
		// A zero dynamic value becomes 1.0 and a missing merge strategy becomes MAX; non-default
		// values are kept.
		if (layoutAcquisition.getDynamicAllSalvo() == 0)
			layoutAcquisition.setDynamicAllSalvo(1.0);
		if (layoutAcquisition.getMergeStrategy() == null)
			layoutAcquisition.setMergeStrategy(EnumMergeStrategy.MAX);
		for (Layout layout : layoutAcquisition.getLayouts()) {
			for (Scan scan : layout.getScans()) {
				// Only -1 is treated as "no salvo"; any other index is used directly to fetch the
				// salvo.
				if (scan.getNumRafale() == -1)
					continue;
				Rafale rafale = impact.getCalibration().getRafales().getRafale().get(scan.getNumRafale());
				// Cumulative D-scans are kept only for salvos that ImpactTools.isCarto accepts;
				// all others become side views.
				if (scan.getScanType() == EnumScanType.D_SCAN_CUMUL && !ImpactTools.isCarto(impact, rafale))
					scan.setScanType(EnumScanType.SIDE_VIEW);
			}
		}
	}

	/**
	 * The list returned by the map is cleared in place, so the soft gate map itself ends up empty.
	 */
	private static void clearSoftGates(LayoutAcquisition layoutAcquisition) {
		List<SoftGate> softGateList = layoutAcquisition.getSoftGateMap().getSoftGate();
		softGateList.clear();
	}

	@SuppressWarnings("deprecation")
	public static void updateMap(ColorMap paletteColorMap, IPaletteManager paletteManager, String defaultColorMapName) {
		String key = paletteColorMap.getKey();
		paletteColorMap.setKey(paletteManager.resolvePaletteKey(key, defaultColorMapName));
	}

	@SuppressWarnings("deprecation")
	public static void ensureAmpColorMapCoherency(IPaletteManager paletteManager, ColorMap ampColorMap) {
		updateMap(ampColorMap, paletteManager, paletteManager.getDefaultAmpPaletteKey());
	}

	@SuppressWarnings("deprecation")
	public static void ensureTofColorMapCoherency(IPaletteManager paletteManager, ColorMap tofColorMap) {
		updateMap(tofColorMap, paletteManager, paletteManager.getDefaultTofPaletteKey());
	}

	@SuppressWarnings("deprecation")
	public static void ensureDepthColorMapCoherency(IPaletteManager paletteManager, ColorMap depthColorMap) {
		updateMap(depthColorMap, paletteManager, paletteManager.getDefaultDepthPaletteKey());
	}

	@SuppressWarnings("deprecation")
	public static void ensureTofdAmpColorMapCoherency(IPaletteManager paletteManager, ColorMap tofdAmpColorMap) {
		updateMap(tofdAmpColorMap, paletteManager, paletteManager.getDefaultTofdPaletteKey());
	}

	@SuppressWarnings("deprecation")
	public static void ensureColorMapCoherency(IPaletteManager paletteManager, Impact impact) {
		if (paletteManager == null)
			return;

		SalvoPaletteMap salvoPalette = impact.getApplication().getFamilleApp().getLayoutAcquisition().getSalvoPaletteMap();
		for (SalvoPalette sp : salvoPalette.getSalvoPalette()) {
			ensureAmpColorMapCoherency(paletteManager, sp.getAmpColorMap());
			ensureTofdAmpColorMapCoherency(paletteManager, sp.getTofdAmpColorMap());
		}

		GatePaletteMap gatePalette = impact.getApplication().getFamilleApp().getLayoutAcquisition().getGatePaletteMap();
		for (GatePalette gp : gatePalette.getGatePalette()) {
			ensureDepthColorMapCoherency(paletteManager, gp.getDepthColorMap());
			ensureTofColorMapCoherency(paletteManager, gp.getTofColorMap());
		}

	}
}
