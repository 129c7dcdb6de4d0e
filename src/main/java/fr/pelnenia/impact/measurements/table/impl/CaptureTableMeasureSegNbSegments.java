/*
 * Supplies the table column for the number of segments in an indication's segmentation. The
 * constructor gives the parent class the measure identity and characteristic id, and the build
 * methods return the persistence, print and accessor handlers it uses. Save and load do nothing
 * and print always yields NaN with NA, so only the accessor reports a count, taken straight from
 * the segmentation result with no unit conversion. One shared instance is created when the class
 * loads.
 */
package fr.pelnenia.impact.measurements.table.impl;

import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.table.ACaptureTableMeasure;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPersistance;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPrint;
import fr.pelnenia.impact.presenter.controle.relecture.operators.segmentation.CaptureSegmentationOperatorUtil;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Indication;
import fr.pelnenia.impact.uimodel.OperatorSegmentationResult;

// --------------------------------------
// Nombre de segments de la segmentation
// --------------------------------------

public class CaptureTableMeasureSegNbSegments extends ACaptureTableMeasure {

    // --------------------------------------
    // Attrtibuts instance
    // --------------------------------------	
    protected static final CaptureTableMeasureSegNbSegments INSTANCE = new CaptureTableMeasureSegNbSegments();

    // ------------------------------------------------------
    // Constructeurs
    // ------------------------------------------------------
    public CaptureTableMeasureSegNbSegments() {
        // Pairs the segment count measure identity with its characteristic id in the parent.
        super( CaptureMeasIdentite.MEASURE_SEGMENTATION_NBSEGMENTS,
                CaptureCharacteristicUtil.CaptureCharacteristic.id_Segmentation_NbSegments);
    }

    // ------------------------------------------------------
    // Implementation de l'interface
    // ------------------------------------------------------
    @Override
    protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(ICaptureCharacteristic captureCharacteristic) {
        // Empty save and load leave the Indication as it is; the count is read by the accessor
        // each time.
        return new ICaptureCharacteristicPersistance () {
            @Override
            public void saveCaptureCharacteristic(ICaptureIndication captureIndication, Indication indicationSave) {
                // note : on ne persiste rien
            }
            @Override
            public void loadCaptureCharacteristic(ICaptureIndication captureIndication, Indication indicationLoad) {
             // note : on ne charge rien
            }
        };
    }    

    @Override
    protected ICaptureCharacteristicPrint buildCaptureCharacteristicPrint(ICaptureCharacteristic captureCharacteristic) {
        // For any Indication the Data is reset, set to NaN and NA, and returned, so printed output
        // carries no count.
        return new ICaptureCharacteristicPrint() {
            @Override
            public ICaptureCharacteristicAccessor.Data printCaptureCharacteristic(Indication indicationToPrint, ICaptureCharacteristicAccessor.Data data) {        	
                data.resetData();
                data.value = Double.NaN;
                data.valueFormat="NA";
                return data;
            }
        };
    }
    
    @Override
    protected ICaptureCharacteristicAccessor buildCaptureCharacteristicAccessor(EnumUnit enumUnit) {
        // Unlike the ellipse measures, no unit is checked here, so no requested unit makes this
        // accessor throw.
        return new ICaptureCharacteristicAccessor() {
            @Override
            public Data getData(ICaptureIndication indication) {
                // Delegates with a new Data so each call through this overload gets its own
                // result.
                return getData(indication, new Data());
            }
            
            @Override
            public Data getData(ICaptureIndication indication, Data data) {
                // post : on fait le traitement suivant
                // Recuperation en base
                // Formatage selon unité d'origine
                // Pour le cas présent : on ne fait pas la recup en base.
                // Formatage : on attribut la valeur à la clé
                data.resetData();
                // The defaults remain when there is no segmentation result, and they also clear
                // what a reused Data held before.
                data.value = Double.NaN;
                data.valueFormat="NA";
                OperatorSegmentationResult op = CaptureSegmentationOperatorUtil.getSegmentationResult(indication);
                if ( op != null) {
                    // Post : on prend directement le resultat brut
                    data.value = op.getCountSegments();
                    // valueFormat is derived from value after it is set, so the text always
                    // matches the number.
                    data.valueFormat = data.value.toString();
                }
                // Returns the passed Data, filled in place.
                return data;
            }
        };
    }
}
