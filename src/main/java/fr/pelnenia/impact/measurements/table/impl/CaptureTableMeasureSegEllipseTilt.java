/*
 * Supplies one column of the capture measurement table: the 2D tilt of the segmentation ellipse,
 * shown in degrees. The constructor gives the parent class the measure identity and characteristic
 * id, and the three build methods return the persistence, print and accessor handlers that the
 * parent works with. Persistence does nothing and print always yields NaN with the text NA, so a
 * real value only comes from the accessor, which reads the tilt from the indication's segmentation
 * result and formats it. One shared instance is created when the class is loaded.
 */
package fr.pelnenia.impact.measurements.table.impl;

import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.DegreeUnit;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.table.ACaptureTableMeasure;
import fr.pelnenia.impact.measurements.table.CaptureTableUnitFormatterBuilder;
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
// INCLINAISON 2D de l'Ellipse 3D dans le plan dont la table des mesures 
// --------------------------------------

public class CaptureTableMeasureSegEllipseTilt extends ACaptureTableMeasure {

    // --------------------------------------
    // Attrtibuts instance
    // --------------------------------------	
    protected static final CaptureTableMeasureSegEllipseTilt INSTANCE = new CaptureTableMeasureSegEllipseTilt();

    // ------------------------------------------------------
    // Constructeurs
    // ------------------------------------------------------
    public CaptureTableMeasureSegEllipseTilt() {
        // Pairs the tilt measure identity with the tilt characteristic id; the X, Y, Z and segment
        // count classes pass their own pairs in the same way.
        super( CaptureMeasIdentite.MEASURE_SEGMENTATION_ELLIPSE_TILT,
                CaptureCharacteristicUtil.CaptureCharacteristic.id_Segmentation_EllipseTilt);
    }

    // ------------------------------------------------------
    // Implementation de l'interface
    // ------------------------------------------------------
    @Override
    protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(ICaptureCharacteristic captureCharacteristic) {
        // Both methods have empty bodies, so saving or loading leaves the Indication unchanged for
        // this column and the value shown comes only from the accessor.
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
        // The print handler gives the same result for any Indication: the passed Data is reset,
        // set to NaN and NA, and returned, so printed output never carries a tilt.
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
        // The accessor keeps the enumUnit given to this build call, so each accessor is bound to
        // one unit for its lifetime.
        return new ICaptureCharacteristicAccessor() {
            @Override
            public Data getData(ICaptureIndication indication) {
                // Delegates with a fresh Data, so callers of this overload never share a result
                // object.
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
                // Defaults are written before the lookup, so an indication with no segmentation
                // result returns NaN and NA instead of whatever a reused Data held.
                data.value = Double.NaN;
                data.valueFormat="NA";
                OperatorSegmentationResult op = CaptureSegmentationOperatorUtil.getSegmentationResult(indication);
                if ( op != null) {
                    // Post : on ne prend en compte que le type degrés
                    if ( enumUnit == EnumUnit.DEGREE) {
                        AImpactUnit unit = DegreeUnit.get();
                        // The tilt value is passed to the builder along with DegreeUnit and
                        // enumUnit, so a formatter is built on every call for that specific value.
                        IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder.build( unit, enumUnit, op.getTiltEllipse2D());
                        // value and valueFormat come from the same formatter and the same tilt, so
                        // the number and its text agree.
                        data.value = ampFormatter.getDisplayed( op.getTiltEllipse2D());
                        data.valueFormat = ampFormatter.format( op.getTiltEllipse2D());
                    } else {
                        // Only DEGREE is accepted once a result exists: for example MILIMETER with
                        // a result throws here, while MILIMETER with a null result skips this
                        // check and returns NaN and NA.
                        throw new UnsupportedOperationException();
                    }
                }
                // The Data passed in is filled in place and returned.
                return data;
            }
        };
    }
}
