/*
 * Turns a list of selectable capture indications into Swing table models, and keeps their sorting,
 * row selection and refresh in step with a set of observable nodes. The outer class forwards row
 * queries to the current indication accessor, taken from a node. It also wraps selection changes
 * so that a lazily built computed node can report which indications are selected. LocalTableModel
 * shows one column per characteristic of the current characteristic provider. ExtendedTableModel
 * wraps it and, while multi-selection is on, adds a checkbox column, an id column and optionally a
 * second id column in front. Three property listeners re-sort the rows and fire structure or data
 * changes when the accessor, the characteristics, the licence feature node or the signal forms
 * change.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.table;


import fr.privenex.impact.table.ICaptureTableSizingProvider;
import priroVio.gui.checkbox.ACVCheckBox;
import priroVio.gui.checkbox.CheckBoxFactory;
import priroVio.gui.lang.localized._E;
import priroVio.gui.table.ACVTableHeaderCellRenderer;
import priroVio.gui.table.CVCheckboxTableCellRenderer;
import priroVio.gui.table.CVSliderTable;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.measurements.table.CaptureTableMeasureManager;
import fr.pelnenia.impact.measurements.table.ICaptureTableMeasureManager;
import fr.pelnenia.impact.measurements.table.impl.CaptureTableMeasureId;
import fr.pelnenia.impact.measurements.table.impl.CaptureTableMeasureIdSecond;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.edition.CaptureIndicationTableModelEdition;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.editor.ICaptureCharaEditor;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.m2m.capture.license.LICFeature;

import java.awt.Component;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.AbstractTableModel;

import org.bushe.swing.event.annotation.AnnotationProcessor;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Implements the selectable accessor itself, so that getIndicationAccessor can return this. Every
 * selection change then passes through setSelected or selectAll here rather than going straight to
 * the wrapped accessor.
 */
public class CaptureIndicationModel implements ICaptureIndicationModel, ICaptureIndicationSelectableAccessor {

	// le manager du model qui encapsule les resultats de l'indication
	private final CaptureIndicationManager indicationManager;
	/**
	 * The model handed to the view. It wraps the LocalTableModel built in the constructor and adds
	 * the selection and id columns in front of the characteristic columns.
	 */
	private final ExtendedTableModel tableModelToDisplay;
	// le manager de la table des mesures
	private final ICaptureTableMeasureManager characteristicManager;
	// le fournisseur du sorter
	private final ICaptureProviderSorter providerSorter;
	// le noeud des indications
	private final INode<ICaptureIndicationSelectableAccessor> indicationAccessorNode;
	// le noeud signalant un changement des donnees
	private final INode<Boolean> indicationDataChangedNode;
	// la variable de selection
	private final INode<Boolean> selectableDataNode;
	// le provider de caracteristique editable
	private final CaptureCharacteristicTableEditorProvider characteristicTableEditorProvider;
	// l'acceseur au model courant
	private ICaptureIndicationSelectableAccessor indicationAccessor;
	// le fournisseur de caracteristiques courant
	private ICaptureCharacteristicProvider characteristicProvider;
	// le noeud des indications selectionnees pour exploitations
	private INode<ICaptureIndicationSelected> indicationSelectedNode;
	// le model table d'edition
	private final ICaptureTableModel tableModelToDisplayEdition;
	// le noeud pour avoir l'information sur la feature
	private final IRONode<Boolean> featureNode;

