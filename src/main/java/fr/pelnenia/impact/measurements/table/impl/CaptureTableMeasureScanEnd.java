/*
 * Supplies the scan-end column of the capture measurement table. The value is the maximum of the
 * scan interval of an indication's view context, shifted by the scan offset and shown in the unit
 * the accessor was built for. getEnumUnits chooses which units are offered, based on the global
 * context. The accessor picks the scan axis, converts between the specimen axis unit and the
 * requested unit, and fills Data. The persistence and print objects store that number in a saved
 * Indication and format it again.
 */
package fr.pelnenia.impact.measurements.table.impl;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.gui.tools.AxisNameTools;
import fr.pelnenia.impact.imagerie.ibst.unit.DegreeUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.MilimeterUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.SecondUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceInchUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.scanning.ScanningRadialUnit;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.table.ACaptureTableMeasure;
import fr.pelnenia.impact.measurements.table.CaptureTableUnitFormatterBuilder;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPersistance;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPrint;
import fr.pelnenia.impact.uimodel.DataResult;
import fr.pelnenia.impact.uimodel.EnumTypeTrajectory;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Indication;
import fr.pelnenia.impact.util.ImpactTools;
import fr.privenex.impact.roi.ICaptureAxisContext;

import java.util.ArrayList;
import java.util.List;

public class CaptureTableMeasureScanEnd extends ACaptureTableMeasure {

	protected static final CaptureTableMeasureScanEnd	INSTANCE	= new CaptureTableMeasureScanEnd();

	/**
	 * Holds only SECONDS. This same list is returned whenever time is the only unit offered.
	 */
	private final List<EnumUnit>						unitsTime	= new ArrayList<>();

	public CaptureTableMeasureScanEnd() {
		super(CaptureMeasIdentite.MEASURE_SCAN_END, CaptureCharacteristicUtil.CaptureCharacteristic.id_Scan_End);
		unitsTime.add(EnumUnit.SECONDS);
	}

	@Override
	public List<EnumUnit> getEnumUnits() {
		// When isCodeurMeca is false, the scan end is offered in seconds only.
		if (ImpactTools.isCodeurMeca(DefaultContext.getGlobalContext().getImpactNode().getValue()))
		{
			GeometrieNode geometrieNode =DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode();
		    MotionTrajectoryNode	trajectoryNode		=DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode();
			// A time trajectory also gives seconds only. A scan along theta gives degrees, plus
			// millimetres and inches unless the part is a nozzle. Any other case falls back to the
			// base class units.
			if (trajectoryNode.getTypeTrajectoryNode().getValue() == EnumTypeTrajectory.TIME)
				return unitsTime;
			else if (ImpactTools.isScanningAlongTheta(geometrieNode.getValue(), trajectoryNode.getValue(), null))
			{
				if(ImpactTools.isNozzle(geometrieNode.getValue()))
				{
					List<EnumUnit> units = new ArrayList<>();
					units.add(EnumUnit.DEGREE);
				    return units;
				}
				else
				{
					List<EnumUnit> units = new ArrayList<>();
					units.add(EnumUnit.DEGREE);
					units.add(EnumUnit.MILIMETER);
					units.add(EnumUnit.INCH);
				    return units;
				}
			}
			else 
				{
				
				return super.getEnumUnits();
				}
		}
		
		else 
			return unitsTime;//SECONDS
	}

	@Override
	protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(ICaptureCharacteristic captureCharacteristic) {
		return new PersistanceNumber(captureCharacteristic) {

			@Override
			protected void set(Indication indicationSave, DataResult result) {
				indicationSave.setScanEnd(result);
			}

			@Override
			protected boolean isValid() {
				// Validity of the stored number follows the enclosing measure's isAvailable.
				return CaptureTableMeasureScanEnd.this.isAvailable();
			}
		};
	}

	@Override
	protected ICaptureCharacteristicPrint buildCaptureCharacteristicPrint(ICaptureCharacteristic captureCharacteristic) {
		return new ICaptureCharacteristicPrint() {

			@Override
			public ICaptureCharacteristicAccessor.Data printCaptureCharacteristic(Indication indicationToPrint, ICaptureCharacteristicAccessor.Data dataToPrint) {
				dataToPrint.resetData();
				// Printing reformats the saved number with the measure's format; no axis or offset
				// is read again.
				dataToPrint.value = indicationToPrint.getScanEnd().getValue();
				dataToPrint.valueFormat = format(dataToPrint.value);
				return dataToPrint;
			}
		};
	}

