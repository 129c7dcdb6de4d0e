package fr.pelnenia.impact.presenter.controle.relecture.indications.table;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.measurements.table.ICaptureTableMeasureManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;

/**
 * The model behind the indication tables: the rows, their selection, the characteristic columns
 * and their sorting.
 */
public interface ICaptureIndicationModel {

	/** @return the indications chosen for use: the checked rows in multi-selection, else the context selection. */
	IRONode<ICaptureIndicationSelected> getIndicationSelectedNode();

	/**
	 * This node signals a change in the table data.
	 */
	IRONode<Boolean> getDataChangedNode();

	/**
	 * The rows in display order; CaptureProviderSorter.notifyNewSorted sorts this list in place.
	 */
	ICaptureIndicationSelectableAccessor getIndicationAccessor();

	ICaptureIndicationManager getIndicationManager();

	ICaptureTableMeasureManager getTableCharacteristicManager();

	/**
	 * CaptureProviderSorter reads the sorted column and its characteristic from this model.
	 */
	ICaptureTableModel getTableModelToDisplay();

	ICaptureProviderSorter getProviderSorter();

	/** @return the model of the table listing the characteristics chosen for edition. */
	ICaptureTableModel getTableModelToDisplayEdition();
}