	/**
	 * The order of steps matters. The characteristic manager and both table models must exist
	 * before listeners can fire into them. The editor provider must be built before
	 * enhanceCharaTableEditorProvider registers the selection editor on it, and the edition model
	 * is built last because it receives this fully wired instance. The listener fields used here
	 * are already set when the constructor body runs, because Java runs instance field
	 * initializers before the constructor body, whatever their place in the source.
	 */
	public CaptureIndicationModel(CaptureIndicationManager indicationManager, INode<ICaptureIndicationSelectableAccessor> indicationAccessorNode,
		INode<Boolean> indicationDataChangedNode) {
		this.indicationManager = indicationManager;
		// Starts false. setSelected and selectAll toggle it from false to true around each update,
		// so nodes that depend on it see a change.
		selectableDataNode = NodeFactory.getInstance().createExternalNode(Boolean.valueOf(false));

		// Read-only node telling whether editing of indications is allowed. It is read in
		// isCellEditable and also watched below, so the table is rebuilt when it flips.
		featureNode = GekkoUtil.getApplication().getLicenseManager().getLicenseFeatureNode()
			.getFeatureNode(LICFeature.LICF_Analyze_Edition_Indication);

		this.characteristicManager = new CaptureTableMeasureManager();
		LocalTableModel localTableModel = new LocalTableModel();
		// The LocalTableModel carries the multi-selection and child-display nodes that the
		// extended model listens to, so it must be built first.
		this.tableModelToDisplay = new ExtendedTableModel(localTableModel);

		// construction du provider de caracteristique
		characteristicProvider = characteristicManager.getCharacteristicProviderNode().getValue();
		// From now on, each replacement of the provider in the node goes through
		// changeCharaListener. That listener swaps the cached provider and resets the sort when it
		// no longer fits.
		characteristicManager.getCharacteristicProviderNode().addPropertyChangeListener("value", changeCharaListener);

		this.indicationDataChangedNode = indicationDataChangedNode;

		// Starts sorting on characteristic index 0 with SortedType.Down. The sorter gets this
		// model, and changeCharaListener later clears this index if it falls outside the new
		// provider's characteristics.
		providerSorter = new CaptureProviderSorter(this, 0, ICaptureProviderSorter.SortedType.Down);
		this.indicationAccessorNode = indicationAccessorNode;
		// Cached copy of the node value. All row queries go through this field, and
		// changeStructListener replaces it whenever the node changes.
		this.indicationAccessor = indicationAccessorNode.getValue();

		indicationAccessorNode.addPropertyChangeListener("value", changeStructListener);
		indicationDataChangedNode.addPropertyChangeListener("value", changeDataListener);

		ListPropertyNode<EnumSignalForm> signalForms = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
			.getLayoutAcquisitionNode().getEnumSignalFormListNode();
		// Registers the data listener on each of the first getCountOfSalvoMax signal form entries.
		// A change to any of them re-sorts the rows and refreshes the cell values without
		// rebuilding the columns.
		for (int i = 0; i < GekkoUtil.getApplication().getAppProperties().getCountOfSalvoMax(); i++) {
			signalForms.getNodeAt(EnumSignalForm.class, i).addPropertyChangeListener("value", changeDataListener);
		}
		// Also listens to the list node itself, so replacing the list (not just one entry)
		// triggers the same data refresh.
		DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumSignalFormListNode().addPropertyChangeListener("value", changeDataListener);

		// ecouter la feature afin de rendre si besoin le tableau non editable
		featureNode.addPropertyChangeListener("value", changeStructListener);

		// construire le provider de Chara Editor
		characteristicTableEditorProvider = new CaptureCharacteristicTableEditorProvider(this, featureNode);
		// Registers the selection-column editor under COLUMN_SELECTED_ID. It only works after
		// characteristicTableEditorProvider is assigned on the line above.
		this.tableModelToDisplay.enhanceCharaTableEditorProvider();

		// construire le model de table d'edition
		tableModelToDisplayEdition = new CaptureIndicationTableModelEdition(this);
	}

	@Override
	public IRONode<ICaptureIndicationSelected> getIndicationSelectedNode() {
		// Built lazily on the first call and cached. It depends on the accessor node, the
		// multi-selection node, the context selection node and selectableDataNode, so a change to
		// any of them recomputes the value.
		if (indicationSelectedNode == null) {
			indicationSelectedNode = new AComputeNode<ICaptureIndicationSelected>(ICaptureIndicationSelected.class,
				this.indicationAccessorNode
				, tableModelToDisplay.getMultiSelectionNode()
				, indicationManager.getIndicationSelection().getContextSelectionNode()
				, selectableDataNode) {

				@Override
				protected ICaptureIndicationSelected computePropertyValue() {
					// With multi-selection on, the result is built from this model, so it reflects
					// the row checkboxes. With it off, the result is built from the current value
					// of the context selection node.
					if (tableModelToDisplay.getMultiSelectionNode().getValue()
						) {
						return CaptureIndicationSelected.build(CaptureIndicationModel.this);
					}
					return CaptureIndicationSelected.build(indicationManager.getIndicationSelection().getContextSelectionNode().getValue());
				}
			};
		}
		return indicationSelectedNode;
	}