	@Override
	protected ICaptureCharacteristicAccessor buildCaptureCharacteristicAccessor(EnumUnit enumUnit) {
		return new ICaptureCharacteristicAccessor() {
			@Override
			public Data getData(ICaptureIndication indication) {
				return getData(indication, new ICaptureCharacteristicAccessor.Data());
			}

			@Override
			public Data getData(ICaptureIndication indication, Data data) {
				data.resetData();
				
				// The X axis is used when its type is Scan. The Y axis is consulted only when the
				// X axis is missing or is not a scan axis. So a scan X axis that is invalid or has
				// no interval leaves the value NaN, even if the Y axis has one.
				ICaptureAxisContext	axis1		= indication.getIndicationCtrlGrObj().getRoiViewContext().getAxisOnXContext();
				// The value starts at NaN and stays NaN when no usable interval is found. Adding
				// the offset later keeps it NaN.
				double				endScanVal	= Double.NaN;
				double offsetScan=getOffsetScan(indication);//offset scan
				
                // A missing axis is tested for null before its type is read.
                if (axis1 != null && axis1.getTypeNode().getValue()== EnumDimension.Scan) {
                    if (axis1 != null 
                            && axis1.getIntervalNode() != null 
                            && axis1.isValidNode().getValue() 
                            && axis1.getIntervalNode().getValue() != null) {
                        // The scan end is the max of the axis interval, before any offset is
                        // added.
                        endScanVal = axis1.getIntervalNode().getValue().getMax();
                    }
                } else {
                    ICaptureAxisContext axis2 = indication.getIndicationCtrlGrObj().getRoiViewContext().getAxisOnYContext();
                    if (axis2 != null && axis2.getTypeNode().getValue()== EnumDimension.Scan) {
                        if (axis2 != null 
                                && axis2.getIntervalNode() != null 
                                && axis2.isValidNode().getValue() 
                                && axis2.getIntervalNode().getValue() != null) {
                            endScanVal = axis2.getIntervalNode().getValue().getMax();
                        }
                    }
                }

				GeometrieNode geometrieNode =DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode();
				EnumUnit enumUnitSrc=AxisNameTools.getSpecimenAxisUnit(geometrieNode.getValue(),0);//use x axis for scanning
				// Requesting seconds forces the source to SECONDS, so the time case below runs
				// whatever the specimen axis unit is, and no offset is added.
				if (enumUnit==EnumUnit.SECONDS)
					enumUnitSrc=EnumUnit.SECONDS;// on force enumUnitSrc en secondes
                
				IUnitFormatter ampFormatter = null;
				// If the specimen axis has no unit, no formatter is chosen and the Data stays
				// reset.
				if (enumUnitSrc!=null)
                {
					switch (enumUnitSrc) {
						case MILIMETER://acquisition cartesienne
						case INCH:
							// Distance sources add the offset, then show the value in inches or
							// millimetres. On a cylindric part only, a degree display uses a
							// ScanningRadialUnit built on the part radius as formatter. Degrees on
							// any other part, or any other unit, leave no formatter.
							endScanVal+=offsetScan;
							if ((enumUnit == EnumUnit.INCH)) {
								ampFormatter = CaptureTableUnitFormatterBuilder.build(new DistanceInchUnit());
							}
							else if ((enumUnit == EnumUnit.MILIMETER) ) {
								ampFormatter = CaptureTableUnitFormatterBuilder.build(MilimeterUnit.get());
							}
							else if ((enumUnit == EnumUnit.DEGREE)
									&& ImpactTools.isCylindric(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getValue())) {
								double radius=ImpactTools.getRadius(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getValue());
								ampFormatter = CaptureTableUnitFormatterBuilder.build(new ScanningRadialUnit(0,radius));
							}
							break;
						case DEGREE://rotation
							// Rotation sources add the offset in degrees. For a distance display
							// on a cylindric part, the angle goes through
							// ScanningRadialUnit.getRaw with the part radius before the distance
							// formatter is applied. For example, a max of 30 with an offset of 5
							// and a degree display gives 35 to the degree formatter.
							endScanVal+=offsetScan;
							if ((enumUnit == EnumUnit.INCH)) {
								if (ImpactTools.isCylindric(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getValue()))
								{
									double radius=ImpactTools.getRadius(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getValue());
									ScanningRadialUnit radialUnit=new ScanningRadialUnit(0,radius);
									endScanVal=radialUnit.getRaw(endScanVal);
									ampFormatter = CaptureTableUnitFormatterBuilder.build(new DistanceInchUnit());
								}
							}
							else if ((enumUnit == EnumUnit.MILIMETER)) {
								if (ImpactTools.isCylindric(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getValue()))
								{
									double radius=ImpactTools.getRadius(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getValue());
									ScanningRadialUnit radialUnit=new ScanningRadialUnit(0,radius);
									endScanVal=radialUnit.getRaw(endScanVal);
									ampFormatter = CaptureTableUnitFormatterBuilder.build(MilimeterUnit.get());
								}
							}
							else if ((enumUnit == EnumUnit.DEGREE)) {
								ampFormatter = CaptureTableUnitFormatterBuilder.build(DegreeUnit.get());
							}
							break;
						case SECONDS:
							// The time case adds no offset. If the specimen axis itself is in
							// seconds but another unit was requested, no formatter is chosen.
							if ((enumUnit == EnumUnit.SECONDS)) {
								ampFormatter = CaptureTableUnitFormatterBuilder.build(SecondUnit.get());
							}
							break;
						default:
							break;
					}
                }
				
				// When no formatter was chosen, the reset Data is passed unchanged to
				// formatterDataNAN.
				if (ampFormatter != null) {
					data.value = ampFormatter.getDisplayed(endScanVal);
					data.valueFormat = ampFormatter.format(endScanVal);
				}
				return formatterDataNAN(data);
			}
		};
	}
}
