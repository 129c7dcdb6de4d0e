/*
 * Writes indicator results to an XML file in either acquisition or relecture mode and returns how
 * long the export took, in milliseconds. A nested singleton dispatcher is created when the outer
 * class is initialized. It registers two keyboard shortcuts and two event-topic subscribers. Each
 * of these picks the export service of the acquisition or relecture manager from the current model
 * mode, and does nothing in any other mode. The current path converts the layout's indicator nodes
 * as they stand, while the all path recomputes every indicator for each salvo, gate, skew, unit
 * and cursor it applies to. Both paths end in export, which picks the folder and file name and
 * saves through the model file helper, or shows a full-disk popup instead.
 */
package fr.pelnenia.impact.measurements.indicators.export;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.access.CaptureConfigUtil;
import fr.pelnenia.impact.access.CaptureGateUtil;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.KeyboardShortcuts;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.IndicatorNode;
import fr.pelnenia.impact.core.utils.io.IApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.pic.AlgoIndicatorDisplay;
import fr.pelnenia.impact.imagerie.algo.pic.PeakIndicator;
import fr.pelnenia.impact.measurements.CaptureMeasCurseur;
import fr.pelnenia.impact.measurements.CaptureMeasGlobalManager;
import fr.pelnenia.impact.measurements.CaptureMeasOrder;
import fr.pelnenia.impact.measurements.CaptureMeasUtil;
import fr.pelnenia.impact.measurements.indicators.ACaptureAlgo;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicator;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorManager;
import fr.pelnenia.impact.measurements.indicators.acquisition.CaptureAcqIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorResult;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureIndicatorService;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.swing.RequestServiceProvider;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Indicator;
import fr.pelnenia.impact.uimodel.IndicatorsExports;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.FullDiskException;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.util.ModelImpactFileHelper;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import org.bushe.swing.event.annotation.AnnotationProcessor;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

@SuppressWarnings("nls")
public final class CaptureIndicatorExport implements IIndicatorExportService {

	/**
	 * Supplies the indicator list that exportAllIndicators walks; exportCurrentIndicators does not
	 * use it.
	 */
	private final ICaptureIndicatorManager<?> manager;
	/**
	 * Used only to name the file in exportCurrentIndicators; exportAllIndicators reads the mode
	 * again from the global context into a local of the same name, which hides this field.
	 */
	private final boolean isAcq;

	static {
		// Forces the dispatcher to exist as soon as this class is initialized, so the shortcuts
		// and topic handlers are registered without any caller asking for them.
		CaptureIndicatorDispatcher.getInstance();
	}

	/**
	 * Owns the shortcut and event-bus wiring, which is shared by both modes, so it must be set up
	 * once per application and not once per export service.
	 */
	public static final class CaptureIndicatorDispatcher {

		private static CaptureIndicatorDispatcher instance;


		/**
		 * Synchronized so that concurrent first calls still build a single instance; a second
		 * instance would register the shortcuts and subscribers again.
		 */
		public static synchronized CaptureIndicatorDispatcher getInstance() {
			if (instance == null) {
				instance = new CaptureIndicatorDispatcher();
			}
			return instance;
		}

		private CaptureIndicatorDispatcher() {
			super();

			// Registers the EventTopicSubscriber methods below with the event bus; without this
			// call the two topic handlers never receive events.
			AnnotationProcessor.process(this);

			// Uses the no-argument default, so the file goes to the Analysis folder under the log
			// directory; the returned milliseconds are logged as seconds, e.g. 2500 ms becomes 2.5
			// s.
			KeyboardShortcuts.addKeyboardShorcut("Export current indicators", true, true, false, KeyEvent.VK_C, new Runnable() {

				@Override
				public void run() {
					final IIndicatorExportService serviceExport = getServiceExport();
					if (serviceExport != null) {
						Logger.getLogger(null).info("COMMAND KeyboardShortcut_ExportCurrentIndicators TIME " + System.currentTimeMillis());
						double timeS = serviceExport.exportCurrentIndicators() / 1000d;
						LogSettings.printLn("END ACTION KeyboardShortcut_ExportCurrentIndicators TIME : " + timeS + " s");
					}
				}
			});

			// Runs the full export at once on the key press, unlike the topic handler below, which
			// waits until the relecture data is ready.
			KeyboardShortcuts.addKeyboardShorcut("Export all indicators", true, true, false, KeyEvent.VK_A, new Runnable() {

				@Override
				public void run() {
					final IIndicatorExportService serviceExport = getServiceExport();
					if (serviceExport != null) {
						Logger.getLogger(null).info("COMMAND KeyboardShortcut_ExportAllIndicators TIME " + System.currentTimeMillis());
						double timeS = serviceExport.exportAllIndicators() / 1000d;
						LogSettings.printLn("END ACTION KeyboardShortcut_ExportAllIndicators TIME : " + timeS + " s");
					}
				}
			});

		}

