/*
 * Provides the table measure for an indication's acceptance state, built on ACaptureTableMeasure
 * through three hooks. The print hook and the load path read the state stored on an Indication and
 * turn it into a CaptureIndicationTools.StateIndication. The save path turns that value back into
 * the stored form, and the accessor reads the state straight from a live ICaptureIndication. In
 * both the print and accessor hooks the text is String.valueOf of the value.
 */
package fr.pelnenia.impact.measurements.table.impl;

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

public class CaptureTableMeasureAcceptance extends ACaptureTableMeasure {

	/**
	 * Shared instance created when the class loads; the public constructor still allows further
	 * instances.
	 */
	protected static final CaptureTableMeasureAcceptance INSTANCE = new CaptureTableMeasureAcceptance();

	public CaptureTableMeasureAcceptance() {
		// Pairs the acceptance measure identity with the id_Acceptance characteristic in the
		// superclass.
		super(CaptureMeasIdentite.MEASURE_ACCEPTANCE, CaptureCharacteristicUtil.CaptureCharacteristic.id_Acceptance);
	}

	@Override
	protected ICaptureCharacteristicPrint buildCaptureCharacteristicPrint(ICaptureCharacteristic captureCharacteristic) {
		return new ICaptureCharacteristicPrint() {
			@Override
			public ICaptureCharacteristicAccessor.Data printCaptureCharacteristic(Indication indicationToPrint, ICaptureCharacteristicAccessor.Data data) {
				data.resetData();
				data.value = CaptureIndicationTools.StateIndication.buildFromEnumStateIndication(indicationToPrint.getStateIndication());
				data.valueFormat = String.valueOf(data.value);
				return data;
			}
		};
	}

	@Override
	protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(ICaptureCharacteristic captureCharacteristic) {
		return new PersistanceString(captureCharacteristic) {

			@Override
			protected void set(Indication indicationSave, ICaptureCharacteristicAccessor.Data data) {
				// Casts data.value to StateIndication, so a non-null value of another type fails
				// here with ClassCastException; Data filled by this measure's print hook holds
				// that type.
				indicationSave.setStateIndication(CaptureIndicationTools.StateIndication.buildFromStateIndication((CaptureIndicationTools.StateIndication) data.value));
			}

			@Override
			public void loadCaptureCharacteristic(ICaptureIndication captureIndication, Indication indicationLoad) {
				// Copies the stored state back onto the live indication, converting it the same
				// way as the print hook.
				captureIndication.setStateIndication(CaptureIndicationTools.StateIndication.buildFromEnumStateIndication(indicationLoad.getStateIndication()));
			}
		};

	}

	@Override
	protected ICaptureCharacteristicAccessor buildCaptureCharacteristicAccessor(EnumUnit enumUnit) {
		return new ICaptureCharacteristicAccessor() {
			@Override
			public ICaptureCharacteristicAccessor.Data getData(ICaptureIndication indication) {
				// Allocates a fresh Data and delegates to the two-argument form, which callers can
				// use to reuse one Data object.
				return getData(indication, new ICaptureCharacteristicAccessor.Data());
			}

			@Override
			public ICaptureCharacteristicAccessor.Data getData(ICaptureIndication indication, ICaptureCharacteristicAccessor.Data data) {
				// The passed Data is reset before writing, so a reused object keeps nothing from
				// an earlier reading; unlike the print hook, the state is kept exactly as the
				// indication returns it, without conversion.
				data.resetData();
				data.value = indication.getStateIndication();
				data.valueFormat = String.valueOf(indication.getStateIndication());
				return data;
			}
		};
	}
}
