/*
 * Supplies the table column for an indication's automatic sizing criterion as plain text. The base
 * class asks this measure for three collaborators. An accessor derives the text from a live
 * capture indication. A persistence object copies the operator consigns and that text between the
 * capture indication and the saved Indication model. A printer reads the stored text back for
 * output. Save stores the accessor's text, so the printed value is whatever the accessor produced
 * at save time.
 */
package fr.pelnenia.impact.measurements.table.impl;

import fr.pelnenia.impact.context.IndicationContext;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.table.ACaptureTableMeasure;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPersistance;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPrint;
import fr.pelnenia.impact.segmentation.CaptureSegmentationConsignManager;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Indication;
import fr.pelnenia.impact.uimodel.SegmentConsign;
import fr.pelnenia.impact.uimodel.Sizing;

// Critère de dimensionnement automatique de l'indication
public class CaptureTableMeasureAutoSizingCriteria  extends ACaptureTableMeasure{

	
	public CaptureTableMeasureAutoSizingCriteria() {
		super(CaptureMeasIdentite.MEASURE_AUTO_SIZING_CRITERIA, CaptureCharacteristicUtil.CaptureCharacteristic.id_Auto_Sizing_Criteria);
	}
	/**
	 * Shared instance that the catalog registers; it is created when the class is initialised.
	 */
	protected static final CaptureTableMeasureAutoSizingCriteria INSTANCE=new CaptureTableMeasureAutoSizingCriteria();


	@Override
	protected ICaptureCharacteristicPrint buildCaptureCharacteristicPrint(ICaptureCharacteristic captureCharacteristic) {
		return new ICaptureCharacteristicPrint()  {
			@Override
			public ICaptureCharacteristicAccessor.Data printCaptureCharacteristic(Indication indicationToPrint, ICaptureCharacteristicAccessor.Data data) {
				// Clears the caller-supplied Data first, so a reused object carries no fields from
				// a previous indication.
				data.resetData();
				{
					// The stored criterion is already text, so the display value and the formatted
					// value are the same string.
					data.value		=   indicationToPrint.getAutoSizingCriteria();  
					data.valueFormat =	indicationToPrint.getAutoSizingCriteria();
				}
				
				return data;
			}
		};
	}

	@Override
	protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(ICaptureCharacteristic captureCharacteristic) {
		return new ICaptureCharacteristicPersistance() {
			@Override
			public void saveCaptureCharacteristic(ICaptureIndication captureIndication, Indication indicationSave) {
				// Each consign is optional, and only a present one overwrites the saved
				// Indication; an absent one leaves the Indication's current consign as it was.
				if( captureIndication.getAutoSizingConsign().isPresent()) {
					indicationSave.setOperatorSizingConsign(captureIndication.getAutoSizingConsign().get());
				}
				if( captureIndication.getSegmentationConsign().isPresent()) {
					indicationSave.setOperatorSegmentationConsign(captureIndication.getSegmentationConsign().get());
				}
				// The criterion is taken through this characteristic's own accessor rather than
				// read directly. When auto sizing applies, the saved text is therefore the text
				// built from a consign.
				ICaptureCharacteristicAccessor.Data data = captureCharacteristic.getCharacteristicAccessor().getData(captureIndication);
				indicationSave.setAutoSizingCriteria(data.valueFormat);
			}
			
			@Override
			public void loadCaptureCharacteristic(ICaptureIndication captureIndication, Indication indicationLoad) {
				// Unlike save, load copies all three values back with no presence check.
				captureIndication.setAutoSizingConsign(    indicationLoad.getOperatorSizingConsign() );
				captureIndication.setSegmentationConsign(  indicationLoad.getOperatorSegmentationConsign());
				captureIndication.setSizingCriteria(       indicationLoad.getAutoSizingCriteria() );
			} 
		};
	}

	@Override
	protected ICaptureCharacteristicAccessor buildCaptureCharacteristicAccessor(EnumUnit enumUnit) {
		return new ICaptureCharacteristicAccessor() {
			@Override
			public Data getData(ICaptureIndication indication) {
				// Convenience overload that fills a freshly allocated Data.
				return getData(indication,new Data());
			}
			
			@Override
			public Data getData(ICaptureIndication indication, Data data) {
				data.resetData();
				// Every branch below replaces this initial empty string.
				String txt="";
				// Precedence applies only when the sizing type is AutoSizing: the sizing consign
				// comes first, then the segmentation consign. Any other case falls back to the
				// stored criterion text. For example, an AutoSizing indication that holds both
				// consigns shows the sizing consign's text.
				if( indication.getAutoSizingConsign().isPresent() && indication.getSizingType()==CaptureIndicationTools.SizingType.AutoSizing ) {
					txt=IndicationContext.creatextFromModel(indication.getAutoSizingConsign().get());
				} else if( indication.getSegmentationConsign().isPresent()&& indication.getSizingType()==CaptureIndicationTools.SizingType.AutoSizing ) {
					txt=CaptureSegmentationConsignManager.createTextFromModel(indication.getSegmentationConsign().get());
				} else {
					txt=indication.getAutoSizingCriteria();
				}
				
				// The same text goes into value and valueFormat, matching what the printer
				// produces.
				data.value=txt;
				data.valueFormat=txt;
				return data;
			}
		};
	}



}
