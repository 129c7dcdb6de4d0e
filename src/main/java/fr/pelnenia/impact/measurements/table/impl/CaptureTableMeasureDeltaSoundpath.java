/*
 * Supplies the table column for an indication's delta sound path, shown in millimetres, inches or
 * microseconds. The accessor computes a value from the indication's control graphic object and
 * formats it for the chosen unit. Its result then passes through the base class's NaN handling.
 * Persistence hands the accessor's result to the shared PersistanceNumber helper, which writes it
 * into the Indication. Printing reads the stored DataResult back and formats it with the base
 * class formatter.
 */
package fr.pelnenia.impact.measurements.table.impl;

import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.MicrosecondUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.MilimeterUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceInchUnit;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.table.ACaptureTableMeasure;
import fr.pelnenia.impact.measurements.table.CaptureTableUnitFormatterBuilder;
import fr.pelnenia.impact.measurements.table.TypeMeasurement;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPersistance;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPrint;
import fr.pelnenia.impact.uimodel.DataResult;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Indication;

// Écart de trajet sonore de l'indication
public class CaptureTableMeasureDeltaSoundpath  extends ACaptureTableMeasure{
		
	/**
	 * Shared instance that the catalog registers.
	 */
	protected static final CaptureTableMeasureDeltaSoundpath INSTANCE=new CaptureTableMeasureDeltaSoundpath();
	
	public CaptureTableMeasureDeltaSoundpath() {
		super(CaptureMeasIdentite.MEASURE_DELTA_SOUNDPATH,CaptureCharacteristicUtil.CaptureCharacteristic.id_Delta_Soundpath);
	}
		
	@Override
	protected ICaptureCharacteristicAccessor buildCaptureCharacteristicAccessor(EnumUnit enumUnit) {
		return new ICaptureCharacteristicAccessor() {				
			@Override
			public Data getData(ICaptureIndication indication) {
				return getData(indication,new Data());
			}
			@Override
			public Data getData(ICaptureIndication indication,Data data) {
				data.resetData();
				// NaN marks "no value". Specimen and true views keep it, so those views get the
				// NaN treatment from formatterDataNAN at the end.
				double value = Double.NaN;
				if( indication.getIndicationCtrlGrObj().getIbstTypeView().isSpecimen() ) {
					value =Double.NaN;
				}else if( indication.getIndicationCtrlGrObj().getIbstTypeView().isTrue() ) {
					value =Double.NaN;
				} else if( enumUnit==EnumUnit.MICROSECONDS ) {
					value =buildValueFromNotSpecimen(indication,true,TypeMeasurement.deltaSoundPathTof);

				} else {
					value =buildValueFromNotSpecimen(indication, true,TypeMeasurement.deltaSoundPath);

				}
				// The unit check runs after the value is computed. An unsupported unit therefore
				// throws UnsupportedOperationException even for specimen or true views.
				AImpactUnit unit=null;
				if(  enumUnit==EnumUnit.MILIMETER ) {
					unit=MilimeterUnit.get();
				}else if( enumUnit==EnumUnit.INCH ) {
					unit=DistanceInchUnit.get();
				}else if( enumUnit==EnumUnit.MICROSECONDS ) {
					unit=MicrosecondUnit.get();
				}else {
					throw new UnsupportedOperationException();
				}
				// A formatter is built on each call from the unit, the unit enum and the value
				// itself.
				IUnitFormatter ampFormatter=CaptureTableUnitFormatterBuilder.build(unit,enumUnit,value);
				// value receives the display form and valueFormat the formatted form of the same
				// number.
				data.value		=   ampFormatter.getDisplayed(value);  
				data.valueFormat =	ampFormatter.format(value);

				// The base class's NaN handling is applied last, after both strings are set.
				return CaptureTableMeasureDeltaSoundpath.this.formatterDataNAN(data);
			}
		};
	}

	@Override
	protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(ICaptureCharacteristic captureCharacteristic) {
		// Provides the two hooks the number-saving helper takes: where the result is written in
		// the Indication, and whether this measure is currently available.
		return new PersistanceNumber(captureCharacteristic) {
			@Override protected void set(Indication indicationSave, DataResult result) { indicationSave.setDeltaSoundpath(result);	}
			@Override protected boolean isValid() {return CaptureTableMeasureDeltaSoundpath.this.isAvailable();}
		};
	}
	
	@Override
	protected ICaptureCharacteristicPrint buildCaptureCharacteristicPrint(ICaptureCharacteristic captureCharacteristic) {
		return new ICaptureCharacteristicPrint()  {
			@Override
			public ICaptureCharacteristicAccessor.Data printCaptureCharacteristic(Indication indicationToPrint, ICaptureCharacteristicAccessor.Data data) {
				data.resetData();
				{
					// The printed value comes from the DataResult stored at save time, not from a
					// fresh computation.
					data.value		=   indicationToPrint.getDeltaSoundpath().getValue();  
					data.valueFormat =	CaptureTableMeasureDeltaSoundpath.this.format( data.value );
				}
				return data;
			}
		};
	}
	
}
