package fr.pelnenia.impact.presenter.controle.relecture.indications.table;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;

import javax.swing.table.TableModel;

/**
 * Table model of the indication tables: one column per characteristic, plus the switches for the
 * multi-selection column and the display of grouped (child) indications.
 */
public interface ICaptureTableModel extends TableModel {

	/** @return the characteristic identifiant shown in that column. */
	String getColumnId(int column);

	/** @return the characteristic shown in that column, null for a column without one. */
	ICaptureCharacteristic getCaptureCharacteristic(int column);

	/**
	 * This flag decides whether the model takes its chosen indications from the checked rows or
	 * from the context selection.
	 */
	INode<Boolean> getMultiSelectionNode();

	void switchMultiSelectionNode();

	/**
	 * When true, each child indication is listed right after its parent row.
	 */
	INode<Boolean> getDisplayChildsNode();

	void switchDisplayChildsNode();

	/**
	 * CaptureProviderSorter.notifyNewSorted calls this after it sorts the rows.
	 */
	void fireTableCaptureDataChanged();

	void fireTableCaptureStructureChanged();

	/** @return the editors of the editable characteristics, null when the table has none. */
	ICaptureCharacteristicTableEditorProvider getCharaTableEditorProvider();
}