	@Override
	public IRONode<Boolean> getDataChangedNode() {
		return indicationDataChangedNode;
	}

	@Override
	public ICaptureIndicationSelectableAccessor getIndicationAccessor() {
		// Returns the model itself, not the wrapped accessor, so callers go through the
		// setSelected and selectAll wrappers below.
		return this;
	}

	@Override
	public final ICaptureIndicationManager getIndicationManager() {
		return indicationManager;
	}

	@Override
	public final ICaptureTableMeasureManager getTableCharacteristicManager() {
		return characteristicManager;
	}

	@Override
	public final ICaptureTableModel getTableModelToDisplay() {
		return tableModelToDisplay;
	}

	@Override
	public final ICaptureProviderSorter getProviderSorter() {
		return providerSorter;
	}

	@Override
	public List<ICaptureIndicationSelectable> getCaptureIndications() {
		// This method and the row queries below delegate to whatever accessor changeStructListener
		// last read from the node. The results follow the latest structure change.
		return indicationAccessor.getCaptureIndications();
	}

	@Override
	public int getCountIndications() {
		return indicationAccessor.getCountIndications();
	}

	@Override
	public ICaptureIndicationSelectable getCaptureIndications(int index) {
		return indicationAccessor.getCaptureIndications(index);
	}

	@Override
	public int getCaptureRowIndex(ICaptureIndicationSelectable captureIndication) {
		return indicationAccessor.getCaptureRowIndex(captureIndication);
	}

	@Override
	public int getCaptureRowIndex(ICaptureIndication captureIndication) {
		return indicationAccessor.getCaptureRowIndex(captureIndication);
	}

	@Override
	public boolean isSelected(int rowIndex) {
		return indicationAccessor.isSelected(rowIndex);
	}

	@Override
	public void setSelected(int rowIndex, boolean value) {
		// Setting false and then true around the update means the node changes value after the
		// selection has been applied. Dependents such as the computed selection node then
		// recompute against the new state, even when the node was already true.
		selectableDataNode.setValue(false);
		indicationAccessor.setSelected(rowIndex, value);
		selectableDataNode.setValue(true);
	}

	@Override
	public void selectAll(boolean value) {
		// Uses the same false-then-true toggle as setSelected, so a bulk selection triggers one
		// recomputation after all rows have been updated.
		selectableDataNode.setValue(false);
		indicationAccessor.selectAll(value);
		selectableDataNode.setValue(true);
	}

	@Override
	public ICaptureTableModel getTableModelToDisplayEdition() {
		return tableModelToDisplayEdition;
	}
	/*****************************************************************
	 * private part Local Table model
	 *****************************************************************/
	private class LocalTableModel extends AbstractTableModel implements ICaptureTableModel {

		private static final long serialVersionUID = 1L;
		/**
		 * A single Data buffer that getValueAt fills on every call. The value or formatted value
		 * has to be read from it right away, before the next cell overwrites it.
		 */
		private final ICaptureCharacteristicAccessor.Data data = new ICaptureCharacteristicAccessor.Data();
		/**
		 * Multi-selection flag; it starts true, matching the initial isExtended of
		 * ExtendedTableModel. Toggling it makes the extended model add or drop its extra columns.
		 */
		final INode<Boolean> iroNode = NodeFactory.getInstance().createExternalNode(Boolean.valueOf(true));
		/**
		 * Controls whether the second id column is shown. It starts false, matching
		 * displayGSegments in ExtendedTableModel.
		 */
		final INode<Boolean> displayGSegmentsNode = NodeFactory.getInstance().createExternalNode(Boolean.valueOf(false));

		public LocalTableModel() {
		}

