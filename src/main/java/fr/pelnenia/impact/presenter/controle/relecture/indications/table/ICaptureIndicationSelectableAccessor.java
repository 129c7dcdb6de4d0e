/*
 * Gives access to the table rows by index, by row object or by indication. The two
 * getCaptureRowIndex overloads find a row from its row object or from its indication, and
 * selectAll sets every row at once.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.table;

import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;

import java.util.List;

/**
 * The rows of the indication table, in display order.
 */
public interface ICaptureIndicationSelectableAccessor {

	List<ICaptureIndicationSelectable> getCaptureIndications();

	ICaptureIndicationSelectable getCaptureIndications(int index);

	int getCountIndications();

	int getCaptureRowIndex(ICaptureIndicationSelectable captureIndication);

	int getCaptureRowIndex(ICaptureIndication captureIndication);

	boolean isSelected(int rowIndex);

	void setSelected(int rowIndex, boolean value);

	void selectAll(boolean value);
}
