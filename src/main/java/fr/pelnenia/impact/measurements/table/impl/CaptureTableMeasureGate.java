/*
 * Supplies the gate column of the capture table. The accessor takes the gate id from a live
 * indication and resolves its display name through CVModelUtilities. The persistence object saves
 * that name text as the Indication's gate name. Printing reads the stored name back into both the
 * value and the text, so saved and printed data carry the name, while live data also carries the
 * numeric id.
 */
package fr.pelnenia.impact.measurements.table.impl;

import priroVio.gui.tools.CVModelUtilities;

import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.table.ACaptureTableMeasure;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPersistance;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPrint;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Indication;

public class CaptureTableMeasureGate extends ACaptureTableMeasure
{
    /**
     * One shared instance created when the class loads.
     */
    protected static final CaptureTableMeasureGate INSTANCE = new CaptureTableMeasureGate();

    public CaptureTableMeasureGate()
    {
        super( CaptureMeasIdentite.MEASURE_GATE, CaptureCharacteristicUtil.CaptureCharacteristic.id_Gate );
    }

    /*
     * Persistance
     */
    @Override
    protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance( final ICaptureCharacteristic captureCharacteristic )
    {
        // PersistanceString saves the accessor's formatted text, so the gate name, not the id, is
        // written to the Indication.
        return new PersistanceString( captureCharacteristic )
        {
            @Override
            protected void set( final Indication indicationSave, final ICaptureCharacteristicAccessor.Data data )
            {
                indicationSave.setGateName( data.valueFormat );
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
                // Reset because the two-argument form may be given a reused Data.
                data.resetData();
                // value holds the numeric gate id while valueFormat holds the resolved name, so
                // the two fields differ in type for live indications.
                data.value = indication.getGateId();
                data.valueFormat = CVModelUtilities.getGateName( indication.getGateId() ).getValue();
                return data;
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
                // Only the stored name is read back here, so it fills both the value and the text.
                data.value = indicationToPrint.getGateName();
                data.valueFormat = indicationToPrint.getGateName();
                return data;
            }
        };
    }

}
