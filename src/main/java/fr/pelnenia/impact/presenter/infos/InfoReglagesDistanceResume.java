/*
 * Builds the HTML motion summary for a motion node: trajectory type, the start, end and step of
 * the scan and index axes, and the transducer offsets along each axis. listen hands to add the
 * trajectory, axis, auto-stop and PRF nodes tied to this summary, and createBodyResume reads the
 * Motion model plus global context nodes to write the rows. Each distance goes through a converter
 * from ImpactModelPreviewBuilder.getDistanceConverter, with axis index 0 for scan and 1 for index.
 * A unit switch then picks the displayed unit label and a formatter. getNumberFormat is a static
 * helper that picks two or three fraction digits from a unit and the distance-unit preference.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources.Specific.Configuration;
import priroVio.gui.tools.CVLangUtils;
import priroVio.gui.tools.CVUnitStringUtilities;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.MotionContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.tools.EnumAxisName;
import fr.pelnenia.impact.presenter.accueil.ImpactModelPreviewBuilder;
import fr.pelnenia.impact.uimodel.AcquisitionTransducerReference;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.util.ImpactTools;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import javax.swing.JComponent;

import org.jdesktop.beansbinding.Converter;

public class InfoReglagesDistanceResume extends AInfoTool<MotionNode,Motion> {

	/**
	 * Localized bundle read once at class load and shared by every instance; all labels in the
	 * summary come from it.
	 */
	private static final IResourceBundle resourceBundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();	
	/**
	 * Pattern "0.##" keeps at most two fraction digits; it is used for seconds, degrees and the
	 * default case of getNumberFormat.
	 */
	private static final DecimalFormat formatter2 = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.##"); //$NON-NLS-1$
	/**
	 * Pattern "0.###" keeps up to three fraction digits; only getNumberFormat returns it.
	 */
	private static final DecimalFormat formatter3 = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.###"); //$NON-NLS-1$
	
	InfoReglagesDistanceResume(IActivity activity, MotionNode motionNode, JComponent componentOwner) {
		super(activity,motionNode,componentOwner);		
	}

	@Override
	protected void listen() {
		add(getModel().getTrajectoryNode().getOrientationNode());
		add(getModel().getTrajectoryNode().getFirstAxisNode().getTimeAxisNode().getDurationNode());
		add(getModel().getTrajectoryNode().getFirstAxisNode().getEncodedAxisNode().getDistanceNode());
		add(getModel().getTrajectoryNode().getFirstAxisNode().getEncodedAxisNode().getStepNode());
		add(getModel().getTrajectoryNode().getFirstAxisNode().getEncodedAxisNode().getUnitNode());
		add(getModel().getTrajectoryNode().getSecondAxisNode().getIncrementAxisNode().getDistanceNode());
		add(getModel().getTrajectoryNode().getSecondAxisNode().getIncrementAxisNode().getStepNode());
		add(getModel().getTrajectoryNode().getSecondAxisNode().getIncrementAxisNode().getUnitNode());
		add(getModel().getTrajectoryNode().getSecondAxisNode().getEncodedAxisNode().getDistanceNode());
		add(getModel().getTrajectoryNode().getSecondAxisNode().getEncodedAxisNode().getStepNode());
		add(getModel().getTrajectoryNode().getSecondAxisNode().getEncodedAxisNode().getUnitNode());
		add(getModel().getTrajectoryNode().getAutoStopNode());
		add(DefaultContext.getGlobalContext().getCurrentRafaleNode().getRafaleParamAcqNode().getPRFNode());
	}

	@Override
	protected void createBodyResume(StringBuffer sb, Motion model, int maxLength) {
		// The encoder setting is only used to work out the trajectory type label below.
		Codeur coder = getFacade().getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getValue();
		// The builder appends into the caller's buffer, with maxLength passed through unchanged.
		HTMLInfoBuilder builder = new HTMLInfoBuilder(sb,maxLength);

		builder.addPIVText(
				resourceBundle.getString(Configuration.Motion.Interior.LBL_TRAJECTORY) +
				HTMLInfoBuilder.SEPARATOR);
		builder.startTable(true);
		builder.addFullRow( 
				resourceBundle.getString(Configuration.Motion.Interior.Trajectory.LBL_TYPE_SHORT), 
				resourceBundle.getString( CVLangUtils.getBundleKey(ImpactTools.computeTypeTrajectory(model.getTrajectory(), coder))));
		builder.finishTable();
		
		builder.addPIVText(
				resourceBundle.getString(Configuration.Motion.Interior.LBL_REFERENCES) +
				HTMLInfoBuilder.SEPARATOR);
		// With no first axis, the references heading is still written but no scan rows follow. A
		// first axis that is neither a time axis nor an encoded axis also adds nothing.
		if(model.getTrajectory().getFirstAxis()!=null) {
			if(model.getTrajectory().getFirstAxis() instanceof TrajectoryTimeAxis) {
				TrajectoryTimeAxis timeAxis = (TrajectoryTimeAxis) model.getTrajectory().getFirstAxis();
				String unit = CVUnitStringUtilities.createLocalizedUnit(EnumUnit.SECONDS).getValue();
				String groupName = resourceBundle.getString(CVLangUtils.getBundleKeyAxisName(EnumAxisName.SCAN_AXIS));

				builder.startTable(true);
				builder.addFullRow( 
						groupName+" "+resourceBundle.getString(Configuration.Motion.Interior.Trajectory.LBL_START), 
						formatter2.format(0L)+" " + unit);
				builder.addFullRow( 
						groupName+" "+resourceBundle.getString(Configuration.Motion.Interior.Trajectory.LBL_END), 
						formatter2.format(timeAxis.getDuration())+" " + unit);
				builder.addFullRow( 
						groupName+" "+resourceBundle.getString(Configuration.Motion.Interior.Trajectory.LBL_STEP), 
						formatter2.format( timeAxis.getStep() ) + " " + unit);
				builder.finishTable();
			} else if(model.getTrajectory().getFirstAxis() instanceof TrajectoryEncodedAxis) {
				TrajectoryEncodedAxis encodedAxis = (TrajectoryEncodedAxis) model.getTrajectory().getFirstAxis();

				// Axis index 0 asks for the scan axis converter; the raw start, end and step are
				// passed through it before formatting.
				Converter<Double, Double> converter = ImpactModelPreviewBuilder.getDistanceConverter(encodedAxis.getUnit(),DefaultContext.getGlobalContext().getImpactNode().getValue(), 0);
				
				String unit = null;
				DecimalFormat formatter = null;
				// Only millimetre and degree encoded axes can be shown; any other unit aborts the
				// whole summary.
				switch (encodedAxis.getUnit()) {
				case MILIMETER:
					// For a millimetre axis, only the displayed label follows the distance-unit
					// preference; the number comes from the converter and the formatter from the
					// preferences node.
					if(getFacade().getPreferencesNode().getDistanceUnitNode().getValue()==EnumUnit.INCH) {
						unit = CVUnitStringUtilities.createLocalizedUnit(EnumUnit.INCH).getValue();
					} else {
						unit = CVUnitStringUtilities.createLocalizedUnit(EnumUnit.MILIMETER).getValue();
					}
					formatter = getFacade().getPreferencesNode().getDecimalFormatNode().getValue();
					break;
				case DEGREE:
					unit = CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue();
					formatter = formatter2;
					break;
				default:
					throw new UnsupportedOperationException();
				}

				String groupName = resourceBundle.getString(CVLangUtils.getBundleKeyAxisName(EnumAxisName.SCAN_AXIS));
				builder.startTable(true);
				builder.addFullRow( 
						groupName+" "+resourceBundle.getString(Configuration.Motion.Interior.Trajectory.LBL_START), 
						formatter.format(converter.convertForward(encodedAxis.getStart())) + " " + unit );
				builder.addFullRow( 
						groupName+" "+resourceBundle.getString(Configuration.Motion.Interior.Trajectory.LBL_END), 
						formatter.format(converter.convertForward(encodedAxis.getEnd())) + " " + unit );
				builder.addFullRow( 
						groupName+" "+resourceBundle.getString(Configuration.Motion.Interior.Trajectory.LBL_STEP), 
						formatter.format(converter.convertForward(encodedAxis.getStep())) + " " + unit );
				builder.finishTable();
			}
		}

		if(model.getTrajectory().getSecondAxis()!=null) {
			// Casting to Object lets instanceof compile whatever type getSecondAxis is declared to
			// return.
			if((Object)model.getTrajectory().getSecondAxis() instanceof TrajectoryIncrementAxis) {
				TrajectoryIncrementAxis incrementAxis = (TrajectoryIncrementAxis) (Object)model.getTrajectory().getSecondAxis();

				// Index 1 selects the index axis converter, in contrast with the scan axis above.
				Converter<Double, Double> converter = ImpactModelPreviewBuilder.getDistanceConverter(incrementAxis.getUnit(),DefaultContext.getGlobalContext().getImpactNode().getValue(), 1);

				String unit = null;
				DecimalFormat formatter = null;
				switch (incrementAxis.getUnit()) {
				case MILIMETER:
					if(getFacade().getPreferencesNode().getDistanceUnitNode().getValue()==EnumUnit.INCH) {
						unit = CVUnitStringUtilities.createLocalizedUnit(EnumUnit.INCH).getValue();
					} else {
						unit = CVUnitStringUtilities.createLocalizedUnit(EnumUnit.MILIMETER).getValue();
					}
					formatter = getFacade().getPreferencesNode().getDecimalFormatNode().getValue();
					break;
				case DEGREE:
					unit = CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue();
					formatter = formatter2;
					break;
				default:
					throw new UnsupportedOperationException();
				}

				String groupName = resourceBundle.getString(CVLangUtils.getBundleKeyAxisName(EnumAxisName.INDEX_AXIS));
				builder.startTable(true);
				builder.addFullRow( 
						groupName+" "+resourceBundle.getString(Configuration.Motion.Interior.Trajectory.LBL_START), 
						formatter.format(converter.convertForward(incrementAxis.getStart())) +" "+unit);
				builder.addFullRow( 
						groupName+" "+resourceBundle.getString(Configuration.Motion.Interior.Trajectory.LBL_END), 
						formatter.format(converter.convertForward(incrementAxis.getEnd())) + " "+unit );
				builder.addFullRow( 
						groupName+" "+resourceBundle.getString(Configuration.Motion.Interior.Trajectory.LBL_STEP),
						formatter.format(converter.convertForward(incrementAxis.getStep())) + " "+unit);
				builder.finishTable();
			}
			// This is a separate test rather than an else branch, so rows are appended for each
			// test that matches.
			if(model.getTrajectory().getSecondAxis() instanceof TrajectoryEncodedAxis) {
				TrajectoryEncodedAxis encodedAxis = (TrajectoryEncodedAxis) model.getTrajectory().getSecondAxis();
				
				// Same unit handling as the encoded scan axis, but with index 1 and the index axis
				// label.
				Converter<Double, Double> converter = ImpactModelPreviewBuilder.getDistanceConverter(encodedAxis.getUnit(),DefaultContext.getGlobalContext().getImpactNode().getValue(), 1);
				
				String unit = null;
				DecimalFormat formatter = null;
				switch (encodedAxis.getUnit()) {
				case MILIMETER:
					if(getFacade().getPreferencesNode().getDistanceUnitNode().getValue()==EnumUnit.INCH) {
						unit = CVUnitStringUtilities.createLocalizedUnit(EnumUnit.INCH).getValue();
					} else {
						unit =  CVUnitStringUtilities.createLocalizedUnit(EnumUnit.MILIMETER).getValue();
					}
					formatter = getFacade().getPreferencesNode().getDecimalFormatNode().getValue();
					break;
				case DEGREE:
					unit = CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue();
					formatter = formatter2;
					break;
				default:
					throw new UnsupportedOperationException();
				}

				String groupName = resourceBundle.getString(CVLangUtils.getBundleKeyAxisName(EnumAxisName.INDEX_AXIS));
				builder.startTable(true);
				builder.addFullRow( 
						groupName+" "+resourceBundle.getString(Configuration.Motion.Interior.Trajectory.LBL_START), 
						formatter.format(converter.convertForward(encodedAxis.getStart())) + " " + unit);
				builder.addFullRow( 
						groupName+" "+resourceBundle.getString(Configuration.Motion.Interior.Trajectory.LBL_END), 
						formatter.format(converter.convertForward(encodedAxis.getEnd())) + " " + unit);
				builder.addFullRow( 
						groupName+" "+resourceBundle.getString(Configuration.Motion.Interior.Trajectory.LBL_STEP), 
						formatter.format(converter.convertForward( encodedAxis.getStep())) + " " + unit);
				builder.finishTable();
			}
		}

		String groupName = resourceBundle.getString(Configuration.Motion.Interior.References.LBL_TRANSDUCER_OFFSETS);
		builder.startTable(true);

		// The part geometry is needed because the offset unit for each axis is derived from both
		// the trajectory and the geometry, not from the axis units.
		GeometrieNode geometrieNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode();
		// Axis 0 gives the scan offset unit; it may differ from the scan axis unit shown above.
		EnumUnit scanUnit = MotionContext.computeOffsetUnit(model.getTrajectory(), geometrieNode.getValue(),0);
		Converter<Double, Double> scanConverter = ImpactModelPreviewBuilder.getDistanceConverter(scanUnit, DefaultContext.getGlobalContext().getImpactNode().getValue(), 0);
		
		String scanUnitLocalized = null;
		DecimalFormat scanformatter = null;
		// Unlike the axis switches, this one also accepts INCH, which always shows the inch label
		// with the preference formatter, whatever the distance-unit preference is.
		switch (scanUnit) {
		case MILIMETER:
			if(getFacade().getPreferencesNode().getDistanceUnitNode().getValue()==EnumUnit.INCH) {
				scanUnitLocalized = CVUnitStringUtilities.createLocalizedUnit(EnumUnit.INCH).getValue();
			} else {
				scanUnitLocalized =  CVUnitStringUtilities.createLocalizedUnit(EnumUnit.MILIMETER).getValue();
			}
			scanformatter = getFacade().getPreferencesNode().getDecimalFormatNode().getValue();
			break;
		case DEGREE:
			scanUnitLocalized = CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue();
			scanformatter = formatter2;
			break;
		case INCH:
			scanUnitLocalized = CVUnitStringUtilities.createLocalizedUnit(EnumUnit.INCH).getValue();
			scanformatter = getFacade().getPreferencesNode().getDecimalFormatNode().getValue();
			break; 
		default:
			throw new UnsupportedOperationException();
		}

		// Axis 1 gives the index offset unit, handled by a switch with the same three cases.
		EnumUnit indexUnit = MotionContext.computeOffsetUnit(model.getTrajectory(), geometrieNode.getValue(),1);
		Converter<Double, Double> indexConverter = ImpactModelPreviewBuilder.getDistanceConverter(indexUnit, DefaultContext.getGlobalContext().getImpactNode().getValue(), 1);
		
		String indexUnitLocalized = null;
		DecimalFormat indexFormatter = null;
		switch (indexUnit) {
		case MILIMETER:
			if(getFacade().getPreferencesNode().getDistanceUnitNode().getValue()==EnumUnit.INCH) {
				indexUnitLocalized = CVUnitStringUtilities.createLocalizedUnit(EnumUnit.INCH).getValue();
			} else {
				indexUnitLocalized =  CVUnitStringUtilities.createLocalizedUnit(EnumUnit.MILIMETER).getValue();
			}
			indexFormatter = getFacade().getPreferencesNode().getDecimalFormatNode().getValue();
			break;
		case DEGREE:
			indexUnitLocalized = CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue();
			indexFormatter = formatter2;
			break;
		case INCH:
			indexUnitLocalized = CVUnitStringUtilities.createLocalizedUnit(EnumUnit.INCH).getValue();
			indexFormatter = getFacade().getPreferencesNode().getDecimalFormatNode().getValue();
			break; 
		default:
			throw new UnsupportedOperationException();
		}
		
		List<AcquisitionTransducerReference> acquisitionTransducerReferences = model.getReferences().getMapTransducerReference().getTransducerReference();
		double transducerScanOffset;
		double transducerIndexOffset;
		// Only a list of exactly one transducer reference uses that transducer's own offsets. An
		// empty list or a list of two or more falls back to the group reference, so with two
		// transducers the group offsets are shown.
		if(acquisitionTransducerReferences.size()==1) {
			AcquisitionTransducerReference acquisitionTransducerReference = acquisitionTransducerReferences.get(0);
			transducerScanOffset = acquisitionTransducerReference.getScanOffset();
			transducerIndexOffset = acquisitionTransducerReference.getIndexOffset();
		} else {
			// Otherwise, use the offsets of the group reference
			transducerScanOffset = model.getReferences().getGroupReference().getScanOffset();
			transducerIndexOffset = model.getReferences().getGroupReference().getIndexOffset();
		}
		// Each offset row is labelled with the offsets heading followed by the axis name, for
		// example the heading then the scan axis name.
		builder.addFullRow(
				groupName + " " +resourceBundle.getString(CVLangUtils.getBundleKeyAxisName(EnumAxisName.SCAN_AXIS)), 
				scanformatter.format( scanConverter.convertForward(transducerScanOffset) )+ " " +scanUnitLocalized);
		builder.addFullRow(
				groupName + " " +resourceBundle.getString(CVLangUtils.getBundleKeyAxisName(EnumAxisName.INDEX_AXIS)), 
				indexFormatter.format( indexConverter.convertForward(transducerIndexOffset) ) + " " +indexUnitLocalized);
		
		builder.finishTable();
	}
	
	/**
	 * Chooses display precision for a unit: two fraction digits by default, three only when the
	 * unit is millimetre and the preference is inch. With the two-digit pattern, 12.3456 prints as
	 * 12.35; with the three-digit pattern it prints as 12.346, with the locale's separator in both
	 * cases.
	 */
	public static NumberFormat getNumberFormat(EnumUnit unit) {

		NumberFormat numberFormat = formatter2;

		// Every unit other than millimetre, inch included, keeps the two-digit format whatever the
		// preference is.
		if(unit==EnumUnit.MILIMETER ) {
			if(DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode().getValue()==EnumUnit.INCH) {
				numberFormat = formatter3;
			}
		}
		return numberFormat;
	}
	
}
