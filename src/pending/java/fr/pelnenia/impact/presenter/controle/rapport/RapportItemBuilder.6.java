package fr.pelnenia.impact.presenter.controle.rapport;

import priroVio.gui.lang.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.tools.CVLangUtils;
import priroVio.gui.tools.CVModelUtilities;
import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportTabItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicDoubleEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicDoubleTabColumn;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicNumberEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicStringEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicStringTabColumn;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicTabColumn;
import fr.pelnenia.civavisu.us.common.rapport.model.values.EEntryValueUnit;
import fr.pelnenia.civavisu.us.common.rapport.model.values.ElementTab;
import fr.pelnenia.common.ui.fmt.IToStringConverter;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.imagerie.ibst.unit.MicrosecondUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.MilimeterUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpPercentUnit;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.JobRecording;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SoftGate;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.pelnenia.impact.uimodel.Zone1D;
import fr.pelnenia.impact.util.ImpactTools;
import java.util.ArrayList;
import java.util.List;
import org.jdesktop.beansbinding.Converter;

public class RapportItemBuilder {

	/** Resource Bundle */
	private static final IResourceBundle resourceBundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();

	/**
	 * Converter mm / inch
	 */
	private static final IToStringConverter mmInchConverter = new ReportMmInchConverter();

	/**
	 * Converter Microseconds
	 */
	private static final IToStringConverter microsecondConveter = new RapportUnitConverter(MicrosecondUnit.get());

	/**
	 * Converter mm
	 */
	private static final IToStringConverter milimeterConveter = new RapportUnitConverter(MilimeterUnit.get());

