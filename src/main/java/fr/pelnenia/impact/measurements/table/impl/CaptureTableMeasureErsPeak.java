/*
 * Supplies the ERS peak column of the capture measurement table as three anonymous objects built
 * by overrides of ACaptureTableMeasure. The persistence object writes a DataResult into an
 * Indication's ERS peak field and, on load, pushes the saved value back into the indication's AVG
 * ROI operator. The accessor reads the live value from that same operator and formats it in
 * millimetres or inches. The printer reads the saved value straight from an Indication instead.
 * The accessor and the printer report NaN with the text "NA" when no value applies.
 */
package fr.pelnenia.impact.measurements.table.impl;

import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.MilimeterUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceInchUnit;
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
import fr.pelnenia.impact.presenter.controle.relecture.operators.avg.CaptureAvgMeasureOperatorUtil;
import fr.pelnenia.impact.presenter.controle.relecture.operators.avg.CaptureAvgRoiOperator;
import fr.pelnenia.impact.uimodel.DataResult;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Indication;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ImpactTools;

public class CaptureTableMeasureErsPeak extends ACaptureTableMeasure
{
    /**
     * One shared instance is created when the class loads; the public constructor still lets other
     * instances be made.
     */
    protected static final CaptureTableMeasureErsPeak INSTANCE = new CaptureTableMeasureErsPeak();

    public CaptureTableMeasureErsPeak()
    {
        // Binds this measure to the MEASURE_ERS_PEAK identity and the id_Ers_Pic table
        // characteristic, both handed up to ACaptureTableMeasure.
        super( CaptureMeasIdentite.MEASURE_ERS_PEAK, CaptureCharacteristicUtil.CaptureCharacteristic.id_Ers_Pic );
    }

    /*
     * Persistance
     */
    @Override
    protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance( final ICaptureCharacteristic captureCharacteristic )
    {
        // PersistanceNumber handles the numeric storage; only the setter, the validity check and
        // the load step are specialised here.
        return new PersistanceNumber( captureCharacteristic )
        {
            @Override
            protected void set( final Indication indicationSave, final DataResult result )
            {
                indicationSave.setErsPeak( result );
            }

            @Override
            protected boolean isValid()
            {
                // Saving is allowed only while the enclosing measure reports itself available, so
                // the outer instance's state decides it.
                return CaptureTableMeasureErsPeak.this.isAvailable();
            }

            @Override
            public void loadCaptureCharacteristic( final ICaptureIndication captureIndication, final Indication indicationLoad )
            {
                final CaptureAvgRoiOperator operator = CaptureAvgMeasureOperatorUtil.getOperator( captureIndication );
                // Loading does nothing when the indication has no AVG ROI operator or the saved
                // Indication has no ERS peak, so the operator keeps its current value in either
                // case.
                if( operator != null && indicationLoad.getErsPeak() != null )
                {

                    operator.restoreValue( indicationLoad.getErsPeak().getValue() );
                }
            }
        };
    }

    /*
     * Accessor
     */
    @Override
    protected ICaptureCharacteristicAccessor buildCaptureCharacteristicAccessor( final EnumUnit enumUnit )
    {
        return new ICaptureCharacteristicAccessor()
        {
            @Override
            public Data getData( final ICaptureIndication indication )
            {
                return getData( indication, new Data() );
            }

            @Override
            public Data getData( final ICaptureIndication indication, final Data data )
            {
                // Reset first because the two-argument form may receive a reused Data, and fields
                // from an earlier row would otherwise carry over.
                data.resetData();
                // A value applies only when isTOFDMode, isBalayageATFM and isBalayageFTP are all
                // false for the indication's salvo and its amplitude calibration has AVG; the
                // salvo node is fetched again for each of the four checks.
                if( !ImpactTools.isTOFDMode( CaptureIndicationTools.getRafaleNode( indication ).getValue() ) && !ImpactTools.isBalayageATFM( CaptureIndicationTools.getRafaleNode( indication ).getValue() ) && !ImpactTools.isBalayageFTP( CaptureIndicationTools.getRafaleNode( indication ).getValue() ) && ImpactCalibrationTools.hasAVG( CaptureIndicationTools.getRafaleNode( indication ).getValue().getCalibAmplitude() ) )
                {
                    final CaptureAvgRoiOperator operator = CaptureAvgMeasureOperatorUtil.getOperator( indication );
                    // NA is preset so that an indication without an operator still comes back as
                    // NaN with "NA".
                    data.value = Double.NaN;
                    data.valueFormat = "NA";
                    if( operator != null )
                    {
                        final AImpactUnit unit;
                        // Only MILIMETER and INCH are handled; any other EnumUnit throws
                        // UnsupportedOperationException, and it does so on each getData call that
                        // reaches this point, not when the accessor is built.
                        if( enumUnit == EnumUnit.MILIMETER )
                            unit = MilimeterUnit.get();
                        else if( enumUnit == EnumUnit.INCH )
                            unit = DistanceInchUnit.get();
                        else
                            throw new UnsupportedOperationException();
                        final IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder.build( unit );

                        // The operator's current value goes through the unit formatter twice:
                        // getDisplayed gives the number in the chosen unit and format gives its
                        // text.
                        final double value = operator.getValueOperatorNode().getValue();
                        data.value = ampFormatter.getDisplayed( value );
                        data.valueFormat = ampFormatter.format( value );
                    }
                }
                else
                {
                    data.value = Double.NaN;
                    data.valueFormat = "NA";
                }
                // Both branches go through the enclosing measure's formatterDataNAN before the
                // Data is returned.
                return CaptureTableMeasureErsPeak.this.formatterDataNAN( data );
            }
        };
    }

    /*
     * Print
     */
    @Override
    protected ICaptureCharacteristicPrint buildCaptureCharacteristicPrint( final ICaptureCharacteristic captureCharacteristic )
    {
        return new ICaptureCharacteristicPrint()
        {
            @Override
            public ICaptureCharacteristicAccessor.Data printCaptureCharacteristic( final Indication indicationToPrint, final ICaptureCharacteristicAccessor.Data data )
            {
                data.resetData();
                // Printing reads the saved result directly; an Indication with no ERS peak
                // prints NA.
                if( indicationToPrint.getErsPeak() == null )
                {
                    data.value = Double.NaN;
                    data.valueFormat = "NA";
                    return data;
                }
                data.value = indicationToPrint.getErsPeak().getValue();
                // Printing formats the saved number with the enclosing measure's format rather
                // than the unit formatter the accessor uses.
                data.valueFormat = CaptureTableMeasureErsPeak.this.format( data.value );
                return data;
            }
        };
    }

}
