/*
 * Supplies the edition table's model: one column per characteristic of the edition provider held
 * in the general context, and a single row whose cells are always null and never editable. A
 * listener on the provider node's value property swaps in the new provider and fires a structure
 * change, so the table rebuilds its columns and headers. Column methods index the provider's
 * identifier and characteristic lists at the same position. Display-children and multi-selection
 * state are delegated to the indication model's display table model.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.table.edition;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.measurements.table.ICaptureTableMeasureGeneralContext;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureCharacteristicTableEditorProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureIndicationModel;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureTableModel;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicProvider;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.table.AbstractTableModel;

/**
 * Classe qui gere la selection des caracteristiques des indications
 * a analyser dans un tableau.
 *
 */

public class CaptureIndicationTableModelEdition extends AbstractTableModel implements ICaptureTableModel {

	private static final long serialVersionUID = 1L;


	private final ICaptureIndicationModel captureIndicationModel; 

	/**Liste des caracteristiques a faire parvenir dans un tableau lors de l'edition*/
	private ICaptureCharacteristicProvider characteristicProvider;
	/**
	 * contexte general de la table
	 */
	private final ICaptureTableMeasureGeneralContext generalContext;
	
	public CaptureIndicationTableModelEdition(ICaptureIndicationModel captureIndicationModel) {
		super();
		this.captureIndicationModel = captureIndicationModel;
		// The cast requires the manager's general context to be a measurement general context of
		// this type.
		this.generalContext = (ICaptureTableMeasureGeneralContext)captureIndicationModel.getTableCharacteristicManager().getMeasGeneralContext();

		// changeCharaListener is declared below, but instance field initializers run before the
		// constructor body, so it is already set here.
		this.generalContext.getCharacteristicProviderEditionNode().addPropertyChangeListener("value", changeCharaListener);
		// Sets the initial provider; later changes arrive only through the listener.
		characteristicProvider = generalContext.getCharacteristicProviderEditionNode().getValue();
	}

	/**
	 * Met à jour le provider de caracteristiques et la structure de la table
	 * lorsque le provider d'edition change.
	 */
	private final PropertyChangeListener changeCharaListener =  new PropertyChangeListener() { 
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			//on change la liste de providerEdition.
			characteristicProvider = generalContext.getCharacteristicProviderEditionNode().getValue();
			// A structure change makes the table ask again for the column count and names, so
			// columns follow the new provider.
			fireTableCaptureStructureChanged();
		}
	};
	
	@Override
	public INode<Boolean> getDisplayChildsNode(){return captureIndicationModel.getTableModelToDisplay().getDisplayChildsNode();}

	@Override
	public void switchDisplayChildsNode(){captureIndicationModel.getTableModelToDisplay().switchDisplayChildsNode();}

	@Override
	public void switchMultiSelectionNode(){captureIndicationModel.getTableModelToDisplay().switchMultiSelectionNode();}

	@Override
	public INode<Boolean> getMultiSelectionNode(){return captureIndicationModel.getTableModelToDisplay().getMultiSelectionNode();}
	
	@Override
	public String getColumnId(int column) {
		// Throws IndexOutOfBoundsException when column is not below getColumnCount.
		return characteristicProvider.getCharacteristicIds().get(column);
	}

	@Override
	public String getColumnName(int column) {
		return characteristicProvider.getCharacteristics().get(column).getLocalizedLabelWithUnit();
	}

	@Override
	public int getRowCount() {
		// Always one row; with three characteristics the grid is 1 by 3, and only the headers
		// carry content.
		return 1;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return null;
	}

	 @Override
	public ICaptureCharacteristic getCaptureCharacteristic(int column) {
		return characteristicProvider.getCharacteristics().get(column);
	}
	
	@Override
	public int getColumnCount() {
		// Uses the identifier list, which has the same size as the characteristic list because the
		// provider fills both together.
		return characteristicProvider.getCharacteristicIds().size();
	}

	 @Override
	public Class<?> getColumnClass(int columnIndex) {
		// Reporting String makes the table use the String renderer that the editor installs.
		return String.class;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex){
		return false;
	}

	@Override
	public void fireTableCaptureDataChanged() {
		fireTableDataChanged();
	}

	@Override
	public void fireTableCaptureStructureChanged() {
		fireTableStructureChanged();
	}

	@Override
	public 	ICaptureCharacteristicTableEditorProvider getCharaTableEditorProvider() {
		// No table editor provider is supplied; callers receive null.
		return null;
	}
}