	/**
	 * Create Gate Type Item
	 * 
	 * @param gate the gate
	 * @param jobRecording the recording settings
	 * @param rafale the salvo
	 * @return the gate type report item
	 */
	private static ARapportItemElement<?> buildGateTypeItem(Porte gate, JobRecording jobRecording, Rafale rafale) {

		// A synchronised gate shows the name of the gate it is synchronised on; any other
		// synchronisation mode shows the "off" label.
		String synchro = gate.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE ?

				CVModelUtilities.getGateName(gate.getSynchroId()).getValue() :

				ImpactRapportTextResourceProvider.getUltrasoundSetupSynchroOffLabel();

		// Detection, threshold type and recording mode are enum values turned into bundle keys, so
		// a value with no entry in the bundle affects the text shown here.
		String detection = resourceBundle.getString(CVLangUtils.getBundleKey(gate.getDetection()));

		String thresholdType = resourceBundle.getString(CVLangUtils.getBundleKey(gate.getThreshold().getType()));

		String recording = resourceBundle.getString(CVLangUtils.getBundleKey(jobRecording.getRecordingMode()));

		// Any range that is not a SoundpathRange, including a null range, is labelled as true
		// depth.
		String gateType = gate.getRange() instanceof SoundpathRange ? resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.RDB_TYPE_SOUNDPATH) : resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.RDB_TYPE_TRUEDEPTH);

		// A Porte gate always reports its floating state as "no"; only the SoftGate overload reads
		// an activation flag.
		String floating = resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.FLOATING_RDB_NO);

		BasicStringTabColumn synchroColumn = new BasicStringTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupSynchroLabel(), new BasicStringEntry(synchro));
		BasicStringTabColumn typeColumn = new BasicStringTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupGateTypeLabel(), new BasicStringEntry(gateType));
		BasicStringTabColumn detectionColumn = new BasicStringTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupDetectionLabel(), new BasicStringEntry(detection));
		BasicStringTabColumn thresholdTypeColumn = new BasicStringTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupThresholdLabel(), new BasicStringEntry(thresholdType));
		BasicStringTabColumn recordingColumn = new BasicStringTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupRecordingLabel(), new BasicStringEntry(recording));
		BasicStringTabColumn floatingGateColumn = new BasicStringTabColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.FLOATING_LBL), new BasicStringEntry(floating));

		ElementTab elementTab;

		// An L0 scan or a mono salvo drops the gate type column, leaving five columns; every other
		// salvo gets six with the type column first. Column order here is the order shown in the
		// report.
		if (ImpactTools.isBalayageL0(rafale)) {
			elementTab = new ElementTab(synchroColumn, detectionColumn, thresholdTypeColumn, recordingColumn, floatingGateColumn);
		} else {
			elementTab = !ImpactTools.isMono(rafale) ? new ElementTab(typeColumn, synchroColumn, detectionColumn, thresholdTypeColumn, recordingColumn, floatingGateColumn) :
					new ElementTab(synchroColumn, detectionColumn, thresholdTypeColumn, recordingColumn, floatingGateColumn);

		}

		ARapportItemElement<?> gateTypeElement = new RapportTabItemElement(ImpactRapportTextResourceProvider.getUltrasoundSetupTypeLabel(), elementTab, false, false);

		return gateTypeElement;

	}

	/**
	 * Same table as the Porte overload, but synchronisation shows a plain on / off label instead
	 * of a gate name, and the floating column reflects the gate's floating activation.
	 */
	private static ARapportItemElement<?> buildGateTypeItem(SoftGate gate, JobRecording jobRecording, Rafale rafale) {

		// Only the synchronised state gives the "on" label; every other value gives "off".
		String synchro = gate.getSynchonization() == EnumTypeSynchronisation.SYNCHRONISEE ?

				ImpactRapportTextResourceProvider.getUltrasoundSetupSynchroOnLabel() :

				ImpactRapportTextResourceProvider.getUltrasoundSetupSynchroOffLabel();

		String detection = resourceBundle.getString(CVLangUtils.getBundleKey(gate.getDetection()));

		String thresholdType = resourceBundle.getString(CVLangUtils.getBundleKey(gate.getThreshold().getType()));

		String recording = resourceBundle.getString(CVLangUtils.getBundleKey(jobRecording.getRecordingMode()));

		String gateType = gate.getRange() instanceof SoundpathRange ? resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.RDB_TYPE_SOUNDPATH) : resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.RDB_TYPE_TRUEDEPTH);
		
		// The floating gate must be non-null here; its activation flag picks the yes / no label.
		String floating = gate.getFloatingGate().isActivation() ? resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.FLOATING_RDB_YES) : resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.FLOATING_RDB_NO);

		BasicStringTabColumn synchroColumn = new BasicStringTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupSynchroLabel(), new BasicStringEntry(synchro));
		BasicStringTabColumn typeColumn = new BasicStringTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupGateTypeLabel(), new BasicStringEntry(gateType));
		BasicStringTabColumn detectionColumn = new BasicStringTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupDetectionLabel(), new BasicStringEntry(detection));
		BasicStringTabColumn thresholdTypeColumn = new BasicStringTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupThresholdLabel(), new BasicStringEntry(thresholdType));
		BasicStringTabColumn recordingColumn = new BasicStringTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupRecordingLabel(), new BasicStringEntry(recording));
		BasicStringTabColumn floatingGateColumn = new BasicStringTabColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.FLOATING_LBL), new BasicStringEntry(floating));


		ElementTab elementTab;

		// Column selection matches the Porte overload so both gate kinds give the same report
		// layout.
		if (ImpactTools.isBalayageL0(rafale)) {
			elementTab = new ElementTab(synchroColumn, detectionColumn, thresholdTypeColumn, recordingColumn, floatingGateColumn);
		} else {
			elementTab = !ImpactTools.isMono(rafale) ? new ElementTab(typeColumn, synchroColumn, detectionColumn, thresholdTypeColumn, recordingColumn, floatingGateColumn) :
					new ElementTab(synchroColumn, detectionColumn, thresholdTypeColumn, recordingColumn, floatingGateColumn);

		}

		ARapportItemElement<?> gateTypeElement = new RapportTabItemElement(ImpactRapportTextResourceProvider.getUltrasoundSetupTypeLabel(), elementTab, false, false);

		return gateTypeElement;

	}

	/**
	 * Create Gate Position Item
	 * 
	 * @param depthUnitConverter Depth unit converter.
	 * @param gate the gate
	 * @param rafale the salvo
	 * @return the gate position report item
	 */
	private static ARapportItemElement<?> buildGatePositionItem(Converter<Double, Double> depthUnitConverter, Porte gate, Rafale rafale) {

		// Threshold, min position, max position and width columns
		List<BasicTabColumn<?, ?>> gatePositionColumns = new ArrayList<>();

		// Add threshold column
		double threshold = formatDouble(Threshold.class, "level", gate.getThreshold().getLevel());
		// The threshold level is rounded with the precision of the Threshold "level" property and
		// shown as an amplitude percent with a factor of 1.0, so the stored value is printed as
		// is.
		BasicDoubleTabColumn thresholdColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupThresholdLabel(), new BasicDoubleEntry(threshold, 
				new RapportUnitConverter(new AmpPercentUnit(1.0)), EEntryValueUnit.NONE));
		gatePositionColumns.add(thresholdColumn);

		// The time-of-flight preference or a TOFD salvo switches sound path columns to
		// microseconds; otherwise they use the mm / inch converter. Depth range columns ignore
		// both flags.
		final boolean tof = DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue() == EnumAscanUnit.TOF;
		final boolean tofd = ImpactTools.isTOFDMode(rafale);

		// Create and add min postion, max position and length columns
		if (gate.getRange() instanceof SoundpathRange) {

			// Sound path bounds go through depthUnitConverter before rounding, so the report shows
			// the preference unit; the depth range branch below rounds raw values and always
			// formats them in millimetres.
			double posMin = formatDouble(SoundpathRange.class, "start", depthUnitConverter.convertForward(((SoundpathRange)gate.getRange()).getStart()));
			double posMax = formatDouble(SoundpathRange.class, "end", depthUnitConverter.convertForward(((SoundpathRange)gate.getRange()).getEnd()));

			BasicDoubleTabColumn posMinColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupPositionMinLabel(), new BasicDoubleEntry(posMin, 
					(tof || tofd) ? microsecondConveter : mmInchConverter, EEntryValueUnit.NONE));
			BasicDoubleTabColumn posMaxColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupPositionMaxLabel(), new BasicDoubleEntry(posMax, 
					(tof || tofd) ? microsecondConveter : mmInchConverter, EEntryValueUnit.NONE));
			// The width is the difference of the already rounded bounds, so it matches what the
			// two position columns display rather than the unrounded range.
			BasicDoubleTabColumn lengthColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupWidthLabel(), new BasicDoubleEntry(posMax - posMin, 
					(tof || tofd) ? microsecondConveter : mmInchConverter, EEntryValueUnit.NONE));
			gatePositionColumns.add(posMinColumn);
			gatePositionColumns.add(posMaxColumn);
			gatePositionColumns.add(lengthColumn);

		} else if (gate.getRange() instanceof DepthRange) {

			double posMin = formatDouble(Zone1D.class, "start", ((DepthRange)gate.getRange()).getStart());
			// The max depth is rounded with the "start" property of Zone1D, not "end", so both
			// ends of a depth range share the start's precision.
			double posMax = formatDouble(Zone1D.class, "start", ((DepthRange)gate.getRange()).getEnd());

			BasicDoubleTabColumn posMinColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupPositionMinLabel(), new BasicDoubleEntry(posMin, 
					milimeterConveter, EEntryValueUnit.NONE));
			BasicDoubleTabColumn posMaxColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupPositionMaxLabel(), new BasicDoubleEntry(posMax, 
					milimeterConveter, EEntryValueUnit.NONE));
			BasicDoubleTabColumn lengthColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupWidthLabel(), new BasicDoubleEntry(posMax - posMin, 
					milimeterConveter, EEntryValueUnit.NONE));
			gatePositionColumns.add(posMinColumn);
			gatePositionColumns.add(posMaxColumn);
			gatePositionColumns.add(lengthColumn);

		}

		// The position table has either one column (threshold only) or four: threshold, min, max,
		// width.
		ARapportItemElement<?> gatePositionElement = new RapportTabItemElement(ImpactRapportTextResourceProvider.getUltrasoundSetupPositionLabel(), new ElementTab(gatePositionColumns), false,
				false);
		return gatePositionElement;

	}

	/**
	 * Create Gate Position Item
	 * 
	 * @param depthUnitConverter Depth unit converter.
	 * @param gate the gate
	 * @param rafale the salvo
	 * @return the gate position report item
	 */
	private static ARapportItemElement<?> buildGatePositionItem(Converter<Double, Double> depthUnitConverter, SoftGate gate, Rafale rafale) {

		// Threshold, min position, max position and width columns, plus floating levels when active
		List<BasicTabColumn<?, ?>> gatePositionColumns = new ArrayList<>();

		// Add threshold column
		double threshold = formatDouble(Threshold.class, "level", gate.getThreshold().getLevel());
		BasicDoubleTabColumn thresholdColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupThresholdLabel(), new BasicDoubleEntry(threshold, 
				new RapportUnitConverter(new AmpPercentUnit(1.0)), EEntryValueUnit.NONE));
		gatePositionColumns.add(thresholdColumn);

		final boolean tof = DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue() == EnumAscanUnit.TOF;
		final boolean tofd = ImpactTools.isTOFDMode(rafale);

		// Create and add min postion, max position and length columns
		if (gate.getRange() instanceof SoundpathRange) {

			double posMin = formatDouble(SoundpathRange.class, "start", depthUnitConverter.convertForward(((SoundpathRange)gate.getRange()).getStart()));
			double posMax = formatDouble(SoundpathRange.class, "end", depthUnitConverter.convertForward(((SoundpathRange)gate.getRange()).getEnd()));

			BasicDoubleTabColumn posMinColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupPositionMinLabel(), new BasicDoubleEntry(posMin, 
					(tof || tofd) ? microsecondConveter : mmInchConverter, EEntryValueUnit.NONE));
			BasicDoubleTabColumn posMaxColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupPositionMaxLabel(), new BasicDoubleEntry(posMax, 
					(tof || tofd) ? microsecondConveter : mmInchConverter, EEntryValueUnit.NONE));
			BasicDoubleTabColumn lengthColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupWidthLabel(), new BasicDoubleEntry(posMax - posMin, 
					(tof || tofd) ? microsecondConveter : mmInchConverter, EEntryValueUnit.NONE));
			gatePositionColumns.add(posMinColumn);
			gatePositionColumns.add(posMaxColumn);
			gatePositionColumns.add(lengthColumn);

		} else if (gate.getRange() instanceof DepthRange) {

			// As in the Porte overload, both depth bounds are rounded with the Zone1D "start"
			// property.
			double posMin = formatDouble(Zone1D.class, "start", ((DepthRange)gate.getRange()).getStart());
			double posMax = formatDouble(Zone1D.class, "start", ((DepthRange)gate.getRange()).getEnd());

			BasicDoubleTabColumn posMinColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupPositionMinLabel(), new BasicDoubleEntry(posMin, 
					milimeterConveter, EEntryValueUnit.NONE));
			BasicDoubleTabColumn posMaxColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupPositionMaxLabel(), new BasicDoubleEntry(posMax, 
					milimeterConveter, EEntryValueUnit.NONE));
			BasicDoubleTabColumn lengthColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupWidthLabel(), new BasicDoubleEntry(posMax - posMin, 
					milimeterConveter, EEntryValueUnit.NONE));
			gatePositionColumns.add(posMinColumn);
			gatePositionColumns.add(posMaxColumn);
			gatePositionColumns.add(lengthColumn);

		}
		
		// Create and add floating gate min / max level columns
		boolean floatingGateActivation  = gate.getFloatingGate().isActivation();
		// The floating level columns are added last, after the width, and only when floating is
		// active, so the table holds one, three, four or six columns.
		if (floatingGateActivation) {
			// The floating levels are passed as stored, without rounding or unit conversion, and
			// tagged with the dB unit.
			BasicDoubleTabColumn minFloatingColumn = new BasicDoubleTabColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.FLOATING_LBL_MIN_LEVEL), 
																			new BasicDoubleEntry(gate.getFloatingGate().getLevelMinDB(), EEntryValueUnit.DB)) ;
			BasicDoubleTabColumn maxFloatingColumn = new BasicDoubleTabColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.FLOATING_LBL_MAX_LEVEL), 
																			new BasicDoubleEntry(gate.getFloatingGate().getLevelMaxDB(), EEntryValueUnit.DB)) ;

			gatePositionColumns.add(minFloatingColumn);
			gatePositionColumns.add(maxFloatingColumn);
		}

		ARapportItemElement<?> gatePositionElement = new RapportTabItemElement(ImpactRapportTextResourceProvider.getUltrasoundSetupPositionLabel(), new ElementTab(gatePositionColumns), false,
				false);
		return gatePositionElement;

	}

}
