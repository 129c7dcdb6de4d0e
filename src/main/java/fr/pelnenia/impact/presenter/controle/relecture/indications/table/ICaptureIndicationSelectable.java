package fr.pelnenia.impact.presenter.controle.relecture.indications.table;

import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;

/**
 * One row of the indication table: an indication and its selection state.
 */
public interface ICaptureIndicationSelectable {

	ICaptureIndication getCaptureIndication();

	boolean isSelected();

	void setSelected(boolean select);

	/**
	 * CaptureIndicationSelectableAccessor calls this on one row only, so it must apply to every
	 * row that shares the selection.
	 */
	void selectAll(boolean value);
}