		/**
		 * Returns null when the mode is neither acquisition nor relecture; every caller then skips
		 * the export without any message.
		 */
		@SuppressWarnings("synthetic-access")
		private static IIndicatorExportService getServiceExport() {
			final IIndicatorExportService serviceExport;
			if (DefaultContext.getGlobalContext().getModelModeNode().getValue().isAcquisition()) {
				serviceExport = CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager().getIndicatorExportService();
			} else if (DefaultContext.getGlobalContext().getModelModeNode().getValue().isRelecture()) {
				serviceExport = CaptureMeasGlobalManager.getInstance().getRelIndicatorManager().getIndicatorExportService();
			} else {
				serviceExport = null;
			}
			return serviceExport;
		}


		/**
		 * The event payload is the destination folder; a null payload falls back to the default
		 * Analysis folder in export.
		 */
		@EventTopicSubscriber(topic = "KeyboardShortcut_ExportCurrentIndicators")
		@SuppressWarnings("synthetic-access")
		public void onKeyboardShortcutExportCurrentIndicators(final String topic, final String dstDir) {
			final IIndicatorExportService serviceExport = getServiceExport();
			if (serviceExport != null) {
				serviceExport.exportCurrentIndicators(dstDir);
			}
		}

		/**
		 * The export is deferred until all relecture data is ready, so it may run after this
		 * method returns, and the elapsed time it returns is discarded.
		 */
		@EventTopicSubscriber(topic = "KeyboardShortcut_ExportAllIndicators")
		@SuppressWarnings("synthetic-access")
		public void onKeyboardShortcutExportAllIndicators(final String topic, final String dstDir) {
			final IIndicatorExportService serviceExport = getServiceExport();
			if (serviceExport != null) {
				// ATTENTION : si ensemble des données pas encore ready, on attend cet affichage
				RelectureViewProvider.getSingleton().getUtilities().executeWhenAllDataReady(() -> 
					serviceExport.exportAllIndicators(dstDir));
			}
		}

	}


	/**
	 * The manager and the flag should describe the same mode, because the flag alone decides
	 * whether the current export is named _Acq_ or _Rel_.
	 */
	public CaptureIndicatorExport(final ICaptureIndicatorManager<?> manager, final boolean isAcq) {
		super();
		this.manager = manager;
		this.isAcq = isAcq;
	}