		@Override
		public void switchMultiSelectionNode() {
			// Flips the current value. The extended model's listener reacts to it and rebuilds the
			// table structure.
			iroNode.setValue(!iroNode.getValue());
		}

		@Override
		public INode<Boolean> getMultiSelectionNode() {
			return iroNode;
		}

		@Override
		public void switchDisplayChildsNode() {
			displayGSegmentsNode.setValue(!displayGSegmentsNode.getValue());
		}

		@Override
		public INode<Boolean> getDisplayChildsNode() {
			return displayGSegmentsNode;
		}

		@Override
		public String getColumnId(int column) {
			// Column order follows the current provider's id list. Index i here is local column i,
			// without the columns the extended model puts in front.
			return characteristicProvider.getCharacteristicIds().get(column);
		}

		@Override
		public String getColumnName(int column) {
			return characteristicProvider.getCharacteristics().get(column).getLocalizedLabelWithUnit();
		}

		@Override
		public ICaptureCharacteristic getCaptureCharacteristic(int column) {
			return characteristicProvider.getCharacteristics().get(column);
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			// The id picks the column type. The characteristic at the same index fills the shared
			// data buffer for this row's underlying indication.
			String id = characteristicProvider.getCharacteristicIds().get(columnIndex);
			characteristicProvider.getCharacteristics().get(columnIndex).getCharacteristicAccessor().getData(
				getCaptureIndications(rowIndex).getCaptureIndication(), data);
			// les colonnes de type String affichent la valeur formatee
			if (characteristicTableEditorProvider.getTypeCharacteristicFromId(id) == String.class) {
				return data.valueFormat;
			}
			return data.value;
		}

		@Override
		public int getRowCount() {
			// One row per indication of the current accessor, through the outer class.
			return getCountIndications();
		}

		@Override
		public int getColumnCount() {
			// The column count changes whenever changeCharaListener installs a new provider. A
			// structure change is fired after it, so the view asks for this again.
			return characteristicProvider.getCharacteristicIds().size();
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			// The type comes from the editor provider, keyed by characteristic id rather than by
			// position.
			return characteristicTableEditorProvider.getTypeCharacteristicFromId(
				characteristicProvider.getCharacteristicIds().get(columnIndex));
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// si la feature n'est pas active il faut empecher l'ecriture
			if (!featureNode.getValue()) {
				return false;
			}
			// With the feature on, the editor provider decides editability for each characteristic
			// id.
			return characteristicTableEditorProvider
				.isCellEditableFromId(characteristicProvider.getCharacteristicIds().get(columnIndex));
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
		public ICaptureCharacteristicTableEditorProvider getCharaTableEditorProvider() {
			return characteristicTableEditorProvider;
		}
	}// end class

	/*****************************************************************
	 * private part Extended Table model for selection
	 *****************************************************************/
	private class ExtendedTableModel extends AbstractTableModel implements ICaptureTableModel {
		/**
		 * Id under which the selection checkbox editor is registered with the editor provider.
		 */
		private static final String COLUMN_SELECTED_ID = "EXTENDED_COLUMN_SELECTED";
		private static final int COLUMN_SELECTED_POSITION = 0;
		private static final int COLUMN_ID_POSITION = COLUMN_SELECTED_POSITION + 1;
		private static final int COLUMN_ID_SECOND_POSITION = COLUMN_ID_POSITION + 1;
		/**
		 * Counts the checkbox, id and second id columns. getCountColumnAdded subtracts one while
		 * the second id column is hidden.
		 */
		private static final int COUNT_COLUMN_ADDED = 3;

		private static final long serialVersionUID = 1L;
		private final LocalTableModel localTableModel;
		/**
		 * Mirrors the multi-selection node and is refreshed by listener. Each column-mapping
		 * method reads it to choose between the extended layout and a plain pass-through.
		 */
		boolean isExtended = true;
		boolean displayGSegments = false;

		private final ICaptureCharacteristic captureCharacteristicId;
		private final ICaptureCharacteristic captureCharacteristicIdSecond;

