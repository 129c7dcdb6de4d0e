/*
 * Declares a table measure: it names its characteristic kind, builds characteristic objects by
 * default, from a per-row context or for a display unit, and reports whether it is available and
 * displayable.
 */
package fr.pelnenia.impact.measurements.table;

import fr.pelnenia.impact.measurements.ICaptureMeas;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.uimodel.EnumUnit;

public interface ICaptureTableMeasure extends ICaptureMeas {

	CaptureCharacteristicUtil.CaptureCharacteristic getCaptureCharacteristic();

	ICaptureCharacteristic buildDefaultCaptureCharacteristic();

	ICaptureCharacteristic buildCaptureCharacteristic(ICaptureTableMeasureContext context);

	ICaptureCharacteristic buildCaptureCharacteristic(EnumUnit enumUnit);

	boolean isAvailable();

	boolean isDisplayable();
}
