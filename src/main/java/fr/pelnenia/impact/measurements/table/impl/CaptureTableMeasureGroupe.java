/*
 * Supplies the salvo column of the capture table, reading shared state from the global
 * DefaultContext. The accessor looks up the indication's salvo in the calibration's salvo list and
 * builds a label. For ATFM it uses a localized ATFM label; otherwise it uses the salvo name from
 * CVModelUtilities, plus a skew suffix when the indication has a skew id. The persistence object
 * saves that label as the Indication's salvo name, and printing reads it back into both value and
 * text.
 */
package fr.pelnenia.impact.measurements.table.impl;

import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.tools.CVModelUtilities;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.table.ACaptureTableMeasure;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPersistance;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPrint;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Indication;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.List;

public class CaptureTableMeasureGroupe extends ACaptureTableMeasure
{
    protected static final CaptureTableMeasureGroupe INSTANCE = new CaptureTableMeasureGroupe();

    public CaptureTableMeasureGroupe()
    {
        super( CaptureMeasIdentite.MEASURE_GROUPE, CaptureCharacteristicUtil.CaptureCharacteristic.id_Salvo );
    }

    /*
     * Persistance
     */
    @Override
    protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance( final ICaptureCharacteristic captureCharacteristic )
    {
        // The accessor's formatted label, not the numeric salvo id, is what gets written to the
        // Indication.
        return new PersistanceString( captureCharacteristic )
        {
            @Override
            protected void set( final Indication indicationSave, final ICaptureCharacteristicAccessor.Data data )
            {
                indicationSave.setSalvoName( data.valueFormat );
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
                // Only the stored label is read back, so it fills both the value and the text.
                data.value = indicationToPrint.getSalvoName();
                data.valueFormat = indicationToPrint.getSalvoName();
                return data;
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
                data.resetData();
                // The numeric salvo id is kept as the value and is also the index used for the
                // lookup below.
                data.value = indication.getSalvoId();

                final List<Rafale> rafaleList = DefaultContext.getGlobalContext().getImpactNode().getValue().getCalibration().getRafales().getRafale();
                // The salvo id is used directly as a list index, so it must lie between 0 and the
                // list size minus one, or List.get throws IndexOutOfBoundsException.
                final Rafale rafale = rafaleList.get( indication.getSalvoId() );

                // An ATFM salvo gets the fixed localized label, and its skew id is never
                // consulted.
                if( ImpactTools.isBalayageATFM( rafale ) )
                {
                    final LocalizedString atfm = new LocalizedString( LocalizationResourceManager.getSingleton().getLangManager().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_ATFM );
                    data.valueFormat = atfm.getValue();
                }
                else
                {
                    final int skewId = CaptureIndicationTools.getSkewId( indication );
                    // A skew id of -1 means the indication has no skew, so the label is just the
                    // salvo name.
                    if( skewId == -1 )
                        data.valueFormat = CVModelUtilities.getSalvoName( rafale, rafale.getTransducerEmission(), rafaleList, DefaultContext.getGlobalContext().getImpactNode().getValue().getPrepVerif().getTransducers().getTransducer() ).getValue();
                    else
                    {
                        // Otherwise the skew for that id is appended after the salvo name and the
                        // localized skew word. For example, a salvo named "S1" with skew 12.5
                        // gives "S1 - " followed by the bundle's skew label, " 12.5" and "°".
                        final double skewVal = CVModelUtilities.getSkew( rafale, skewId );
                        data.valueFormat = CVModelUtilities.getSalvoName( rafale, rafale.getTransducerEmission(), rafaleList, DefaultContext.getGlobalContext().getImpactNode().getValue().getPrepVerif().getTransducers().getTransducer() ).getValue();
                        // The skew double is joined by string concatenation, so it appears with
                        // Java's default double text and no unit formatting.
                        data.valueFormat += " - " + LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString( LocalizedResources.Specific.Configuration.Display.Interior.LBL_SKEW ) + " " + skewVal + "°";
                    }
                }
                return data;
            }
        };
    }
}
