/*
 * Supplies the table column for the Y coordinate of the segmentation's 3D ellipse, in millimetres
 * or inches. The constructor hands the measure identity and characteristic id to the parent class,
 * which then uses the persistence, print and accessor handlers built below. Save and load do
 * nothing and print always returns NaN with NA, so the accessor is the only place a Y value
 * appears: it maps the requested EnumUnit to a distance unit and formats the Y value of the
 * indication's segmentation result. One shared instance is created when the class loads.
 */
package fr.pelnenia.impact.measurements.table.impl;

import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.MilimeterUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceInchUnit;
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
// Y EN MILLIMETRE OU POUCE de l'Ellipse 3D dans le plan dont la table des mesures 
// --------------------------------------

public class CaptureTableMeasureSegEllipseY extends ACaptureTableMeasure {

    // --------------------------------------
    // Attrtibuts instance
    // --------------------------------------	
    protected static final CaptureTableMeasureSegEllipseY INSTANCE = new CaptureTableMeasureSegEllipseY();

    // ------------------------------------------------------
    // Constructeurs
    // ------------------------------------------------------
    public CaptureTableMeasureSegEllipseY() {
        // Links the Y measure identity to the Y characteristic id in the parent.
        super( CaptureMeasIdentite.MEASURE_SEGMENTATION_ELLIPSE_Y,
                CaptureCharacteristicUtil.CaptureCharacteristic.id_Segmentation_EllipseY);
    }

    // ------------------------------------------------------
    // Implementation de l'interface
    // ------------------------------------------------------
    @Override
    protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(ICaptureCharacteristic captureCharacteristic) {
        // Save and load have empty bodies, so the Indication is left as it is and the Y value
        // always comes from the accessor.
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
        // The result is the same for any Indication: the Data is reset, given NaN and NA, and
        // returned, so printed output carries no Y value.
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
        // The enumUnit of this build call is captured, so each accessor serves a single unit.
        return new ICaptureCharacteristicAccessor() {
            @Override
            public Data getData(ICaptureIndication indication) {
                // Delegates with a new Data, giving each call through this overload its own result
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
                // These defaults stay when there is no segmentation result, and they overwrite
                // anything a reused Data held before.
                data.value = Double.NaN;
                data.valueFormat="NA";
                OperatorSegmentationResult op = CaptureSegmentationOperatorUtil.getSegmentationResult(indication);
                if ( op != null) {
                    // Post : on ne prend en compte que le type des distances
                	AImpactUnit unit;
                    // MILIMETER maps to MilimeterUnit and INCH to DistanceInchUnit; the chosen
                    // unit feeds the formatter below.
                    if ( enumUnit == EnumUnit.MILIMETER ) {
                        unit = MilimeterUnit.get(); 
                    } else if ( enumUnit == EnumUnit.INCH) {
                        unit = DistanceInchUnit.get();
                    } else {
                        // Other units throw only when a result exists; for example DEGREE with a
                        // null result still returns NaN and NA.
                        throw new UnsupportedOperationException();
                    }
                    // The Y value is given to the builder with both units, so a new formatter is
                    // built on every call for that value.
                    IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder.build( unit, enumUnit, op.getYEllipse3D());
                    // value and valueFormat come from the same formatter and Y value, so the
                    // number and text agree.
                    data.value = ampFormatter.getDisplayed( op.getYEllipse3D());
                    data.valueFormat = ampFormatter.format( op.getYEllipse3D());
                }
                // Returns the passed Data, filled in place.
                return data;
            }
        };
    }
}
