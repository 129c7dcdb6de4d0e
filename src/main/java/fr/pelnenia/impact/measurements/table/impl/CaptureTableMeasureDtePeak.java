/*
 * Supplies the MEASURE_DTE_PEAK column (id_Dte_Pic) of the indication table by comparing an
 * indication's peak amplitude with its threshold level. The accessor converts the threshold level
 * with an AmpPercentUnit of reference 1.0 and the peak's maximum amplitude with one built from
 * getAmpReference, taking the absolute value of each. It then reports the echo through an
 * AmpDecibelUnit referenced to the level, or reports the plain difference echo minus level.
 * Indications whose getRafaleNode value is in TOFD mode, or whose gate is a delta gate, show NaN
 * with "NA". Saving goes through setDtePeak and printing reads getDtePeak back.
 */
package fr.pelnenia.impact.measurements.table.impl;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpDecibelUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpPercentUnit;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.table.ACaptureTableMeasure;
import fr.pelnenia.impact.measurements.table.CaptureTableUnitFormatterBuilder;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPersistance;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPrint;
import fr.pelnenia.impact.presenter.controle.relecture.operators.peak.CapturePeakMeasureOperatorUtil;
import fr.pelnenia.impact.presenter.controle.relecture.operators.peak.ICapturePeakMeasure;
import fr.pelnenia.impact.uimodel.DataResult;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Indication;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.pelnenia.impact.util.ImpactTools;

import java.text.DecimalFormat;

public class CaptureTableMeasureDtePeak extends ACaptureTableMeasure {

    /**
     * Shared instance created when the class loads.
     */
    protected static final CaptureTableMeasureDtePeak INSTANCE = new CaptureTableMeasureDtePeak();

    public CaptureTableMeasureDtePeak() {
        super(CaptureMeasIdentite.MEASURE_DTE_PEAK, CaptureCharacteristicUtil.CaptureCharacteristic.id_Dte_Pic);
    }

    @Override
    protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(ICaptureCharacteristic captureCharacteristic) {
        return new PersistanceNumber(captureCharacteristic){
            @Override
            protected void set(Indication indicationSave, DataResult result) {
                indicationSave.setDtePeak(result);
            }
            @Override
            protected boolean isValid() {
                return isAvailable() ;
            }
        };
    }

    @Override
    protected ICaptureCharacteristicAccessor buildCaptureCharacteristicAccessor(final EnumUnit enumUnit) {
        return new ICaptureCharacteristicAccessor() {

            // Localized pattern with at most one fraction digit, created once per accessor and
            // reused by every PERCENT call; for example, 25.0 prints as 25.
            final DecimalFormat format = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.#");

            @Override
            public Data getData(ICaptureIndication indication) {
                // Allocates a new Data and delegates to the overload below.
                return getData(indication, new Data());
            }

            @Override
            public Data getData(ICaptureIndication indication, Data data) {
                // Reset first; with no peak measure the Data is returned in this reset state.
                data.resetData();

                ICapturePeakMeasure peakMeasure = CapturePeakMeasureOperatorUtil.getValuePeakMeasureOperator(indication);
                if(peakMeasure != null) {

                    // NA takes priority, so in these cases neither the threshold node nor the
                    // amplitude reference is read.
                    if(ImpactTools.isTOFDMode(CaptureIndicationTools.getRafaleNode(indication).getValue()) || ImpactTools.isDeltaGateId(indication.getGateId())) {
                        data.value = Double.NaN;
                        data.valueFormat = "NA";
                    }else {

                        IRONode<Threshold> thNode =  CaptureIndicationTools.getThresholdNode(indication);
                        AmpPercentUnit unitpct = new AmpPercentUnit(1.0);
                        // The level uses a reference of 1.0 and is made absolute, so a negative
                        // threshold level counts by its magnitude.
                        double level = Math.abs(unitpct.getDisplayed(thNode.getValue().getLevel()));

                        // The echo is converted against this indication's own amplitude reference,
                        // so level and echo use different references.
                        unitpct = new AmpPercentUnit(getAmpReference(indication));
                        double echo = Math.abs(unitpct.getDisplayed(peakMeasure.getAmpMaxValue()));

                        // The unit check sits inside the non-NA branch, so an unsupported enumUnit
                        // throws only for indications that have a peak and are not NA.
                        if(enumUnit == EnumUnit.DECIBEL){
                            // c'est volontaire que l'on applique le unitDecibel sur le level

                            AmpDecibelUnit ampDecibelUnit = new AmpDecibelUnit(level);
                            data.value = ampDecibelUnit.getDisplayed(echo);
                            // The formatter is built from this same decibel unit, so the text
                            // matches the displayed value.
                            IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder.build(ampDecibelUnit);
                            data.valueFormat = ampFormatter.format(echo);
                        }
                        else if(enumUnit == EnumUnit.PERCENT ){

                            // Difference of the two absolute values: an echo of 75 and a level of
                            // 50 give 25, shown as "25" by the one-decimal format, and an echo
                            // below the level gives a negative value.
                            data.value = echo - level;
                            data.valueFormat = format.format(  echo - level );
                        }
                        else {
                            // Any other unit is rejected with an empty message.
                            throw new UnsupportedOperationException("");
                        }
                    }
                }
                // All paths, including NA and no peak, end in formatterDataNAN.
                return formatterDataNAN(data);
            }
        };
    }

    @Override
    protected ICaptureCharacteristicPrint buildCaptureCharacteristicPrint(ICaptureCharacteristic captureCharacteristic) {
        return new ICaptureCharacteristicPrint(){
            @Override
            public ICaptureCharacteristicAccessor.Data printCaptureCharacteristic(Indication indicationToPrint, ICaptureCharacteristicAccessor.Data data) {
                data.resetData();
                // Prints the DataResult saved by setDtePeak rather than recomputing it from
                // thresholds.
                data.value = indicationToPrint.getDtePeak().getValue();
                data.valueFormat  = format(data.value);
                return data;
            }
        };
    }

}
