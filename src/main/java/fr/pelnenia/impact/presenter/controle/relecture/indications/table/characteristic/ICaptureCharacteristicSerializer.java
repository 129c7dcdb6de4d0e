/*
 * Contract for writing characteristic data from an operator peak result.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic;

import fr.pelnenia.impact.uimodel.OperatorPeakResult;

public interface ICaptureCharacteristicSerializer {
	void serialize(OperatorPeakResult operatorPeakResult);

}
