/*
 * Supplies the automatic-sizing column, whose value is a CaptureIndicationTools.SizingType and not
 * a number. Printing converts the Indication's stored sizing enum into a SizingType and shows the
 * localized label for its bundle key. Persistence uses the string-based base, converting the
 * Data's SizingType back to the stored enum on save and copying the stored sizing onto the capture
 * indication on load. The live accessor then reads that sizing type from the capture indication,
 * so a load followed by getData shows the saved choice; the requested unit plays no part.
 */
package fr.pelnenia.impact.measurements.table.impl;

import priroVio.gui.lang.LocalizationResourceManager;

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

/**
 * Type de sizing pour l'indication
 *
 */
public class CaptureTableMeasureAutoSizing extends ACaptureTableMeasure {

	protected static final CaptureTableMeasureAutoSizing INSTANCE = new CaptureTableMeasureAutoSizing();

	public CaptureTableMeasureAutoSizing() {
		// Binds this measure to the sizing identity and the id_AutoSizing characteristic.
		super(CaptureMeasIdentite.MEASURE_SIZING, CaptureCharacteristicUtil.CaptureCharacteristic.id_AutoSizing);
	}

	@Override
	protected ICaptureCharacteristicPrint buildCaptureCharacteristicPrint(ICaptureCharacteristic captureCharacteristic) {
		return new ICaptureCharacteristicPrint() {

			@Override
			public ICaptureCharacteristicAccessor.Data printCaptureCharacteristic(Indication indicationToPrint, ICaptureCharacteristicAccessor.Data data) {
				// The conversion runs before the reset, so the stored enum is read first and then
				// placed into the cleared Data.
				CaptureIndicationTools.SizingType sizingType = CaptureIndicationTools.SizingType.buildFromEnumSizingTypeIndication(indicationToPrint.getAutoSizing());
				data.resetData();
				// The Data holds the SizingType object itself, which is what the persistence set
				// method later casts back.
				data.value = sizingType;
				// The label text is looked up in the current language bundle by the sizing type's
				// bundle key.
				data.valueFormat = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(CaptureIndicationTools.SizingType.getBundleKey(sizingType));
				return data;
			}
		};
	}

	@Override
	protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(ICaptureCharacteristic captureCharacteristic) {
		return new PersistanceString(captureCharacteristic) {

			@Override
			protected void set(Indication indicationSave, ICaptureCharacteristicAccessor.Data data) {
				// data.value must hold a SizingType here, or the cast fails with
				// ClassCastException.
				indicationSave.setAutoSizing(CaptureIndicationTools.SizingType.buildFromSizingType((CaptureIndicationTools.SizingType) data.value));
			}

			@Override
			public void loadCaptureCharacteristic(ICaptureIndication captureIndication, Indication indicationLoad) {
				// Loading bypasses Data and sets the sizing type directly on the capture
				// indication, where getData reads it.
				captureIndication.setSizingType(CaptureIndicationTools.SizingType.buildFromEnumSizingTypeIndication(indicationLoad.getAutoSizing()));
			}
		};
	}

	@Override
	protected ICaptureCharacteristicAccessor buildCaptureCharacteristicAccessor(EnumUnit enumUnit) {
		return new ICaptureCharacteristicAccessor() {

			@Override
			public Data getData(ICaptureIndication indication) {
				return getData(indication, new Data());
			}

			@Override
			public Data getData(ICaptureIndication indication, Data data) {
				data.resetData();
				// The live value is whatever sizing type the capture indication currently holds,
				// with no operator lookup.
				data.value = indication.getSizingType();
				// The label uses the same bundle key lookup as printing, so live and printed text
				// match.
				data.valueFormat = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(CaptureIndicationTools.SizingType.getBundleKey(indication.getSizingType()));
				return data;
			}
		};
	}
}
