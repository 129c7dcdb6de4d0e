/*
 * Computes the height column of the indication table. The accessor picks a computation from the
 * kind of ROI view holding the indication (specimen, true or index view), takes the extent of one
 * axis interval, and converts the result to millimetres or inches. In an index view, the soundpath
 * interval is turned into true depth separately at the first and last shot of the shot interval.
 * The shot range is clamped to the salvo's sequence or shot count, read from the global
 * calibration context. Persistence writes a height into a saved Indication only while the measure
 * is available, and print reads that stored height back and formats it.
 */
package fr.pelnenia.impact.measurements.table.impl;

import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.MilimeterUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceInchUnit;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;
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
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Indication;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;
import fr.privenex.impact.roi.ICaptureAxisContext;
import fr.privenex.impact.roi.ICaptureRoiIdentifiant;
import fr.privenex.impact.roi.math.CaptureInterval1D;

public class CaptureTableMeasureHeight extends ACaptureTableMeasure {

    /**
     * Shared instance, visible to the package and to subclasses; the constructor is public, so
     * further instances can still be created.
     */
    protected static final CaptureTableMeasureHeight INSTANCE = new CaptureTableMeasureHeight();

    public CaptureTableMeasureHeight() {
        super(CaptureMeasIdentite.MEASURE_HEIGHT, CaptureCharacteristicUtil.CaptureCharacteristic.id_Height);
    }

    @Override
    protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(ICaptureCharacteristic captureCharacteristic) {

        // Only the target setter and the validity check are supplied here; the rest of the number
        // persistence comes from PersistanceNumber.
        return new PersistanceNumber(captureCharacteristic) {


            @Override
            protected void set(Indication indicationSave, DataResult result) {

                indicationSave.setHeight(result);
            }

            @Override
            protected boolean isValid() {
                // The qualified this makes validity follow the enclosing measure's availability
                // rather than anything on the anonymous persistence object.
                return CaptureTableMeasureHeight.this.isAvailable();
            }
        };


    }

    @Override
    protected ICaptureCharacteristicPrint buildCaptureCharacteristicPrint(ICaptureCharacteristic captureCharacteristic) {

        return new ICaptureCharacteristicPrint() {

            @Override
            public ICaptureCharacteristicAccessor.Data printCaptureCharacteristic(final Indication indicationToPrint, ICaptureCharacteristicAccessor.Data data) {
                // Callers may pass a reused Data, so it is reset first to keep fields from an
                // earlier row out of this result.
                data.resetData();
                // Reads the height stored on the saved Indication rather than recomputing it from
                // ROI axes, so getHeight() must not return null here.
                data.value = indicationToPrint.getHeight().getValue();
                data.valueFormat = format(data.value);
                return data;
            }
        };

    }


