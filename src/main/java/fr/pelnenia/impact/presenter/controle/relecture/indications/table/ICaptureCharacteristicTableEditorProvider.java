package fr.pelnenia.impact.presenter.controle.relecture.indications.table;

import priroVio.gui.table.CVSliderTable;

import fr.privenex.impact.table.ICaptureTableSizingProvider;

/**
 * The editors of the editable characteristic columns, found by characteristic identifiant.
 */
public interface ICaptureCharacteristicTableEditorProvider {

	/**
	 * What a column does on a click in one of its cells or in its header.
	 */
	interface IExtendedBehaviour {

		/**
		 * Called on a click in one of the column's cells.
		 */
		void action(int col, int row, int[] rows);

		/**
		 * Called on a click in the column's header.
		 */
		void actionHeader();
	}

	/** Installs the renderers and editors of every registered editor on the table. */
	void customizeTable(CVSliderTable table, ICaptureTableModel captureTableModel, ICaptureTableSizingProvider captureProviderTableSizing);

	/** Commits the edits in progress. */
	void notifyCommit();

	Class<?> getTypeCharacteristicFromId(String id);

	boolean isCellEditableFromId(String id);

	boolean isExtendedBehaviour(String id);

	IExtendedBehaviour getExtendedBehaviour(String id);
}
