/*
 * Writes tab-separated text exports of the data behind a displayed inspection view, with one
 * export method per view family: A-scan, F-scan, echo profile, B-scan, cumulative B-scan and
 * C-scan grid. exportView reads the scan node's data type, picks the export method for the view
 * type and passes it the axis indices it works along; isExportViewSupported tells callers which
 * view types that dispatch accepts. Each export copies the view cursors, reads signals or derived
 * values from the view context's source, converts them to display units and writes rows to the
 * file. For the OMNI choice the axis label rows are replaced by a key = value header from
 * createOmniHeader. Every helper uses the same axis numbering: 0 increment, 1 scanning, 2
 * sequence, 3 shot, 4 time.
 */
package fr.pelnenia.impact.core.utils;

import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tools.CVLangUtils;
import priroVio.gui.tools.CVModelUtilities;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.common.algo.ComputeDepth;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.common.util.units.TempsMicrosecUnit;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup.EnumCsvSelectExport;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup.EnumExportDataType;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.base.IFFTInfoAccessor;
import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.measurements.CaptureMeasUtil;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.converter.unit.AMmInchConverter;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumControlType;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.visudck.core.ui.serv.IDisplayedDataService;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CSVExporter {

	/**
	 * Formats general values with up to three decimals and no grouping; ENGLISH symbols keep '.'
	 * as the decimal mark whatever the default locale, so 1.23456 is written "1.235" and 2.0 is
	 * written "2".
	 */
	private static final DecimalFormat DEAFULT_FORMAT = new DecimalFormat("0.###",
		new DecimalFormatSymbols(Locale.ENGLISH));

	/**
	 * Two-decimal variant that formatValue uses only when the unit's name is "MILIMETER"; for
	 * example 3.14159 is written "3.14".
	 */
	private static final DecimalFormat DEAFULT_FORMAT_EXPORT_TXT_MM = new DecimalFormat("0.##",
		new DecimalFormatSymbols(Locale.ENGLISH));

	/**
	 * Most data rows append this separator after every value, so they end with a tab just before
	 * ROW_SEPARATOR.
	 */
	private final static String COLUMN_SEPARATOR = "\t";
	private final static String ROW_SEPARATOR = "\n";

	/**
	 * Returns {@code true} if the type view is supported for export.
	 *
	 * @param typeView the type view
	 * @return {@code true} if the type view is supported for export
	 */
	public static boolean isExportViewSupported(EIbstTypeView typeView, Impact impact, Rafale rafale) {
		// Every type that returns true here has a branch in exportView, which throws for anything
		// else, so the two switches must be kept aligned.
		switch (typeView) {
			// Echo and TV for all transmitters
			case Ascan:
			case Fscan:
			case IncMecEchoAllF:
			case BalMecEchoAllF:
			case BalElecEchoAllF:
			case TirEchoAllF:
			case IncMecTvAllF:
			case BalMecTvAllF:
			case BalElecTvAllF:
			case TirTvAllF:
			// B-scans for all the transmitter combinations F → T
			case IncMecTpsScanAllF:
			case BalMecTpsScanAllF:
			case BalElecTpsVraiScanAllF:
			case TirTpsVraiScanAllF:
			// C-scans for all the transmitter combinations F → T
			case IncMecBalMecScanAllF:
			case IncMecBalElecScanAllF:
			case IncMecTirScanAllF:
			case BalMecBalElecScanAllF:
			case BalMecTirScanAllF:
			case BalElecTirScanAllF:
			case BalElecTpsScanAllF:
				return true;
			// These four views are accepted only when ImpactTools.isBalayageFTP reports true for
			// the given rafale; for any other rafale they are refused.
			case TopView:
			case TopViewCyl:
			case SideView:
			case BalMecTpsScan:
				return ImpactTools.isBalayageFTP(rafale);
			default:
				return false;
		}
	}

	/**
	 * Maps the scan node's C-scan data type to a DisplayedData value, then dispatches on typeView.
	 * Only the C-scan branches use that value; the echo branches fix their own data type. The
	 * mapping runs before the dispatch, so an unknown data type makes even an A-scan export throw.
	 */
	public static void exportView(CursorGrObjNodeManager cursorNodeManager, EIbstTypeView typeView,
								  IIbstViewContext viewContext, File file,
								  EnumCsvSelectExport enumCsvSelectExport, ScanNode scanNode,
								  IInspectionImpactDataFile inspectionImpactDataFile, Impact impact,
								  Rafale rafale, EnumExportDataType exportDataType, ViewType viewType
	) throws IOException {

		IDisplayedDataService.DisplayedData displayedData;
		EnumDataType dataType = scanNode.getScanCScanNode().getDataTypeNode().getValue();
		// A null data type is allowed and the C-scan exports then fall back to amplitude.
		if (dataType == null) {
			displayedData = IDisplayedDataService.DisplayedData.AMPLITUDE;
		} else switch (dataType) {
			case AMPLITUDE:
				displayedData = IDisplayedDataService.DisplayedData.AMPLITUDE;
				break;
			case TIME_OF_FLIGHT:
				displayedData = IDisplayedDataService.DisplayedData.TEMPS_VOL;
				break;
			case DEPTH:
				displayedData = IDisplayedDataService.DisplayedData.PROFONDEUR;
				break;
			// Any enum value other than the three listed raises UnsupportedOperationException at
			// this point.
			default:
				throw new UnsupportedOperationException();
		}


		// The int arguments are axis numbers. For exportCScanView the first is the column
		// (scanning) axis and the second is the row (increment) axis; for example
		// IncMecBalElecScanAllF passes 0 then 2, so its columns follow increment and its rows
		// follow sequence.
		switch (typeView) {
			case Ascan:
				exportAScanView(cursorNodeManager, viewContext, file, enumCsvSelectExport, inspectionImpactDataFile, impact, scanNode.getValue());
				break;
			case Fscan:
				exportFScanView(cursorNodeManager, viewContext, file, enumCsvSelectExport, inspectionImpactDataFile, impact, scanNode.getValue(), scanNode.getFFtAccessorNode().getValue());
				break;
			// Echo and TV for all transmitters
			case IncMecEchoAllF:
				// The Echo variants always export amplitude and the Tv variants always export
				// depth (PROFONDEUR), whatever the scan node's data type; the axis number sets the
				// axis the profile runs along.
				exportEchoView(cursorNodeManager, 0, IDisplayedDataService.DisplayedData.AMPLITUDE, viewContext, file, enumCsvSelectExport, inspectionImpactDataFile, impact, scanNode.getValue());
				break;
			case BalMecEchoAllF:
				// Unlike the other Echo variants, this one goes to exportEchoScanView, which
				// writes the maximum absolute signal over all other axes rather than the value at
				// the current cursors.
				exportEchoScanView(cursorNodeManager, 1, IDisplayedDataService.DisplayedData.AMPLITUDE, viewContext, file, enumCsvSelectExport, inspectionImpactDataFile, impact, scanNode.getValue());
				break;
			case BalElecEchoAllF:
				exportEchoView(cursorNodeManager, 2, IDisplayedDataService.DisplayedData.AMPLITUDE, viewContext, file, enumCsvSelectExport, inspectionImpactDataFile, impact, scanNode.getValue());
				break;
			case TirEchoAllF:
				exportEchoView(cursorNodeManager, 3, IDisplayedDataService.DisplayedData.AMPLITUDE, viewContext, file, enumCsvSelectExport, inspectionImpactDataFile, impact, scanNode.getValue());
				break;
			case IncMecTvAllF:
				exportEchoView(cursorNodeManager, 0, IDisplayedDataService.DisplayedData.PROFONDEUR, viewContext, file, enumCsvSelectExport, inspectionImpactDataFile, impact, scanNode.getValue());
				break;
			case BalMecTvAllF:
				exportEchoView(cursorNodeManager, 1, IDisplayedDataService.DisplayedData.PROFONDEUR, viewContext, file, enumCsvSelectExport, inspectionImpactDataFile, impact, scanNode.getValue());
				break;
			case BalElecTvAllF:
				exportEchoView(cursorNodeManager, 2, IDisplayedDataService.DisplayedData.PROFONDEUR, viewContext, file, enumCsvSelectExport, inspectionImpactDataFile, impact, scanNode.getValue());
				break;
			case TirTvAllF:
				exportEchoView(cursorNodeManager, 3, IDisplayedDataService.DisplayedData.PROFONDEUR, viewContext, file, enumCsvSelectExport, inspectionImpactDataFile, impact, scanNode.getValue());
				break;
			// B-scans for all the transmitter combinations F → T
			case IncMecTpsScanAllF:
				exportBScanView(cursorNodeManager, 0, viewContext, file, enumCsvSelectExport, inspectionImpactDataFile, impact, scanNode.getValue());
				break;
			case BalMecTpsScanAllF:
			// SideView shares the scanning-axis B-scan export with BalMecTpsScanAllF.
			case SideView:
				exportBScanView(cursorNodeManager, 1, viewContext, file, enumCsvSelectExport, inspectionImpactDataFile, impact, scanNode.getValue());
				break;
			case BalElecTpsVraiScanAllF:
				exportBScanView(cursorNodeManager, 2, viewContext, file, enumCsvSelectExport, inspectionImpactDataFile, impact, scanNode.getValue());
				break;
			case TirTpsVraiScanAllF:
				exportBScanView(cursorNodeManager, 3, viewContext, file, enumCsvSelectExport, inspectionImpactDataFile, impact, scanNode.getValue());
				break;
			// C-scans for all the transmitter combinations F → T
			case IncMecBalMecScanAllF:
				exportCScanView(cursorNodeManager, 1, 0, displayedData, viewContext, file, enumCsvSelectExport, inspectionImpactDataFile, impact, scanNode.getValue(), exportDataType, viewType);
				break;
			case IncMecBalElecScanAllF:
				exportCScanView(cursorNodeManager, 0, 2, displayedData, viewContext, file, enumCsvSelectExport, inspectionImpactDataFile, impact, scanNode.getValue(), exportDataType, viewType);
				break;
			case IncMecTirScanAllF:
				exportCScanView(cursorNodeManager, 0, 3, displayedData, viewContext, file, enumCsvSelectExport, inspectionImpactDataFile, impact, scanNode.getValue(), exportDataType, viewType);
				break;
			case BalMecBalElecScanAllF:
				exportCScanView(cursorNodeManager, 1, 2, displayedData, viewContext, file, enumCsvSelectExport, inspectionImpactDataFile, impact, scanNode.getValue(), exportDataType, viewType);
				break;
			case BalMecTirScanAllF:
				exportCScanView(cursorNodeManager, 1, 3, displayedData, viewContext, file, enumCsvSelectExport, inspectionImpactDataFile, impact, scanNode.getValue(), exportDataType, viewType);
				break;
			case BalElecTirScanAllF:
				exportCScanView(cursorNodeManager, 2, 3, displayedData, viewContext, file, enumCsvSelectExport, inspectionImpactDataFile, impact, scanNode.getValue(), exportDataType, viewType);
				break;
			// Although it sits with the C-scan cases, this view is exported as a B-scan along the
			// sequence axis.
			case BalElecTpsScanAllF:
				exportBScanView(cursorNodeManager, 2, viewContext, file, enumCsvSelectExport, inspectionImpactDataFile, impact, scanNode.getValue());
				break;
			// Both top views use the same axes as BalMecTirScanAllF: scanning indices become
			// columns and shot indices become rows.
			case TopView:
			case TopViewCyl:
				exportCScanView(cursorNodeManager, 1, 3, displayedData, viewContext, file, enumCsvSelectExport, inspectionImpactDataFile, impact, scanNode.getValue(), exportDataType, viewType);
				break;
			case BalMecTpsScan:
				// BalMecTpsScan is the only view routed to the cumulative B-scan, along the
				// scanning axis.
				exportBScanCumulView(cursorNodeManager, 1, viewContext, file, enumCsvSelectExport, inspectionImpactDataFile, impact, scanNode.getValue());
				break;
			default:
				throw new UnsupportedOperationException();
		}
	}

	/**
	 * Writes the A-scan at the current cursors. Without OMNI it writes two rows: the labelled
	 * time-axis values, then the labelled amplitudes. With OMNI it writes the header and then one
	 * unlabelled amplitude row.
	 */
	public static void exportAScanView(CursorGrObjNodeManager cursorNodeManager, IIbstViewContext viewContext, File file, EnumCsvSelectExport enumCsvSelectExport, IInspectionImpactDataFile inspectionImpactDataFile, Impact impact, Scan scan) throws IOException {

		try (FileWriter writer = new FileWriter(file)) {
			StringBuilder buffer = new StringBuilder();

			// Cursor 4 is overwritten by the header loop below, but the signal is read through
			// cursors 0 to 3 only, so that change does not move the exported A-scan.
			int[] cursors = buildCursors(viewContext);

			// Get amplitude unit
			IUnit ampUnit = ImpactView2DTools.getUnitNode(
				scan.getNumRafale(),
				scan.getNumPorte(),
				EnumDimension.Amplitude,
				cursorNodeManager
			).getValue();

			// In OMNI mode the header takes the place of both labels, so the amplitude row starts
			// directly with the first value.
			if (enumCsvSelectExport == EnumCsvSelectExport.OMNI) {
				buffer.append(createOmniHeader(inspectionImpactDataFile, impact, scan, viewContext, cursorNodeManager));
			} else {
				// first row: axis values
				IUnit timeUnit = getAxisUnit(4, viewContext);
				// buildLabel appends the unit suffix in parentheses, for example "depth (mm)" when
				// the suffix is "mm", or returns the bare name when the suffix is empty.
				String timeLabel = buildLabel(getAxisName(4, viewContext), getUnitSuffix(timeUnit));
				String ampLabel = buildLabel(getDataName(IDisplayedDataService.DisplayedData.AMPLITUDE), getUnitSuffix(ampUnit));
				buffer.append(timeLabel);
				// The label takes the first column and each sample then adds a tab and its axis
				// value, so value columns start in column two, aligned with the data row below.
				for (int sampleIndex : getAxisRange(4, viewContext)) {
					cursors[4] = sampleIndex;
					double time = getAxisValue(4, cursors, viewContext);
					buffer.append(COLUMN_SEPARATOR);
					buffer.append(formatValue(time));
				}
				buffer.append(ROW_SEPARATOR);
				// The buffer is flushed to the writer and cleared after each row, so it never
				// holds more than one row.
				writer.append(buffer);
				buffer.setLength(0);
				// second row: data values
				buffer.append(ampLabel);
				// The label is followed by a separator and every amplitude by another one, giving
				// label, tab, v0, tab, v1, tab and so on.
				buffer.append(COLUMN_SEPARATOR);
			}


			IIBSTSrc src = viewContext.getSourceNode().getInstance();
			// Only the real part of the returned signal is exported, indexed by the sample
			// positions of axis 4.
			double[] signal = src.getSignal(cursors[0], cursors[1], cursors[2], cursors[3]).getRe();
			for (int sampleIndex : getAxisRange(4, viewContext)) {
				// Raw samples are converted with the amplitude unit resolved for this scan's salvo
				// and gate, the same unit whose suffix labels the row.
				double amplitude = ampUnit.getDisplayed(signal[sampleIndex]);
				buffer.append(formatValue(amplitude));
				buffer.append(COLUMN_SEPARATOR);
			}
			buffer.append(ROW_SEPARATOR);
			writer.append(buffer);
			buffer.setLength(0);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Writes a frequency spectrum taken from the FFT accessor rather than from the source signal.
	 * The frequency of sample i is getT0() + getDt() * i; for example t0 = 0.5 and dt = 0.25 give
	 * 1.5 at i = 4.
	 */
	public static void exportFScanView(CursorGrObjNodeManager cursorNodeManager, IIbstViewContext viewContext, File file, EnumCsvSelectExport enumCsvSelectExport, IInspectionImpactDataFile inspectionImpactDataFile, Impact impact, Scan scan, IFFTInfoAccessor accessor) throws IOException {
		try (FileWriter writer = new FileWriter(file)) {
			StringBuilder buffer = new StringBuilder();

			// Get amplitude unit
			IUnit ampUnit = ImpactView2DTools.getUnitNode(
				scan.getNumRafale(),
				scan.getNumPorte(),
				EnumDimension.Amplitude,
				cursorNodeManager
			).getValue();

			if (enumCsvSelectExport == EnumCsvSelectExport.OMNI) {
				// Passing the accessor makes the OMNI header add its three frequency lines.
				buffer.append(createOmniHeader(inspectionImpactDataFile, impact, scan, viewContext, cursorNodeManager, accessor));
			} else {
				// The frequency unit supplies only the label suffix; the frequency values below
				// are written as the accessor returns them, whereas amplitudes go through ampUnit.
				IUnit freqUnit = ImpactView2DTools.getUnitNode(scan.getNumRafale(), scan.getNumPorte(), EnumDimension.Frequency, cursorNodeManager).getValue();
				// first row: axis values
				String freqLabel = buildLabel("frequency", getUnitSuffix(freqUnit));
				String ampLabel = buildLabel(getDataName(IDisplayedDataService.DisplayedData.AMPLITUDE), getUnitSuffix(ampUnit));
				buffer.append(freqLabel);
				// With a null accessor the first row holds only the frequency label.
				if (accessor != null) {
					for (int sampleIndex = 0; sampleIndex < accessor.getCountSamples(); sampleIndex++) {
						double freq = accessor.getT0() + accessor.getDt() * sampleIndex;
						buffer.append(COLUMN_SEPARATOR);
						buffer.append(formatValue(freq));
					}
				}
				buffer.append(ROW_SEPARATOR);
				writer.append(buffer);
				buffer.setLength(0);
				// second row: data values
				buffer.append(ampLabel);
				buffer.append(COLUMN_SEPARATOR);
			}

			// Amplitudes are written only when an FFT array exists and its length equals
			// getCountSamples(); otherwise the second row keeps only its label, or is empty after
			// an OMNI header.
			if (accessor != null && accessor.getFFT() != null && accessor.getFFT().length == accessor.getCountSamples()) {
				for (int sampleIndex = 0; sampleIndex < accessor.getCountSamples(); sampleIndex++) {
					double amplitude = ampUnit.getDisplayed(accessor.getFFT()[sampleIndex]);
					buffer.append(formatValue(amplitude));
					buffer.append(COLUMN_SEPARATOR);
				}
			}
			buffer.append(ROW_SEPARATOR);
			writer.append(buffer);
			buffer.setLength(0);
		}
	}

	/**
	 * Writes a one-dimensional profile along scanningAxis with every other axis held at the view
	 * cursors; each value comes from getDataValue, which gives the shot's absolute maximum, its
	 * time of flight or its depth depending on dataType.
	 */
	public static void exportEchoView(CursorGrObjNodeManager cursorGrObjNodeManager, int scanningAxis, IDisplayedDataService.DisplayedData dataType, IIbstViewContext viewContext, File file, EnumCsvSelectExport enumCsvSelectExport, IInspectionImpactDataFile inspectionImpactDataFile, Impact impact, Scan scan) throws IOException {

		try (FileWriter writer = new FileWriter(file)) {
			StringBuilder buffer = new StringBuilder();

			IUnit dataUnit = getDataUnit(dataType, viewContext, scan.getNumRafale(), scan.getNumPorte(), cursorGrObjNodeManager);
			int[] cursors = buildCursors(viewContext);
			if (enumCsvSelectExport == EnumCsvSelectExport.OMNI) {
				buffer.append(createOmniHeader(inspectionImpactDataFile, impact, scan, viewContext, cursorGrObjNodeManager));
			} else {
				// first row: axis values
				IUnit scanningUnit = getAxisUnit(scanningAxis, viewContext);
				String scanningLabel = buildLabel(getAxisName(scanningAxis, viewContext), getUnitSuffix(scanningUnit));
				String dataLabel = buildLabel(getDataName(dataType), getUnitSuffix(dataUnit));
				buffer.append(scanningLabel);
				for (int scanningIndex : getAxisRange(scanningAxis, viewContext)) {
					// The cursor is set before getAxisValue because axis values read the cursors;
					// the scanning value in particular depends on both cursors[0] and cursors[1].
					cursors[scanningAxis] = scanningIndex;
					double scanningValue = getAxisValue(scanningAxis, cursors, viewContext);
					buffer.append(COLUMN_SEPARATOR);
					buffer.append(formatValue(scanningValue));
				}
				buffer.append(ROW_SEPARATOR);
				writer.append(buffer);
				buffer.setLength(0);
				// second row: data values
				buffer.append(dataLabel);
				buffer.append(COLUMN_SEPARATOR);
			}

			for (int scanningIndex : getAxisRange(scanningAxis, viewContext)) {
				cursors[scanningAxis] = scanningIndex;
				// getDataValue resolves the unit itself on each call, so the converted values
				// match the suffix used in dataLabel.
				double data = getDataValue(dataType, cursors, viewContext, scan.getNumRafale(), scan.getNumPorte(), cursorGrObjNodeManager);
				buffer.append(formatValue(data));
				buffer.append(COLUMN_SEPARATOR);
			}
			buffer.append(ROW_SEPARATOR);
			writer.append(buffer);
			buffer.setLength(0);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Has the same header rows as exportEchoView, but each data value is the largest absolute raw
	 * sample found for that scanning index over every increment, sequence, shot and sample,
	 * converted with dataUnit. In the shown dispatch it is called only with AMPLITUDE on axis 1.
	 */
	public static void exportEchoScanView(CursorGrObjNodeManager cursorGrObjNodeManager, int scanningAxis, IDisplayedDataService.DisplayedData dataType, IIbstViewContext viewContext, File file, EnumCsvSelectExport enumCsvSelectExport, IInspectionImpactDataFile inspectionImpactDataFile, Impact impact, Scan scan) throws IOException {

		try (FileWriter writer = new FileWriter(file)) {
			StringBuilder buffer = new StringBuilder();

			IUnit dataUnit = getDataUnit(dataType, viewContext, scan.getNumRafale(), scan.getNumPorte(), cursorGrObjNodeManager);
			int[] cursors = buildCursors(viewContext);
			if (enumCsvSelectExport == EnumCsvSelectExport.OMNI) {
				buffer.append(createOmniHeader(inspectionImpactDataFile, impact, scan, viewContext, cursorGrObjNodeManager));
			} else {
				// first row: axis values
				IUnit scanningUnit = getAxisUnit(scanningAxis, viewContext);
				String scanningLabel = buildLabel(getAxisName(scanningAxis, viewContext), getUnitSuffix(scanningUnit));
				String dataLabel = buildLabel(getDataName(dataType), getUnitSuffix(dataUnit));
				buffer.append(scanningLabel);
				for (int scanningIndex : getAxisRange(scanningAxis, viewContext)) {
					cursors[scanningAxis] = scanningIndex;
					double scanningValue = getAxisValue(scanningAxis, cursors, viewContext);
					buffer.append(COLUMN_SEPARATOR);
					buffer.append(formatValue(scanningValue));
				}
				buffer.append(ROW_SEPARATOR);
				writer.append(buffer);
				buffer.setLength(0);
				// second row: data values
				buffer.append(dataLabel);
				buffer.append(COLUMN_SEPARATOR);
			}


			// maximum of the absolute signal over all increments, sequences, shots and samples, per scanning index
			IIBSTSrc src = viewContext.getSourceNode().getInstance();
			// The array is indexed by the scanning index from the loops below; its length comes
			// from the source's getNbRafaleMax().
			double[] max_scanning = new double[src.getNbRafaleMax()];
			// Starting from zero is enough because only absolute values are compared, so a maximum
			// can never go below zero.
			Arrays.fill(max_scanning, 0D);
			for (int incrementIndex : getAxisRange(0, viewContext)) {
				for (int scanningIndex : getAxisRange(scanningAxis, viewContext)) {
					for (int sequenceIndex : getAxisRange(2, viewContext)) {
						for (int shotIndex : getAxisRange(3, viewContext)) {
							// Every increment, scanning, sequence and shot combination is read, so
							// the number of getSignal calls is the product of those axis sizes;
							// for example 10 × 200 × 1 × 64 gives 128000 reads. The scanning index
							// is passed in the second getSignal slot, the slot of axis 1.
							double[] signal = src.getSignal(incrementIndex, scanningIndex, sequenceIndex, shotIndex).getRe();
							for (int sampleIndex : getAxisRange(4, viewContext)) {
								max_scanning[scanningIndex] = Math.max(max_scanning[scanningIndex], Math.abs(signal[sampleIndex]));
							}
						}
					}
				}
			}
			// The same scanning-axis range drives the header and this row, so each maximum sits
			// under its axis value.
			for (int scanningIndex : getAxisRange(scanningAxis, viewContext)) {
				double amplitude = dataUnit.getDisplayed(max_scanning[scanningIndex]);
				buffer.append(formatValue(amplitude));
				buffer.append(COLUMN_SEPARATOR);
			}
			buffer.append(ROW_SEPARATOR);
			writer.append(buffer);
			buffer.setLength(0);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Writes the signals along one axis as a matrix, with one row per index of scanningAxis and
	 * one column per sample. Without OMNI it writes a corner label and a time row first, and each
	 * row then starts with its scanning-axis value.
	 */
	public static void exportBScanView(CursorGrObjNodeManager cursorNodeManager, int scanningAxis, IIbstViewContext viewContext, File file, EnumCsvSelectExport enumCsvSelectExport, IInspectionImpactDataFile inspectionImpactDataFile, Impact impact, Scan scan) throws IOException {
		try (FileWriter writer = new FileWriter(file)) {
			StringBuilder buffer = new StringBuilder();

			int[] cursors = buildCursors(viewContext);

			// Get amplitude unit
			IUnit ampUnit = ImpactView2DTools.getUnitNode(
				scan.getNumRafale(),
				scan.getNumPorte(),
				EnumDimension.Amplitude,
				cursorNodeManager
			).getValue();

			if (enumCsvSelectExport == EnumCsvSelectExport.OMNI) {
				buffer.append(createOmniHeader(inspectionImpactDataFile, impact, scan, viewContext, cursorNodeManager));
			} else {
				// first row: time values
				IUnit scanningUnit = getAxisUnit(scanningAxis, viewContext);
				String scanningLabel = buildLabel(getAxisName(scanningAxis, viewContext), getUnitSuffix(scanningUnit));
				IUnit timeUnit = getAxisUnit(4, viewContext);
				String timeLabel = buildLabel(getAxisName(4, viewContext), getUnitSuffix(timeUnit));
				String ampLabel = buildLabel(getDataName(IDisplayedDataService.DisplayedData.AMPLITUDE), getUnitSuffix(ampUnit));
				// The corner cell names the row axis, the column axis and the cell data, for
				// example "scanning (mm) \ time (us) : amplitude (dB)" when those are the unit
				// suffixes.
				buffer.append(scanningLabel).append(" \\ ").append(timeLabel).append(" : ").append(ampLabel);
				for (int sampleIndex : getAxisRange(4, viewContext)) {
					cursors[4] = sampleIndex;
					double time = getAxisValue(4, cursors, viewContext);
					buffer.append(COLUMN_SEPARATOR);
					buffer.append(formatValue(time));
				}
				buffer.append(ROW_SEPARATOR);
				writer.append(buffer);
				buffer.setLength(0);
			}


			IIBSTSrc src = viewContext.getSourceNode().getInstance();
			for (int scanningIndex : getAxisRange(scanningAxis, viewContext)) {
				cursors[scanningAxis] = scanningIndex;
				// The axis value is computed even in OMNI mode, where it is not written; it must
				// follow the cursor update because it reads the cursors.
				double scanningValue = getAxisValue(scanningAxis, cursors, viewContext);
				if (enumCsvSelectExport != EnumCsvSelectExport.OMNI) {
					buffer.append(formatValue(scanningValue));
					buffer.append(COLUMN_SEPARATOR);
				}

				// Because cursors[scanningAxis] was just set, this reads the signal at this row's
				// index while the other axes stay at the view cursors.
				double[] signal = src.getSignal(cursors[0], cursors[1], cursors[2], cursors[3]).getRe();
				for (int sampleIndex : getAxisRange(4, viewContext)) {
					double amplitude = ampUnit.getDisplayed(signal[sampleIndex]);
					buffer.append(formatValue(amplitude));
					buffer.append(COLUMN_SEPARATOR);
				}
				// Writing each row as soon as it is built keeps only one row in memory, whatever
				// the number of scanning indices.
				buffer.append(ROW_SEPARATOR);
				writer.append(buffer);
				buffer.setLength(0);
			}
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Has the same layout as exportBScanView, but each cell is the largest absolute sample over
	 * every sequence and shot, taken at the view's increment cursor and this row's scanning index.
	 */
	public static void exportBScanCumulView(CursorGrObjNodeManager cursorGrObjNodeManager, int scanningAxis, IIbstViewContext viewContext, File file, EnumCsvSelectExport enumCsvSelectExport, IInspectionImpactDataFile inspectionImpactDataFile, Impact impact, Scan scan) throws IOException {
		try (FileWriter writer = new FileWriter(file)) {
			StringBuilder buffer = new StringBuilder();

			int[] cursors = buildCursors(viewContext);

			IUnit ampUnit = getDataUnit(IDisplayedDataService.DisplayedData.AMPLITUDE, viewContext, scan.getNumRafale(), scan.getNumPorte(), cursorGrObjNodeManager);

			if (enumCsvSelectExport == EnumCsvSelectExport.OMNI) {
				buffer.append(createOmniHeader(inspectionImpactDataFile, impact, scan, viewContext, cursorGrObjNodeManager));
			} else {
				// first row: time values
				IUnit scanningUnit = getAxisUnit(scanningAxis, viewContext);
				String scanningLabel = buildLabel(getAxisName(scanningAxis, viewContext), getUnitSuffix(scanningUnit));
				IUnit timeUnit = getAxisUnit(4, viewContext);
				String timeLabel = buildLabel(getAxisName(4, viewContext), getUnitSuffix(timeUnit));
				String ampLabel = buildLabel(getDataName(IDisplayedDataService.DisplayedData.AMPLITUDE), getUnitSuffix(ampUnit));
				buffer.append(scanningLabel).append(" \\ ").append(timeLabel).append(" : ").append(ampLabel);
				for (int sampleIndex : getAxisRange(4, viewContext)) {
					cursors[4] = sampleIndex;
					double time = getAxisValue(4, cursors, viewContext);
					buffer.append(COLUMN_SEPARATOR);
					buffer.append(formatValue(time));
				}
				buffer.append(ROW_SEPARATOR);
				writer.append(buffer);
				buffer.setLength(0);
			}
			IIBSTSrc src = viewContext.getSourceNode().getInstance();
			for (int scanningIndex : getAxisRange(scanningAxis, viewContext)) {
				cursors[scanningAxis] = scanningIndex;
				double scanningValue = getAxisValue(scanningAxis, cursors, viewContext);
				if (enumCsvSelectExport != EnumCsvSelectExport.OMNI) {
					buffer.append(formatValue(scanningValue));
					buffer.append(COLUMN_SEPARATOR);
				}

				// For the cumulative B-scan, each sample is the maximum absolute value over all sequences and shots
				double[] max = new double[src.getNbEch()];
				Arrays.fill(max, 0D);
				for (int sequenceIndex : getAxisRange(2, viewContext)) {
					for (int shotIndex : getAxisRange(3, viewContext)) {
						// Sequence and shot come from the loops, while increment and scanning come
						// from cursors[0] and cursors[1]; with scanningAxis equal to 1, cursors[1]
						// is this row's index.
						double[] signal = src.getSignal(cursors[0], cursors[1], sequenceIndex, shotIndex).getRe();
						for (int sampleIndex : getAxisRange(4, viewContext)) {
							// For example, samples of -0.7 and 0.4 at the same position in two
							// shots leave 0.7 in that cell.
							max[sampleIndex] = Math.max(max[sampleIndex], Math.abs(signal[sampleIndex]));
						}
					}
				}
				for (int sampleIndex : getAxisRange(4, viewContext)) {
					double amplitude = ampUnit.getDisplayed(max[sampleIndex]);
					buffer.append(formatValue(amplitude));
					buffer.append(COLUMN_SEPARATOR);
				}
				buffer.append(ROW_SEPARATOR);
				writer.append(buffer);
				buffer.setLength(0);
			}
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Builds the OMNI text header as lines of the form "key = value" (data file, inspection date,
	 * group, focal law, scan type, axis starts, counts and resolutions, optional TOFD probe data,
	 * wall thickness, optional pipe diameter, fixed amplitude range and scale, and optional
	 * frequency lines), ending with a blank line. It throws UnsupportedOperationException unless
	 * the amplitude unit suffix is exactly "%" or "dB".
	 */
	private static String createOmniHeader(IInspectionImpactDataFile inspectionImpactDataFile, Impact impact, Scan scan, IIbstViewContext viewContext, CursorGrObjNodeManager cursorGrObjNodeManager, IFFTInfoAccessor accessor) {
		IIBSTSrc src = viewContext.getSourceNode().getInstance();
		try {
			int salvoIdx = scan.getNumRafale();
			Rafale salvo = ImpactTools.getRafaleForImpactFile(impact, salvoIdx);
			List<Rafale> salvoesList = impact.getCalibration().getRafales().getRafale();
			List<Transducer> transducersList = impact.getPrepVerif().getTransducers().getTransducer();
			Transducer transducer = salvo.getTransducerEmission();
			// Finds the emission transducer's position in the transducer list by reference; if it
			// is absent the index ends equal to the list size. For tee-weld parts it serves as the
			// index into the transducer positioning list.
			int transducerIdx = 0;
			for(Transducer t : transducersList) {
				if(t == transducer) break;
				transducerIdx++;
			}
			String salvoName = CVModelUtilities.getSalvoName(salvo,transducer,salvoesList, transducersList).getValue();
			Date creationDate = inspectionImpactDataFile.getCreationDate();
			String focalLaw = "";
			// The tests run in order and the first one that matches wins, so a salvo that passes
			// several of them is reported under the earliest; if none matches, the value stays
			// empty.
			if (ImpactTools.isBalayageATFM(salvo)) focalLaw = "ATFM";
			else if (ImpactTools.isBalayageFTP(salvo)) focalLaw = "TFM";
			else if (ImpactTools.isTOFDMode(salvo)) focalLaw = "TOFD";
			else if (ImpactTools.isBalayageSectoriel(salvo)) focalLaw = "Sectorial";
			else if (ImpactTools.isBalayageCompound(salvo)) focalLaw = "Compound";
			else if (ImpactTools.isBalayageElectronique(salvo)) focalLaw = "Linear";
			// The four C-scan variants are all reported as C_SCAN and every other scan type as
			// A_SCAN, written through the enum's string form.
			final EnumScanType enumScanType = scan.getScanType() == EnumScanType.C_SCAN
				|| scan.getScanType() == EnumScanType.C_SCAN_CUMUL
				|| scan.getScanType() == EnumScanType.C_SCAN_PROFILE
				|| scan.getScanType() == EnumScanType.C_SCAN_TIR_FIXE
				? EnumScanType.C_SCAN
				: EnumScanType.A_SCAN;
			IUnit scanningUnit = getAxisUnit(1, viewContext);
			IUnit incrementUnit = getAxisUnit(0, viewContext);
			IUnit dataUnit = getDataUnit(IDisplayedDataService.DisplayedData.AMPLITUDE, viewContext, scan.getNumRafale(), scan.getNumPorte(), cursorGrObjNodeManager);
			// The ultrasound time lines always use microseconds, whatever time unit the view uses,
			// while the scanning and index lines use the view's units.
			IUnit timeUnit = new TempsMicrosecUnit();
			double scanStart = src.getBalayageMin();
			double scanEnd = src.getBalayageMax();
			long scanQty = src.getNbRafale(0);
			double incrementStart = src.getIncrementMin();
			double incrementEnd = src.getIncrementMax();
			long incrementQty = src.getNbLigne();
			double uSoundStart = src.getTpsMin();
			double uSoundEnd = src.getTpsMax();
			long uSoundQty = src.getNbEch();
			// Thickness stays 0 when the piece is not parametric or its geometry matches none of
			// the tests below, and PipeOd stays -1, which leaves out the Pipe OD line; pcs gets a
			// value only in the TOFD branch.
			double thickness = 0;
			double pcs;
			double PipeOd = -1D;
			if(impact.getPrepVerif().getPiece() instanceof PieceParametrique) {
				Geometrie geo = ((PieceParametrique) impact.getPrepVerif().getPiece()).getGeometrie();
				if(geo instanceof Parallelepipede) thickness = ((Parallelepipede) geo).getEpaisseur();
				else if(geo instanceof CylindreExterne) {
					thickness = ((CylindreExterne) geo).getEpaisseur();
					// The outer diameter is twice the outer radius, so a radius of 50 gives 100
					// before the mm/inch conversion.
					PipeOd = 2 * ((CylindreExterne) geo).getRayonExterne();
				}
				else if((Object) geo instanceof Nozzle) {
					// A MAIN control type takes the first cylinder's thickness and any other
					// control type takes the second cylinder's.
					if(((Nozzle) (Object) geo).getControlType() == EnumControlType.MAIN) thickness = ((Nozzle) (Object) geo).getFirstCylinder().getEpaisseur();
					else thickness = ((Nozzle) (Object) geo).getSecondCylinder().getEpaisseur();
				}
				else if((Object) geo instanceof PieceTeeWeld) {
					// Inspection faces P_2_A and P_2_B take E2 and every other face takes E1;
					// List.get throws IndexOutOfBoundsException when transducerIdx exceeds the
					// positioning list.
					if( impact.getCalibration().getRafales().getMapTransducerPositionning().getTransducerPositionning().get(transducerIdx).getInspectionFace()==EnumInspectionFace.P_2_A ||  impact.getCalibration().getRafales().getMapTransducerPositionning().getTransducerPositionning().get(transducerIdx).getInspectionFace()==EnumInspectionFace.P_2_B)	thickness = ((PieceTeeWeld) (Object) geo).getE2();
					else thickness = ((PieceTeeWeld) (Object) geo).getE1();
				}
			}
			String ampScale;
			String ampUnit;
			// The suffix comes from getUnitSuffix, which for AImpactUnit units is a localized
			// bundle string, and it is compared against these exact literals.
			if (getUnitSuffix(dataUnit).equals("%")) {
				ampScale = "Linear";
				ampUnit = "Percentage";
			} else if (getUnitSuffix(dataUnit).equals("dB")) {
				ampScale = "Logarithmic";
				ampUnit = "Decibel";
			} else {
				throw new UnsupportedOperationException();
			}
			String mmInchUnit = "mm";
			// Lengths are written in inches when the global inch flag is set, and each length
			// passes through MmInchConverter.convertForward.
			if (AMmInchConverter.isInchSystem()) mmInchUnit = "in";

			// The inspection date is written as year-month-day, for example 2-digit month and day
			// after a 4-digit year, using a formatter created for each call.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			StringBuilder buffer = new StringBuilder();


			buffer.append("Data File = " + inspectionImpactDataFile.getName());
			buffer.append(ROW_SEPARATOR);
			buffer.append("Inspection Date = " + dateFormat.format(creationDate));
			buffer.append(ROW_SEPARATOR);
			buffer.append("Group = " + salvoName);
			buffer.append(ROW_SEPARATOR);
			buffer.append("Focal Law = " + focalLaw);
			buffer.append(ROW_SEPARATOR);
			buffer.append("Type = " + enumScanType);
			buffer.append(ROW_SEPARATOR);
			// Header values are joined by string concatenation rather than formatValue, so they
			// carry full double precision.
			buffer.append("ScanStart (" + getUnitSuffix(scanningUnit) + ") = " + scanningUnit.getDisplayed(scanStart));
			buffer.append(ROW_SEPARATOR);
			buffer.append("ScanQty (sample) = " + scanQty);
			buffer.append(ROW_SEPARATOR);
			// Resolution is the displayed span divided by the count; for example start 0, end 100
			// and 200 samples give 0.5. A count of 0 gives Infinity or NaN under double division.
			buffer.append("Scan Resol. (" + getUnitSuffix(scanningUnit) + ") = " + (scanningUnit.getDisplayed(scanEnd) - scanningUnit.getDisplayed(scanStart)) / scanQty);
			buffer.append(ROW_SEPARATOR);
			// getAxisUnit returns null when the view has no increment unit node, and then all
			// three index lines are left out.
			if (incrementUnit != null) {
				buffer.append("IndexStart (" + getUnitSuffix(incrementUnit) + ") = " + incrementUnit.getDisplayed(incrementStart));
				buffer.append(ROW_SEPARATOR);
				buffer.append("Index Qty. (sample) = " + incrementQty);
				buffer.append(ROW_SEPARATOR);
				buffer.append("Index Resol. (" + getUnitSuffix(incrementUnit) + ") = " + (incrementUnit.getDisplayed(incrementEnd) - incrementUnit.getDisplayed(incrementStart)) / incrementQty);
				buffer.append(ROW_SEPARATOR);
			}
			buffer.append("USoundStart (" + getUnitSuffix(timeUnit) + ") = " + timeUnit.getDisplayed(uSoundStart));
			buffer.append(ROW_SEPARATOR);
			buffer.append("USound Qty. (sample) = " + uSoundQty);
			buffer.append(ROW_SEPARATOR);
			buffer.append("USound Resol. (" + getUnitSuffix(timeUnit) + ") = " + (timeUnit.getDisplayed(uSoundEnd) - timeUnit.getDisplayed(uSoundStart)) / uSoundQty);
			buffer.append(ROW_SEPARATOR);
			// For TOFD salvos the probe separation comes from the emission transducer's
			// positioning, and the delay comes from the salvo calibration cast to
			// CalibrationTofdConv.
			if(ImpactTools.isTOFDMode(salvo)) {
				pcs = ImpactTools.findTransducerPositionning(impact.getCalibration(), transducer).getPcs();
				buffer.append("Probe Sep. (" + mmInchUnit + ") = " + MmInchConverter.get().convertForward(pcs));
				buffer.append(ROW_SEPARATOR);
				buffer.append("Probe Delay (\u00b5s) = " + ((CalibrationTofdConv) salvo.getCalibTirs()).getComputedTD());
				buffer.append(ROW_SEPARATOR);
			}
			buffer.append("Wall Thick. (" + mmInchUnit + ") = " + MmInchConverter.get().convertForward(thickness));
			buffer.append(ROW_SEPARATOR);
			if (PipeOd >= 0D) {
				buffer.append("Pipe OD (" + mmInchUnit + ") = " + MmInchConverter.get().convertForward(PipeOd));
				buffer.append(ROW_SEPARATOR);
			}
			// These amplitude lines are constant; the resolution divides the 1600 span between the
			// stated minimum and maximum by 2^16 steps, giving 0.0244140625.
			buffer.append("Dynamic Range (bits) = 16");
			buffer.append(ROW_SEPARATOR);
			buffer.append("Ampl. Min (%) = -800.0");
			buffer.append(ROW_SEPARATOR);
			buffer.append("Ampl. Max (%) = +800.0");
			buffer.append(ROW_SEPARATOR);
			buffer.append("Ampl. Start (%) = 0");
			buffer.append(ROW_SEPARATOR);
			buffer.append("Ampl. Resol. (%) = " + 1600D / Math.pow(2,16D));
			buffer.append(ROW_SEPARATOR);
			buffer.append("Ampl. Scale = " + ampScale);
			buffer.append(ROW_SEPARATOR);
			buffer.append("Amplitude Unit = " + ampUnit);
			buffer.append(ROW_SEPARATOR);

			// Only the F-scan export passes an accessor, so only its header carries these lines,
			// and unlike the rest of the header their values go through formatValue.
			if (accessor != null) {
				buffer.append("Frequency Start (MHz) = " + formatValue(accessor.getT0()));
				buffer.append(ROW_SEPARATOR);
				buffer.append("Frequency Qty. (sample) = " + accessor.getCountSamples());
				buffer.append(ROW_SEPARATOR);
				buffer.append("Frequency Resol. (MHz) = " + formatValue(accessor.getDt()));
				buffer.append(ROW_SEPARATOR);
			}

			// The extra empty line separates the header from the data rows that follow it.
			buffer.append(ROW_SEPARATOR);
			return buffer.toString();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Calls the full version with a null FFT accessor, so the header has no frequency lines.
	 */
	private static String createOmniHeader(IInspectionImpactDataFile inspectionImpactDataFile, Impact impact, Scan scan, IIbstViewContext viewContext, CursorGrObjNodeManager cursorGrObjNodeManager) {
		return createOmniHeader(inspectionImpactDataFile, impact, scan, viewContext, cursorGrObjNodeManager, null);
	}

	/**
	 * Writes a grid with one row per index of incrementAxis and one column per index of
	 * scanningAxis, each cell holding getDataValue for dataType. With CURSORS it keeps only the
	 * indices between the second and third raw cursors on each view dimension; otherwise the
	 * bounds accept every index.
	 */
	public static void exportCScanView(CursorGrObjNodeManager cursorNodeManager, int scanningAxis, int incrementAxis, IDisplayedDataService.DisplayedData dataType, IIbstViewContext viewContext, File file, EnumCsvSelectExport enumCsvSelectExport, IInspectionImpactDataFile inspectionImpactDataFile, Impact impact, Scan scan, EnumExportDataType exportDataType, ViewType viewType) throws IOException {
		try (FileWriter writer = new FileWriter(file)) {
			StringBuilder buffer = new StringBuilder();

			int[] cursors = buildCursors(viewContext);

			int scanIndexMin;
			int scanIndexMax;
			int incIndexMin;
			int incIndexMax;
			if (exportDataType == EnumExportDataType.CURSORS) {
				int salvoId = scan.getNumRafale();
				int gateId = scan.getNumPorte();

				ICaptureIndicationManager manager = RelectureViewProvider.getSingleton().getUtilities().getManagerIndications();
				CaptureMeasUtil.SkewViewNode skewViewNode = new CaptureMeasUtil.SkewViewNode(manager.getViewContextToSourceUniqueIdAccessor());
				// A missing skew value falls back to 0 before the cursor nodes are looked up.
				int skew = skewViewNode.getValue() == null ? 0 : skewViewNode.getValue();

				// The view's x dimension bounds the scanning columns and its y dimension bounds
				// the increment rows.
				EnumDimension xDimension = ImpactView2DTools.getXDim(viewType);
				EnumDimension yDimension = ImpactView2DTools.getYDim(viewType);

				// the export range lies between the second and third cursors on each dimension
				int scanSecondCursor = (int) cursorNodeManager.getSecondRawCursorNode(salvoId, gateId, skew, xDimension).getIndexNode().getValue();
				int incSecondCursor = (int) cursorNodeManager.getSecondRawCursorNode(salvoId, gateId, skew, yDimension).getIndexNode().getValue();
				int scanThirdCursor = (int) cursorNodeManager.getThirdRawCursorNode(salvoId, gateId, skew, xDimension).getIndexNode().getValue();
				int incThirdCursor = (int) cursorNodeManager.getThirdRawCursorNode(salvoId, gateId, skew, yDimension).getIndexNode().getValue();
				// Taking the min and max makes the cursor order irrelevant, and the bounds are
				// inclusive; for example second cursor 40 and third cursor 25 keep indices 25 to
				// 40, which is 16 columns.
				scanIndexMin = Math.min(scanSecondCursor, scanThirdCursor);
				scanIndexMax = Math.max(scanSecondCursor, scanThirdCursor);
				incIndexMin = Math.min(incSecondCursor, incThirdCursor);
				incIndexMax = Math.max(incSecondCursor, incThirdCursor);
			} else { // whole range
				// These extreme bounds make every range check below succeed, so the full axes are
				// exported.
				scanIndexMin = Integer.MIN_VALUE;
				scanIndexMax = Integer.MAX_VALUE;
				incIndexMin = Integer.MIN_VALUE;
				incIndexMax = Integer.MAX_VALUE;
			}

			if (enumCsvSelectExport == EnumCsvSelectExport.OMNI) {
				buffer.append(createOmniHeader(inspectionImpactDataFile, impact, scan, viewContext, cursorNodeManager));
			} else {
				// first row: axis values
				IUnit incrementUnit = getAxisUnit(incrementAxis, viewContext);
				String incrementLabel = buildLabel(getAxisName(incrementAxis, viewContext), getUnitSuffix(incrementUnit));
				IUnit scanningUnit = getAxisUnit(scanningAxis, viewContext);
				String scanningLabel = buildLabel(getAxisName(scanningAxis, viewContext), getUnitSuffix(scanningUnit));
				IUnit dataUnit = getDataUnit(dataType, viewContext, scan.getNumRafale(), scan.getNumPorte(), cursorNodeManager);
				String dataLabel = buildLabel(getDataName(dataType), getUnitSuffix(dataUnit));
				buffer.append(incrementLabel);
				buffer.append(" \\ ");
				buffer.append(scanningLabel);
				buffer.append(" : ");
				buffer.append(dataLabel);
				// The header writes only in-range scanning values, using the same test as the data
				// loop, so columns stay aligned.
				for (int scanningIndex : getAxisRange(scanningAxis, viewContext)) {
					if (scanningIndex >= scanIndexMin && scanningIndex <= scanIndexMax) {
						cursors[scanningAxis] = scanningIndex;
						double scanningValue = getAxisValue(scanningAxis, cursors, viewContext);
						buffer.append(COLUMN_SEPARATOR);
						buffer.append(formatValue(scanningValue));
					}
				}
				buffer.append(ROW_SEPARATOR);
				writer.append(buffer);
				buffer.setLength(0);
			}

			for (int incrementIndex : getAxisRange(incrementAxis, viewContext)) {
				if (incrementIndex >= incIndexMin && incrementIndex <= incIndexMax) {
					cursors[incrementAxis] = incrementIndex;
					// Puts the scanning cursor back to the view's value, because the previous
					// row's inner loop left it at its last column; unlike buildCursors, this line
					// needs that view cursor to be non-null.
					cursors[scanningAxis] = viewContext.getCurseurs()[scanningAxis].getValue();
					double incrementValue = getAxisValue(incrementAxis, cursors, viewContext);
					if (enumCsvSelectExport != EnumCsvSelectExport.OMNI) {
						buffer.append(formatValue(incrementValue));
						buffer.append(COLUMN_SEPARATOR);
					}
					for (int scanningIndex : getAxisRange(scanningAxis, viewContext)) {
						if (scanningIndex >= scanIndexMin && scanningIndex <= scanIndexMax) {
							cursors[scanningAxis] = scanningIndex;
							// The unit is resolved again for each cell and passed to formatValue,
							// so a unit named "MILIMETER" gets two decimals in the grid while
							// header values keep three.
							double dataValue = getDataValue(dataType, cursors, viewContext, scan.getNumRafale(), scan.getNumPorte(), cursorNodeManager);
							IUnit dataUnit = getDataUnit(dataType, viewContext, scan.getNumRafale(), scan.getNumPorte(), cursorNodeManager);
							buffer.append(formatValue(dataValue, dataUnit));
							buffer.append(COLUMN_SEPARATOR);
						}
					}
					buffer.append(ROW_SEPARATOR);
					writer.append(buffer);
					buffer.setLength(0);
				}
			}
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * @param axis Axis number in the "SAUV" order {increment,scanning,sequence,shot,time}
	 */
	private static IUnit getAxisUnit(int axis, IIbstViewContext viewContext) {
		// Returns null instead of throwing when the view context has no unit node for the axis;
		// callers such as createOmniHeader test for that.
		IUnitNode unitNode = getAxisUnitNode(axis, viewContext);
		return unitNode != null ? unitNode.getValue() : null;
	}

	/**
	 * @param axis Axis number in the "SAUV" order {increment,scanning,sequence,shot,time}
	 */
	private static IUnitNode getAxisUnitNode(int axis, IIbstViewContext viewContext) {
		switch (axis) {
			case 0:
				return viewContext.getIncrementUnitNode();
			case 1:
				return viewContext.getBalayageUnitNode();
			case 2:
				return viewContext.getNumSequenceUnitNode();
			case 3:
				return viewContext.getNumTirUnitNode();
			case 4:
				// The time axis takes the unit node used for A-scan depth, so its values may be in
				// a length unit rather than a time unit.
				return viewContext.getDepthForAScanUnitNode();
			default:
				throw new UnsupportedOperationException();
		}
	}

	/**
	 * @param axis Axis number in the "SAUV" order {increment,scanning,sequence,shot,time}
	 */
	private static String getAxisName(int axis, IIbstViewContext viewContext) {
		switch (axis) {
			case 0:
				return "increment";
			case 1:
				return "scanning";
			case 2:
				return "sequence";
			case 3:
				return "shot";
			case 4: {
				// The unit name must match an EnumUnit constant or valueOf throws. The label
				// depends on the A-scan unit preference and on whether the unit is microseconds:
				// SOUNDPATH gives "soundpath" in a length unit and "time" in microseconds, while
				// TOF and TRUEDEPTH give "depth" or "time".
				EnumUnit unit = EnumUnit.valueOf(getAxisUnit(axis, viewContext).getName());
				switch (DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue()) {
					case TOF:
						if (unit != EnumUnit.MICROSECONDS) {
							return "depth";
						} else {
							return "time";
						}
					case SOUNDPATH:
						if (unit == EnumUnit.MICROSECONDS) {
							return "time";
						} else {
							return "soundpath";
						}
					case TRUEDEPTH:
						if (unit == EnumUnit.MICROSECONDS) {
							return "time";
						} else {
							return "depth";
						}
					default:
						throw new UnsupportedOperationException();
				}
			}
			default:
				throw new UnsupportedOperationException();
		}
	}

	/**
	 * @param axis Axis number in the "SAUV" order {increment,scanning,sequence,shot,time}
	 * @return the indices along the {@code axis}.
	 */
	private static Iterable<Integer> getAxisRange(int axis, IIbstViewContext viewContext) throws InterruptedException {
		// Each axis range is counted from the matching source count; the export loops walk these
		// ranges, and the cursor indices come from them.
		IIBSTSrc src = viewContext.getSourceNode().getInstance();
		switch (axis) {
			case 0:
				return MathUtil.count(src.getNbLigne());
			case 1:
				return MathUtil.count(src.getNbRafale(0));
			case 2:
				return MathUtil.count(src.getNbSequence());
			case 3:
				return MathUtil.count(src.getNbTir());
			case 4:
				return MathUtil.count(src.getNbEch());
			default:
				throw new UnsupportedOperationException();
		}
	}

	/**
	 * @param axis    Axis number in the "SAUV" order {increment,scanning,sequence,shot,time}
	 * @param cursors All cursor values
	 * @return a value corresponding to the {@code axis} of {@code cursors}.
	 */
	private static double getAxisValue(int axis, int[] cursors, IIbstViewContext viewContext) throws InterruptedException {
		IUnit unit = getAxisUnit(axis, viewContext);
		IIBSTSrc src = viewContext.getSourceNode().getInstance();
		// Sequence and shot values are their cursor indices converted directly; scanning reads the
		// position for both the increment and scanning cursors, and time reads the sample time.
		switch (axis) {
			case 0:
				return unit.getDisplayed(src.getIncrement(cursors[0]));
			case 1:
				return unit.getDisplayed(src.getBalayage(cursors[0], cursors[1]));
			case 2:
				return unit.getDisplayed(cursors[2]);
			case 3:
				return unit.getDisplayed(cursors[3]);
			case 4:
				return unit.getDisplayed(src.getTps(cursors[4]));
			default:
				throw new UnsupportedOperationException();
		}
	}

	/**
	 * Gives the bare data name that buildLabel combines with the unit suffix.
	 */
	private static String getDataName(IDisplayedDataService.DisplayedData dataType) {
		switch (dataType) {
			case AMPLITUDE:
				return "amplitude";
			case TEMPS_VOL:
				return "time";
			case PROFONDEUR:
				return "depth";
			default:
				throw new UnsupportedOperationException();
		}
	}

	/**
	 * Amplitude uses the unit that the cursor manager holds for the salvo and gate, which is also
	 * what the A-scan and B-scan exports read; time of flight and depth use the view context's own
	 * unit nodes.
	 */
	private static IUnit getDataUnit(IDisplayedDataService.DisplayedData dataType, IIbstViewContext viewContext, int salvoId, int gateId, CursorGrObjNodeManager cursorNodeManager) {
		switch (dataType) {
			case AMPLITUDE:
				// Get amplitude unit
				return ImpactView2DTools.getUnitNode(
					salvoId,
					gateId,
					EnumDimension.Amplitude,
					cursorNodeManager
				).getValue();
			case TEMPS_VOL:
				return viewContext.getTempsUnitNode().getValue();
			case PROFONDEUR:
				return viewContext.getDepthUnitNode().getValue();
			default:
				throw new UnsupportedOperationException();
		}
	}

	/**
	 * @param dataType The data type {amplitude, TOF time to value, depth}
	 * @param cursors  All cursor values
	 * @return the data value at {@code cursors}.
	 */
	private static double getDataValue(IDisplayedDataService.DisplayedData dataType, int[] cursors, IIbstViewContext viewContext, int numRafale, int numPorte, CursorGrObjNodeManager cursorNodeManager) throws InterruptedException {
		// Amplitude is the shot's absolute maximum and time of flight is the time of that maximum;
		// depth is computed from the shot's ray path at that same time.
		IUnit unit = getDataUnit(dataType, viewContext, numRafale, numPorte, cursorNodeManager);
		IIBSTSrc src = viewContext.getSourceNode().getInstance();
		switch (dataType) {
			case AMPLITUDE:
				return unit.getDisplayed(src.getAbsMaxTir(cursors[0], cursors[1], cursors[2], cursors[3]));
			case TEMPS_VOL:
				return unit.getDisplayed(src.getTpsMaxTir(cursors[0], cursors[1], cursors[2], cursors[3]));
			case PROFONDEUR:
				RayPath3D rayPath = src.getRayPath3D(cursors[0], cursors[1], cursors[2], cursors[3]);
				// Depth assumes the global impact's piece is a PieceParametrique; any other piece
				// makes this cast throw ClassCastException.
				Geometrie geo = ((PieceParametrique) DefaultContext.getGlobalContext().getImpactNode().getValue().getPrepVerif().getPiece()).getGeometrie();
				boolean isTeeWeld = (Object) geo instanceof PieceTeeWeld;
				// The depth reference comes from the source's user bounds, except for tee welds,
				// where the path is moved into the inspection frame and the reference is set to 0.
				double depthRef = src.getUserBoundsReference().getDepthRef();
				if (isTeeWeld) {
					// express the ray path in the inspection frame
					Repere3D repere = Repere3D.fromArray(src.getRepereControle(cursors[0], cursors[1]));
					// The trajectory array is cloned so the transform works on a separate array
					// from the one held by the source's ray path; it is applied to consecutive
					// triplets, so 12 values make 4 points.
					double[] localTrajectories = rayPath.trajectoires.clone();
					Transformation3D.repereInv(repere).applyOnPoints(localTrajectories, 0, localTrajectories.length / 3, 3);
					rayPath = new RayPath3D(localTrajectories, rayPath.tps);
					depthRef = 0;
				}
				double time = src.getTpsMaxTir(cursors[0], cursors[1], cursors[2], cursors[3]);
				// A finite cylinder radius selects the cylindrical depth calculation, while an
				// infinite or NaN radius selects the flat case.
				boolean isCylindric = Double.isFinite(src.getGeomCylRadius());
				return unit.getDisplayed(ComputeDepth.compute(rayPath, time, isCylindric, true, depthRef));
			default:
				throw new UnsupportedOperationException();
		}
	}

	/**
	 * Units of type AImpactUnit get their localized label through an EnumUnit bundle key, which
	 * requires the unit name to match an EnumUnit constant; all other units use their raw name.
	 */
	private static String getUnitSuffix(IUnit unit) {
		if (unit instanceof AImpactUnit) {
			EnumUnit enumUnit = EnumUnit.valueOf(unit.getName());
			IResourcePropertyKey key = CVLangUtils.getBundleKey(enumUnit);
			return LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(key);
		} else {
			return unit.getName();
		}
	}

	private static String formatValue(double value) {
		return formatValue(value, null);
	}

	private static String formatValue(double value, IUnit unit) {
		// Non-finite values are written as the plain text NaN, Inf or -Inf rather than through
		// DecimalFormat's own symbols.
		if (Double.isNaN(value)) {
			return "NaN";
		} else if (value == Double.POSITIVE_INFINITY) {
			return "Inf";
		} else if (value == Double.NEGATIVE_INFINITY) {
			return "-Inf";
		} else if (unit != null && unit.getName().equals("MILIMETER")) {
			return DEAFULT_FORMAT_EXPORT_TXT_MM.format(value);
		} else {
			return DEAFULT_FORMAT.format(value);
		}
	}

	/**
	 * For example, "time" with suffix "us" gives "time (us)", and an empty suffix returns "time"
	 * alone; a null suffix would throw.
	 */
	private static String buildLabel(String name, String unitSuffix) {
		StringBuilder axisLabel = new StringBuilder(name);
		if (!unitSuffix.isEmpty()) {
			axisLabel.append(" (").append(unitSuffix).append(")");
		}
		return axisLabel.toString();
	}

	/**
	 * Copies the view cursor values into six slots; a null cursor leaves its slot at 0. The view's
	 * cursor array must hold at least six entries, or indexing it throws.
	 */
	private static int[] buildCursors(IIbstViewContext viewContext) {
		int[] cursors = new int[6];
		for (int cursorIndex : MathUtil.count(cursors.length)) {
			if (viewContext.getCurseurs()[cursorIndex] != null)
				cursors[cursorIndex] = viewContext.getCurseurs()[cursorIndex].getValue();
		}
		return cursors;
	}

}