    @Override
    protected ICaptureCharacteristicAccessor buildCaptureCharacteristicAccessor(final EnumUnit enumUnit) {

        return new ICaptureCharacteristicAccessor() {


            @Override
            public Data getData(final ICaptureIndication indication) {
                // Convenience overload that allocates a fresh Data; the two-argument form lets
                // callers reuse one object across rows.
                return getData(indication, new Data());
            }

            /**
             * Height of the indication in a specimen view: scan extent for cylindrical
             * specimens, depth extent for planar ones.
             */
            private double buildValueFromSpecimen(final ICaptureIndication indication) {
                double value;

                // Both cylindrical types measure along Scan and both planar types along Depth; any
                // other specimen type falls to the final branch and yields NaN.
                if (indication.getIndicationCtrlGrObj().getIbstTypeView().getSpecimenType() == EIbstTypeView.ESpecimenType.SPECIMEN_CYL
                        || indication.getIndicationCtrlGrObj().getIbstTypeView().getSpecimenType() == EIbstTypeView.ESpecimenType.SPECIMEN_SECTION_CYL) {

                    final ICaptureAxisContext ctx = indication.getIndicationCtrlGrObj().getRoiViewContext().getRoiAxisContext().getAxisContext(EnumDimension.Scan);
                    // A view without this axis yields NaN, which later flows through
                    // formatterDataNAN like any other NaN.
                    if (ctx == null) {
                        return Double.NaN;
                    }
                    final CaptureInterval1D interval;
                    // Without a valid interval the ROI is a single fixed position, so a zero-width
                    // interval is built: a fixed position of 12.5 gives [12.5, 12.5] and a height
                    // of 0.
                    if (ctx.isValidNode().getValue()) {
                        interval = ctx.getIntervalNode().getValue();
                    } else {
                        interval = new CaptureInterval1D(ctx.getFixedPositionNode().getValue(), ctx.getFixedPositionNode().getValue());
                    }


                    // Math.abs keeps the height non-negative whatever sign getDelta returns, for
                    // example -3.2 becomes 3.2.
                    value = Math.abs(interval.getDelta());
                } else if (indication.getIndicationCtrlGrObj().getIbstTypeView().getSpecimenType() == EIbstTypeView.ESpecimenType.SPECIMEN
                        || indication.getIndicationCtrlGrObj().getIbstTypeView().getSpecimenType() == EIbstTypeView.ESpecimenType.SPECIMEN_SECTION) {


                    final ICaptureAxisContext ctx = indication.getIndicationCtrlGrObj().getRoiViewContext().getRoiAxisContext().getAxisContext(EnumDimension.Depth);
                    if (ctx == null) {
                        return Double.NaN;
                    }
                    final CaptureInterval1D interval;
                    if (ctx.isValidNode().getValue()) {
                        interval = ctx.getIntervalNode().getValue();
                    } else {
                        interval = new CaptureInterval1D(ctx.getFixedPositionNode().getValue(), ctx.getFixedPositionNode().getValue());
                    }


                    value = Math.abs(interval.getDelta());

                } else {
                    value = Double.NaN;
                }

                return value;
            }

            /**
             * Height of the indication in an index view, converting the soundpath
             * extent to true depth for the first and last shots.
             */
            private double buildValueFromNotSpecimen(final ICaptureIndication indication) {
                double value;

                // The soundpath interval gives the time extent that is converted to depth below; a
                // view without a soundpath axis gives NaN.
                final ICaptureAxisContext ctxTime = indication.getIndicationCtrlGrObj().getRoiViewContext().getRoiAxisContext().getAxisContext(EnumDimension.Soundpath);
                if (ctxTime == null) {
                    return Double.NaN;
                }
                final CaptureInterval1D intervalTime;
                if (ctxTime.isValidNode().getValue()) {
                    intervalTime = ctxTime.getIntervalNode().getValue();
                } else {
                    intervalTime = new CaptureInterval1D(ctxTime.getFixedPositionNode().getValue(), ctxTime.getFixedPositionNode().getValue());
                }


                // shotMax stays null when the salvo node or its value is missing; then only the
                // lower clamp at 0 is applied to the shot range.
                Integer shotMax = null;
                // Looks up this indication's salvo by id among the calibration salvos of the
                // global context; the cast assumes the node found is a RafaleNode.
                RafaleNode rafaleNode = (RafaleNode) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, indication.getSalvoId());
                if (rafaleNode != null) {
                    Rafale rafale = rafaleNode.getValue();
                    if (rafale != null) {
                        // Multi-sequence salvos bound the shot index by sequence count, others by
                        // shot count; with 4 sequences shotMax is 4, so a last shot of 7 is
                        // clamped to 3.
                        if (ImpactTools.getSequenceCount(rafale) > 1) {
                            shotMax = ImpactTools.getSequenceCount(rafale);
                        } else {
                            shotMax = ImpactTools.getShotCount(rafale);
                        }

                    }

                }

                final ICaptureAxisContext ctxShot = indication.getIndicationCtrlGrObj().getRoiViewContext().getRoiAxisContext().getAxisContext(EnumDimension.Shot);
                if (ctxShot == null) {
                    return Double.NaN;
                }
                int firstShot;
                int lastShot;
                if (ctxShot.isValidNode().getValue()) {
                    final CaptureInterval1D interval = ctxShot.getIntervalNode().getValue();
                    // Interval bounds are truncated to integer shot indices, so [2.7, 5.9] gives
                    // first shot 2 and last shot 5.
                    firstShot = (int) interval.getMin();
                    lastShot = (int) interval.getMax();
                } else {
                    firstShot = (int) ctxShot.getFixedPositionNode().getValue().doubleValue();
                    lastShot = firstShot;
                }

                // Negative indices are raised to 0 and indices at or past shotMax lowered to
                // shotMax - 1, keeping both inside the salvo before the depth lookups.
                if (firstShot < 0) {
                    firstShot = 0;

                }
                if (shotMax != null && lastShot >= shotMax) {
                    lastShot = shotMax - 1;
                }


                // The soundpath maximum is converted with the first shot's true-depth unit and the
                // minimum with the last shot's; if these show 20.0 and 14.5, the height is |14.5 -
                // 20.0| = 5.5.
                final IUnitNode unitNode1 = indication.getProviderUnitNode().getDepthUnitNode(indication, firstShot, EnumAscanUnit.TRUEDEPTH);
                IUnitFormatter ampFormatterBase1 = UnitFormatterBuilder.build(unitNode1);
                IUnitFormatter ampFormatter1 = new CaptureCharacteristicUtil.CharaUnitFormatter(ampFormatterBase1);
                double value1 = ampFormatter1.getDisplayed(intervalTime.getMax());


                final IUnitNode unitNode2 = indication.getProviderUnitNode().getDepthUnitNode(indication, lastShot, EnumAscanUnit.TRUEDEPTH);
                IUnitFormatter ampFormatterBase2 = UnitFormatterBuilder.build(unitNode2);
                IUnitFormatter ampFormatter2 = new CaptureCharacteristicUtil.CharaUnitFormatter(ampFormatterBase2);
                double value2 = ampFormatter2.getDisplayed(intervalTime.getMin());


                value = Math.abs(value2 - value1);

                return value;
            }

            /**
             * Height of the indication in a true view: depth extent.
             */
            private double buildValueFromVrai(final ICaptureIndication indication) {
                double value;

                // A true view already has a Depth axis, so its extent is used directly with no
                // per-shot conversion.
                final ICaptureAxisContext ctxDepth = indication.getIndicationCtrlGrObj().getRoiViewContext().getRoiAxisContext().getAxisContext(EnumDimension.Depth);
                if (ctxDepth == null) {
                    return Double.NaN;
                }
                final CaptureInterval1D intervalTime;
                if (ctxDepth.isValidNode().getValue()) {
                    intervalTime = ctxDepth.getIntervalNode().getValue();
                } else {
                    intervalTime = new CaptureInterval1D(ctxDepth.getFixedPositionNode().getValue(), ctxDepth.getFixedPositionNode().getValue());
                }


                value = Math.abs(intervalTime.getDelta());


                return value;
            }

            @Override
            public Data getData(ICaptureIndication indication, Data data) {
                data.resetData();
                double value;
                // Dispatches on the ROI view type; any type other than Specimen, Vrai or Index
                // throws UnsupportedOperationException, so a new view type needs its own branch
                // here.
                if (indication.getIndicationCtrlGrObj().getRoiViewContext().getIdentifiantView().getType() == ICaptureRoiIdentifiant.Type.Specimen) {
                    value = buildValueFromSpecimen(indication);
                } else if (indication.getIndicationCtrlGrObj().getRoiViewContext().getIdentifiantView().getType() == ICaptureRoiIdentifiant.Type.Vrai) {
                    value = buildValueFromVrai(indication);
                } else if (indication.getIndicationCtrlGrObj().getRoiViewContext().getIdentifiantView().getType() == ICaptureRoiIdentifiant.Type.Index) {
                    value = buildValueFromNotSpecimen(indication);
                } else {
                    throw new UnsupportedOperationException();
                }

                final AImpactUnit unit;

                // enumUnit is fixed when the accessor is built, but an unsupported unit only
                // throws when getData is first called, not at build time.
                if (enumUnit == EnumUnit.MILIMETER) {
                    unit = MilimeterUnit.get();
                } else if (enumUnit == EnumUnit.INCH) {
                    unit = DistanceInchUnit.get();
                } else {
                    throw new UnsupportedOperationException();
                }

                // One formatter supplies both the numeric displayed value and the text, so the two
                // always use the same unit and conversion.
                final IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder.build(unit);
                data.value = ampFormatter.getDisplayed(value);
                data.valueFormat = ampFormatter.format(value);

                // The NaN from a missing axis or an unknown specimen type reaches the base class's
                // formatterDataNAN here, together with the rest of the filled Data.
                return formatterDataNAN(data);
            }
        };
    }
}
