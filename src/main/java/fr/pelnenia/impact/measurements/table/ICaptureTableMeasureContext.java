/*
 * Gives a table measure's context an index, and lets one characteristic be attached, detached and
 * checked for attachment.
 */
package fr.pelnenia.impact.measurements.table;

import fr.pelnenia.impact.measurements.ICaptureMeasContext;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;

public interface ICaptureTableMeasureContext extends ICaptureMeasContext {

	int getIndex();

	void bind(ICaptureCharacteristic characteristic);
	void unBind();
	boolean isBind();
}