	@Override
	public long exportCurrentIndicators(final String dstDir) {
		final long time = System.currentTimeMillis();
		// Always reads the indicators of the acquisition layout node, whatever the mode; their
		// stored values are exported as they are, without any recomputation.
		final ListPropertyNode<Indicator> list = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getIndicatorsNode();
		final IndicatorsExports indicatorsExports = new IndicatorsExports();
		for (int i = 0; i < list.size(); i++) {
			indicatorsExports.getIndicatorsExport().add(CaptureIndicatorExportData.get((IndicatorNode) list.getNodeAt(Indicator.class, i)));
		}
		export(dstDir, "Current", indicatorsExports, isAcq);
		return System.currentTimeMillis() - time;
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public long exportAllIndicators(final String dstDir) {
		final long time = System.currentTimeMillis();
		try {
			final boolean isAcq = DefaultContext.getGlobalContext().getModelModeNode().getValue().isAcquisition();
			final List<ICaptureIndicator> indicators = manager.getMeasures();
			// The rafale count bounds the salvo loop, and each salvo index is also used to fetch
			// its Rafale from the calibration list.
			final int salvoCount = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getSizeNode().getValue();
			final IndicatorsExports indicatorsExports = new IndicatorsExports();
			final Impact impact = DefaultContext.getGlobalContext().getImpactNode().getValue();
			for (final ICaptureIndicator indicator : indicators) {
				final CaptureMeasOrder measOrder = indicator.getMeasOrder();
				for (final int salvo : (Iterable<Integer>) (Iterable) MathUtil.count(salvoCount)) {
					// Lists the gate ids that the indicator's gate type accepts; the Gate-like
					// orders use it below to filter the salvo's gates.
					final List<Integer> gates = Arrays.asList(CaptureMeasUtil.getGateIds(indicator.getTypeGate()));
					final Rafale rafale = impact.getCalibration().getRafales().getRafale().get(salvo);
					Set<Integer> gateIdSet = new HashSet<>();
					// The FTP sweep uses only the numerization gate, the ATFM sweep uses the
					// specimen and profile gates, and every other salvo uses the gates configured
					// for it.
					if (ImpactTools.isBalayageFTP(rafale)) {
						gateIdSet.add(ModelConstants.NUMERIZATION_GATE_ID);
					} else if (ImpactTools.isBalayageATFM(rafale)) {
						gateIdSet.add(ModelConstants.ATFM_SPECIMEN_GATE_ID);
						gateIdSet.add(ModelConstants.ATFM_PROFIL_GATE_ID);
					} else {
						gateIdSet = CaptureGateUtil.getGateIdSet(impact, salvo);
					}
					// For these orders only the gates shared with the indicator are exported,
					// always on cursor D; e.g. salvo gates {1,2,3} and indicator gates [2,4] give
					// gate 2 only, once for each skew and unit. Any order not named in either
					// branch exports nothing.
					if (measOrder == CaptureMeasOrder.Gate || measOrder == CaptureMeasOrder.Area
							|| measOrder == CaptureMeasOrder.Cscan || measOrder == CaptureMeasOrder.Other) {
						// only the gates of the indicator, on cursor D
						for (final int gate : gateIdSet) {
							if (gates.contains(gate)) {
								// The skew count depends only on the salvo, so it comes out the
								// same for every gate of that salvo.
								final int countSkew = CaptureConfigUtil.getSkewCount(DefaultContext.getGlobalContext().getImpactNode().getValue(), salvo);
								for (final int skewIndex : (Iterable<Integer>) (Iterable) MathUtil.count(countSkew)) {
									for (final EnumUnit unit : indicator.getEnumUnits()) {
										exportIndicator(indicatorsExports, indicator, isAcq, salvo, gate, unit, skewIndex, CaptureMeasCurseur.D);
									}
								}
							}
						}
					} else if (measOrder == CaptureMeasOrder.Cursor) {
						// every gate of the salvo, on each cursor of the indicator
						for (final int gate : gateIdSet) {
							// Cursor indicators take every gate of the salvo, with no check
							// against the indicator's gate type; e.g. 2 gates, 3 skews, 1 unit and
							// 2 cursors give 12 exportIndicator calls for that salvo.
							final int countSkew = CaptureConfigUtil.getSkewCount(DefaultContext.getGlobalContext().getImpactNode().getValue(), salvo);
							for (final int skewIndex : (Iterable<Integer>) (Iterable) MathUtil.count(countSkew)) {
								for (final EnumUnit unit : indicator.getEnumUnits()) {
									for (final CaptureMeasCurseur cursor : indicator.getCursors()) {
										exportIndicator(indicatorsExports, indicator, isAcq, salvo, gate, unit, skewIndex, cursor);
									}
								}
							}
						}
					}
				}
			}
			// The file is written even if no combination produced a record.
			export(dstDir, "All", indicatorsExports, isAcq);
		} catch (final InterruptedException e) {
			// An interruption raised while an algorithm runs stops the loop before export, so no
			// file is written for this run.
			throw new RuntimeException(e);
		} finally {
			// Signals completion to the request service on every exit path, including when an
			// exception is thrown.
			RequestServiceProvider.getInstance().complete();
		}
		return System.currentTimeMillis() - time;
	}

	/**
	 * Computes one indicator for the given consign and adds it to the export, if a consign can be built.
	 */
	private static void exportIndicator(final IndicatorsExports indicatorsExports, final ICaptureIndicator indicator, final boolean isAcq, final int salvo, final int gate, final EnumUnit unit, final int skewIndex, final CaptureMeasCurseur cursor) throws InterruptedException {
		// A null consign means no export can be built for this combination, and the method returns
		// without adding a record; acquisition computes a PeakIndicator, relecture an
		// ICaptureRelIndicatorResult.
		if (isAcq) {
			final CaptureAcqIndicatorConsign consign = AlgoIndicatorDisplay.buildExportConsign(salvo, gate, unit, indicator.getEnumDataType(), skewIndex, cursor);
			if (consign == null) {
				return;
			}
			final ACaptureAlgo<PeakIndicator> algo = indicator.buildAcqAlgo(new PeakIndicator(), consign);
			// run can throw InterruptedException, which passes up to exportAllIndicators.
			final PeakIndicator result = algo.run();
			indicatorsExports.getIndicatorsExport().add(CaptureIndicatorExportData.get(indicator, result, consign));
		} else {
			final CaptureRelIndicatorConsign consign = RelectureIndicatorService.buildExportConsign(salvo, gate, unit, indicator.getEnumDataType(), skewIndex, cursor);
			if (consign == null) {
				return;
			}
			final ACaptureAlgo<ICaptureRelIndicatorResult> algo = indicator.buildRelAlgo(consign);
			final ICaptureRelIndicatorResult result = algo.run();
			indicatorsExports.getIndicatorsExport().add(CaptureIndicatorExportData.get(indicator, result, consign));
		}
	}

	private void export(final String dstDir, final String export, final IndicatorsExports indicatorsExports, final boolean isAcq) {
		// mkdir creates only the last folder, so the parent must already exist; its result is not
		// checked, and a failure shows up later when the file is created.
		final File exportRoot = new File(dstDir != null ? dstDir : GekkoUtil.getApplication().getAppProperties().getLogDirPath() + "/Analysis/");
		if (!exportRoot.exists()) {
			exportRoot.mkdir();
		}
		final String currentIndicatorsFileName;
		if (isAcq) {
			// The name is the open data file's name without decoration, then _Acq_ or _Rel_, then
			// the export kind; e.g. part with "All" in acquisition gives part_Acq_All.xml, and a
			// rerun overwrites it.
			currentIndicatorsFileName = DefaultContext.getGlobalContext().getApplicationImpactDataFileNode().getValue().getNameWithoutDecoration() + "_Acq_" + export + ".xml";
		} else {
			currentIndicatorsFileName = DefaultContext.getGlobalContext().getInspectionImpactDataFileNode().getValue().getNameWithoutDecoration() + "_Rel_" + export + ".xml";
		}
		final File currentIndicatorsFile = new File(exportRoot, currentIndicatorsFileName);
		// The file is created before the disk-space check, so an empty file can remain when the
		// check fails.
		if (!currentIndicatorsFile.exists()) {
			try {
				currentIndicatorsFile.createNewFile();
			} catch (final IOException e) {
				throw new RuntimeException(e);
			}
		}
		// When space is short, only the popup is shown and nothing is saved.
		if (!ACVPresenter.hasEnoughDisk(currentIndicatorsFile, new File[] { currentIndicatorsFile })) {
			GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
		} else {
			try {
				ModelImpactFileHelper.getSingleton().save(indicatorsExports, IndicatorsExports.class, currentIndicatorsFile);
			} catch (final IOException e) {
				// A FullDiskException raised while saving shows the same popup and is not
				// rethrown; any other I/O error is rethrown unchecked.
				if (!((Object) e instanceof FullDiskException)) {
					throw new RuntimeException(e);
				}
				GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
			}
		}
	}
}