		public ExtendedTableModel(LocalTableModel localTableModel) {
			this.localTableModel = localTableModel;

			// Both nodes come from the wrapped local model. Changing either one rebuilds the
			// structure, because the number and meaning of the columns change.
			localTableModel.getMultiSelectionNode().addPropertyChangeListener("value", listener);
			localTableModel.getDisplayChildsNode().addPropertyChangeListener("value", listenerGSegments);
			captureCharacteristicId = CaptureTableMeasureId.INSTANCE.buildDefaultCaptureCharacteristic();
			captureCharacteristicIdSecond = CaptureTableMeasureIdSecond.INSTANCE.buildDefaultCaptureCharacteristic();
		}

		private final PropertyChangeListener listener = new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// The flag is updated before the structure change is fired, so the view reads the
				// new column layout when it rebuilds.
				isExtended = localTableModel.getMultiSelectionNode().getValue();
				fireTableCaptureStructureChanged();
			}
		};

		private final PropertyChangeListener listenerGSegments = new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				displayGSegments = localTableModel.getDisplayChildsNode().getValue();
				fireTableCaptureStructureChanged();
			}
		};

		@Override
		public INode<Boolean> getDisplayChildsNode() {
			return localTableModel.getDisplayChildsNode();
		}

		@Override
		public void switchDisplayChildsNode() {
			localTableModel.switchDisplayChildsNode();
		}

		@Override
		public void switchMultiSelectionNode() {
			localTableModel.switchMultiSelectionNode();
		}

		@Override
		public INode<Boolean> getMultiSelectionNode() {
			return localTableModel.getMultiSelectionNode();
		}

		/**
		 * Sets how far the local column indexes are shifted. For example, with 5 characteristics
		 * and the second id hidden there are 7 columns, and column 2 maps to local 0. With it
		 * shown there are 8, and column 3 maps to local 0.
		 */
		private int getCountColumnAdded() {
			if (displayGSegments) {
				return COUNT_COLUMN_ADDED;
			}
			return COUNT_COLUMN_ADDED - 1;
		}

		@Override
		public String getColumnId(int column) {
			// In the extended layout, column 0 is the checkbox, 1 is the id and 2 is the second id
			// when shown. Every later index is shifted down by getCountColumnAdded before it
			// reaches the local model.
			if (isExtended) {
				if (column == COLUMN_SELECTED_POSITION) {
					return COLUMN_SELECTED_ID;
				}
				if (column == COLUMN_ID_POSITION) {
					return captureCharacteristicId.getIdentifiant();
				}
				if (displayGSegments && column == COLUMN_ID_SECOND_POSITION) {
					return captureCharacteristicIdSecond.getIdentifiant();
				}
				return localTableModel.getColumnId(column - getCountColumnAdded());
			}
			return localTableModel.getColumnId(column);
		}

		@Override
		public ICaptureCharacteristic getCaptureCharacteristic(int column) {
			if (isExtended) {
				if (column == COLUMN_SELECTED_POSITION) {
					// The checkbox column has no characteristic, so callers must handle null for
					// column 0 while the layout is extended.
					return null;
				}
				if (column == COLUMN_ID_POSITION) {
					return captureCharacteristicId;
				}
				if (displayGSegments && column == COLUMN_ID_SECOND_POSITION) {
					return captureCharacteristicIdSecond;
				}
				return localTableModel.getCaptureCharacteristic(column - getCountColumnAdded());
			}
			return localTableModel.getCaptureCharacteristic(column);
		}

		@Override
		public String getColumnName(int column) {
			if (isExtended) {
				if (column == COLUMN_SELECTED_POSITION) {
					// Empty header text, since the header of this column shows a checkbox through
					// SelectionHeaderCellRenderer.
					return "";
				}
				if (column == COLUMN_ID_POSITION) {
					return captureCharacteristicId.getLocalizedLabelWithUnit();
				}
				if (displayGSegments && column == COLUMN_ID_SECOND_POSITION) {
					return captureCharacteristicIdSecond.getLocalizedLabelWithUnit();
				}
				return localTableModel.getColumnName(column - getCountColumnAdded());
			}
			return localTableModel.getColumnName(column);
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			if (isExtended) {
				if (columnIndex == COLUMN_SELECTED_POSITION) {
					// The checkbox value comes straight from the selectable indication of that
					// row.
					return getCaptureIndications(rowIndex).isSelected();
				}
				// il faut passer par le caracteristic specifique dans le cas de la colonne idRef
				if (columnIndex == COLUMN_ID_POSITION) {
					// Both id columns always return the formatted value from their own
					// characteristic. Their getData call returns a fresh result instead of filling
					// the shared local buffer.
					return captureCharacteristicId.getCharacteristicAccessor()
						.getData(getCaptureIndications(rowIndex).getCaptureIndication()).valueFormat;
				}
				if (displayGSegments && columnIndex == COLUMN_ID_SECOND_POSITION) {
					return captureCharacteristicIdSecond.getCharacteristicAccessor()
						.getData(getCaptureIndications(rowIndex).getCaptureIndication()).valueFormat;
				}
				return localTableModel.getValueAt(rowIndex, columnIndex - getCountColumnAdded());
			}
			return localTableModel.getValueAt(rowIndex, columnIndex);
		}

		@Override
		public int getRowCount() {
			return localTableModel.getRowCount();
		}

		@Override
		public int getColumnCount() {
			if (isExtended) {
				// For example, 5 local columns give 7 with the second id hidden and 8 with it
				// shown. With multi-selection off there are 5.
				return localTableModel.getColumnCount() + getCountColumnAdded();
			}
			return localTableModel.getColumnCount();
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			if (isExtended) {
				if (columnIndex == COLUMN_SELECTED_POSITION) {
					// Boolean lets the renderer registered in customizeTable draw this column as
					// checkboxes.
					return Boolean.class;
				}
				if (columnIndex == COLUMN_ID_POSITION) {
					return characteristicTableEditorProvider.getTypeCharacteristicFromId(captureCharacteristicId.getIdentifiant());
				}
				if (displayGSegments && columnIndex == COLUMN_ID_SECOND_POSITION) {
					return characteristicTableEditorProvider.getTypeCharacteristicFromId(captureCharacteristicIdSecond.getIdentifiant());
				}
				return localTableModel.getColumnClass(columnIndex - getCountColumnAdded());
			}
			return localTableModel.getColumnClass(columnIndex);
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			if (isExtended) {
				if (columnIndex == COLUMN_SELECTED_POSITION) {
					// The checkbox column is never edited in place. Row toggling goes through the
					// editor's extended behaviour instead.
					return false;
				}
				// pour l'idRef l'editabilite est donnee par le provider d'editeurs
				if (columnIndex == COLUMN_ID_POSITION) {
					return characteristicTableEditorProvider
						.isCellEditableFromId(captureCharacteristicId.getIdentifiant());
				}
				if (displayGSegments && columnIndex == COLUMN_ID_SECOND_POSITION) {
					return characteristicTableEditorProvider
						.isCellEditableFromId(captureCharacteristicIdSecond.getIdentifiant());
				}
				return localTableModel.isCellEditable(rowIndex, columnIndex - getCountColumnAdded());
			}
			return localTableModel.isCellEditable(rowIndex, columnIndex);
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
		public ICaptureCharacteristicTableEditorProvider getCharaTableEditorProvider() {
			return characteristicTableEditorProvider;
		}

		protected void enhanceCharaTableEditorProvider() {
			// Must run after the outer editor provider exists, which is why the outer constructor
			// calls it explicitly and not from this class's constructor.
			characteristicTableEditorProvider.addCharaEditor(COLUMN_SELECTED_ID, editorSelected);
		}

		// l'editeur de la ligne pour la selection
		private final ICaptureCharaEditor editorSelected = new ICaptureCharaEditor() {
			// view
			private final ACVCheckBox component = CheckBoxFactory.getSingleton()
				.createCheckBox(_E.MPTY, JCheckBox.CENTER);

			{
				// The initializer makes the checkbox opaque and unchecked, then registers this
				// instance for event-topic subscriptions so that onTableViewSelectAll receives its
				// topic.
				this.component.setOpaque(true);
				this.component.setSelected(false);
				AnnotationProcessor.process(this);
			}

			@Override
			public boolean isEditable() {
				return false;
			}

			@Override
			public String getIdentifiant() {
				return COLUMN_SELECTED_ID;
			}

			@Override
			public Class<?> getType() {
				return Boolean.class;
			}

			@Override
			public void notifyCommit() {
			}

			@Override
			public void customizeTable(final CVSliderTable table, final ICaptureTableModel captureTableModel, final ICaptureTableSizingProvider captureProviderTableSizing) {
				// on fixe la taille max de la colonne de selection
				captureProviderTableSizing.setSizeMax(getIdentifiant(), 56);
				// le rendu pour le boolean est un checkbox
				table.setDefaultRenderer(Boolean.class, new CVCheckboxTableCellRenderer());

				// lorsque des colonnes sont ajoutees a la table le renderer du header de la premiere colonne est perdu
				// il faut donc le reaffecter a chaque ajout de colonne
				table.getColumnModel().addColumnModelListener(new TableColumnModelListener() {

					@Override
					public void columnSelectionChanged(ListSelectionEvent e) {
					}

					@Override
					public void columnRemoved(TableColumnModelEvent e) {
					}

					@Override
					public void columnMoved(TableColumnModelEvent e) {
					}

					@Override
					public void columnMarginChanged(ChangeEvent e) {
					}

					@Override
					public void columnAdded(@SuppressWarnings("unused") TableColumnModelEvent e) {
						if (isExtended) {
							table.getColumnModel().getColumn(0).setHeaderRenderer(new SelectionHeaderCellRenderer(captureProviderTableSizing));
						}
					}
				});
				// Sets the header renderer once at once for the current layout. The listener above
				// only handles later additions.
				table.getColumnModel().getColumn(0).setHeaderRenderer(new SelectionHeaderCellRenderer(captureProviderTableSizing));
			}

			final class SelectionHeaderCellRenderer extends ACVTableHeaderCellRenderer {
				private final ICaptureTableSizingProvider captureProviderTableSizing;

				public SelectionHeaderCellRenderer(ICaptureTableSizingProvider captureProviderTableSizing) {
					this.captureProviderTableSizing = captureProviderTableSizing;
					// A one-cell layout with no insets, holding the shared checkbox as its only
					// component.
					setLayout(1, 1);
					// je degage les margin
					setDefaultInsets(new Insets(0, 0, 0, 0));
					// la couleur aussi
					setBackground(backgroundColor);
					addComponent(component, 0, 0);
				}

				@Override
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
					// la checkbox du header est cochee si toutes les lignes sont selectionnees
					boolean alLSelected = false;
					for (int i = 0; i < getCountIndications(); i++) {
						alLSelected = true;
						if (!CaptureIndicationModel.this.isSelected(i)) {
							alLSelected = false;
							break;
						}
					}
					component.setSelected(alLSelected);
					return this;
				}
			}

			@EventTopicSubscriber(topic = "Table_Item_Select_All")
			public void onTableViewSelectAll(@SuppressWarnings("unused") String topic, String fullFilename) {
				// Expects a payload in the form key=value, as in "select=true". Anything without
				// an "=" gives fewer than two parts and is ignored.
				String[] value = fullFilename.split("=");
				if (value == null || value.length < 2) {
					return;
				}
				boolean select = true;
				// The comparison is exact and case-sensitive. Only "true" selects; "TRUE" or any
				// other text deselects all.
				if (value[1] != null && value[1].equals("true")) {
					select = true;
				} else {
					select = false;
				}
				this.component.setSelected(select);
				// Applies the state through the outer selectAll, so selectableDataNode toggles and
				// the selection node recomputes.
				selectAll(this.component.isSelected());
			}

			@Override
			public ICaptureCharacteristicTableEditorProvider.IExtendedBehaviour getExtendedBehaviour() {
				return new ICaptureCharacteristicTableEditorProvider.IExtendedBehaviour() {

					@Override
					public void actionHeader() {
						// Clicking the header flips the shared checkbox. The new state chooses
						// between passing every indication, in current row order, to the context
						// selection and passing null.
						component.setSelected(!component.isSelected());
						if (component.isSelected()) {
							List<ICaptureIndication> list = new ArrayList<>();
							for (int i = 0; i < getCountIndications(); i++) {
								list.add(getCaptureIndications(i).getCaptureIndication());
							}
							indicationManager.getIndicationSelection().selectMultiIndication(list);
						} else {
							indicationManager.getIndicationSelection().selectMultiIndication(null);
						}
						// Builds the same "select=<boolean>" form that onTableViewSelectAll
						// parses. It is logged under the topic name with the current time on the
						// root logger.
						StringBuilder stringBuilder = new StringBuilder();
						stringBuilder.append("select");
						stringBuilder.append("=");
						stringBuilder.append(component.isSelected());
						String infoLog = stringBuilder.toString();
						Logger.getLogger("").info("COMMAND Table_Item_Select_All " + String.class.getName() + " " + infoLog + " TIME " + System.currentTimeMillis());
					}

					@Override
					public void action(@SuppressWarnings("unused") int colFinal, @SuppressWarnings("unused") int rowFinal, int[] rows) {
						// A null rows array is ignored. Otherwise each listed row's selection is
						// inverted on its own, so a mix of selected and unselected rows swaps
						// states instead of all taking one value.
						if (rows != null) {
							for (int i = 0; i < rows.length; i++) {
								boolean selected = isSelected(rows[i]);
								setSelected(rows[i], !selected);
							}
						}
					}
				};
			}
		};

	}// end class

	/*****************************************************************
	 * private part
	 * l'ecouteur pour toute ce qui change sur la structure
	 *****************************************************************/
	private final PropertyChangeListener changeStructListener = new PropertyChangeListener() {

		@Override
		public void propertyChange(@SuppressWarnings("unused") PropertyChangeEvent evt) {
			// Fires on a new accessor in the node and on a feature change. It re-reads the
			// accessor, re-sorts its indications and rebuilds the structure, so editability and
			// the column layout are queried again.
			indicationAccessor = indicationAccessorNode.getValue();
			providerSorter.orderedList(indicationAccessor.getCaptureIndications());
			tableModelToDisplay.fireTableCaptureStructureChanged();
		}
	};
	/*****************************************************************
	 * private part
	 * l'ecouteur pour les caracteristiques souhaitees : on traite ici le cas
	 * ou l'id positionne pour le sorter vient a disparaitre
	 *****************************************************************/
	private final PropertyChangeListener changeCharaListener = new PropertyChangeListener() {

		@Override
		public void propertyChange(@SuppressWarnings("unused") PropertyChangeEvent evt) {
			// The cached provider must be replaced before the sort check and the structure change,
			// since every local column query reads this field.
			characteristicProvider = characteristicManager.getCharacteristicProviderNode().getValue();
			Integer idCurrent = providerSorter.getIdSorted();
			if (idCurrent != null) {
				// A sort index outside the new characteristic list is cleared. For example,
				// sorting on index 4 when the new provider has 3 characteristics gives 4 >= 3, so
				// the sort is reset to null.
				if (idCurrent < 0 || idCurrent >= characteristicProvider.getCharacteristics().size()) {
					providerSorter.setIdSorted(null); // si la chara n'est plus connu il faut forcer la suppression
				}
			}
			// si la chara change on part a zero
			tableModelToDisplay.fireTableCaptureStructureChanged();
		}
	};

	/*****************************************************************
	 * private part
	 * l'ecouteur pour toute ce qui change sur la donneees
	 *****************************************************************/
	private final PropertyChangeListener changeDataListener = new PropertyChangeListener() {

		@Override
		public void propertyChange(@SuppressWarnings("unused") PropertyChangeEvent evt) {
			// Re-sorts with the current accessor and fires only a data change. The columns stay
			// and only the cell values and row order refresh.
			providerSorter.orderedList(indicationAccessor.getCaptureIndications());
			// on conserve la structure, seules les donnees changent
			tableModelToDisplay.fireTableCaptureDataChanged();
		}
	};

}// end class
