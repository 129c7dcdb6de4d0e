/*
 * Attaches one attribute editor's renderer, cell editor and header renderer to the table column
 * that shows that attribute, and keeps them attached as the columns change. customizeTable finds
 * the column index by the attribute id and stores it in columnIdNode. It then builds the three
 * components, installs them, and registers two listeners. When the attribute provider's "value"
 * changes, the column index is recomputed. When a column is added, the stored components are set
 * again on the column at the stored index. Row and header actions are passed on to the wrapped
 * editor.
 */
package fr.privenex.impact.table.editor;

import priroVio.gui.table.ACVTableCellRenderer;
import priroVio.gui.table.ACVTableHeaderCellRenderer;
import priroVio.gui.table.CVSliderTable;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.privenex.impact.table.ICaptureTableContext;
import fr.privenex.impact.table.ICaptureTableModel;
import fr.privenex.impact.table.ICaptureTableSizingProvider;
import fr.privenex.impact.table.attribut.ICaptureAttribut;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableCellEditor;

public class CaptureTableEditorBuilder implements ICaptureTableEditorBuilder {

	private final ICaptureAttribut attribut;
	private final ICaptureTableEditor editor;
	/**
	 * Current column index of this attribute; -1 means the attribute has no column. It starts at 0
	 * until customizeTable sets it.
	 */
	private final INode<Integer> columnIdNode;
	private ICaptureTableEditorManager.ICaptureTableExtendedBehaviour tableExtendedBehaviour;
	private TableColumnModelListener columnListener;
	private PropertyChangeListener attributListener;

	/**
	 * Filled by customizeTable from the editor; each stays null when the editor supplies none, and
	 * the column listener skips nulls.
	 */
	private transient ACVTableCellRenderer cellRenderer;
	private transient ACVTableHeaderCellRenderer cellHeaderRenderer;
	private transient TableCellEditor cellEditor;

	public CaptureTableEditorBuilder(final ICaptureTableEditor editor) {
		this.attribut = editor.getAttribut();
		this.editor = editor;
		this.columnIdNode = NodeFactory.getInstance().createExternalNode(0);
	}

	@Override
	public ICaptureTableEditorManager.ICaptureTableExtendedBehaviour getTableExtendedBehaviour() {
		// Created on first request and then returned unchanged, so every caller shares one object
		// that forwards to the editor.
		if (this.tableExtendedBehaviour == null) {
			this.tableExtendedBehaviour = new ICaptureTableEditorManager.ICaptureTableExtendedBehaviour() {
				@Override
				public void action(final ICaptureTableContext context, final int col, final int row, final int[] rows) {
					CaptureTableEditorBuilder.this.editor.action(context, col, row, rows);
				}

				@Override
				public void actionHeader(final ICaptureTableContext context) {
					CaptureTableEditorBuilder.this.editor.actionHeader(context);
				}
			};
		}
		return this.tableExtendedBehaviour;
	}

	@Override
	public String getIdentifiant() {
		return this.attribut.getIdentifiant();
	}

	private TableColumnModelListener getTableListener(final JTable table) {
		// Built once, on first call; the listener keeps the table passed in that call, and later
		// calls get the same listener whatever table they pass.
		if (this.columnListener == null) {
			this.columnListener = new TableColumnModelListener() {

				@Override
				public void columnSelectionChanged(final ListSelectionEvent e) {
				}

				@Override
				public void columnRemoved(final TableColumnModelEvent e) {
				}

				@Override
				public void columnMoved(final TableColumnModelEvent e) {
				}

				@Override
				public void columnMarginChanged(final ChangeEvent e) {
				}

				@Override
				public void columnAdded(final TableColumnModelEvent e) {
					// Reset de la column
					final int columnId = CaptureTableEditorBuilder.this.columnIdNode.getValue();
					// No column shows this attribute, so there is nothing to re-apply.
					if (columnId == -1) {
						return;
					}
					// Guards against a stale index; e.g. a stored index of 3 is used only when the
					// model has at least 4 columns.
					if (table.getColumnModel().getColumnCount() > columnId) {
						if (CaptureTableEditorBuilder.this.cellEditor != null) {
							table.getColumnModel().getColumn(columnId).setCellEditor(CaptureTableEditorBuilder.this.cellEditor);
						}
						if (CaptureTableEditorBuilder.this.cellRenderer != null) {
							table.getColumnModel().getColumn(columnId).setCellRenderer(CaptureTableEditorBuilder.this.cellRenderer);
						}
						if (CaptureTableEditorBuilder.this.cellHeaderRenderer != null) {
							table.getColumnModel().getColumn(columnId).setHeaderRenderer(CaptureTableEditorBuilder.this.cellHeaderRenderer);
						}
					}
				}
			};
		}
		return this.columnListener;
	}

	public PropertyChangeListener getAttributListener(final ICaptureTableModel tableModelToDisplay) {
		// Built once; it keeps the model passed on first call and reuses it for every later event.
		if (this.attributListener == null) {
			this.attributListener = new PropertyChangeListener() {

				@Override
				public void propertyChange(final PropertyChangeEvent evt) {
					// Reset d'un index pour la colonne modifier
					CaptureTableEditorBuilder.this.columnIdNode.setValue(tableModelToDisplay.getColumnId(getIdentifiant()));
				}
			};
		}
		return this.attributListener;
	}

	@Override
	public void customizeTable(final CVSliderTable table, final ICaptureTableContext tableContext, final ICaptureTableSizingProvider tableProviderSizing) {
		// Registered before the index is read, so later changes to the attribute provider update
		// columnIdNode.
		tableContext.getAttributProviderNode().addPropertyChangeListener("value", getAttributListener(tableContext.getTableModelToDisplay()));
		// The code treats -1 as the attribute having no displayed column.
		final int columnId = tableContext.getTableModelToDisplay().getColumnId(this.getIdentifiant());
		this.columnIdNode.setValue(columnId);

		// The components are built before the column listener is added and before they are
		// installed, so both paths see the same instances.
		this.cellEditor = this.editor.buildEditor(table, tableContext, tableProviderSizing);
		this.cellRenderer = this.editor.buildRenderer(table, tableContext, tableProviderSizing);
		this.cellHeaderRenderer = this.editor.buildHeaderRenderer(table, tableContext, tableProviderSizing);

		table.getColumnModel().addColumnModelListener(getTableListener(table));

		// Each component is installed only when it exists and the attribute has a column.
		if (this.cellEditor != null && columnId != -1) {
			table.getColumnModel().getColumn(columnId).setCellEditor(this.cellEditor);
		}
		if (this.cellRenderer != null && columnId != -1) {
			table.getColumnModel().getColumn(columnId).setCellRenderer(this.cellRenderer);
		}
		if (this.cellHeaderRenderer != null && columnId != -1) {
			table.getColumnModel().getColumn(columnId).setHeaderRenderer(this.cellHeaderRenderer);
		}
	}

	@Override
	public Class<?> getType() {
		return this.attribut.getDataType();
	}

	@Override
	public boolean isEditable() {
		return this.attribut.isEditable();
	}

	@Override
	public void notifyCommit() {
		// Stops any edit in progress in this column through the Swing editor; nothing happens when
		// the attribute has no editor.
		if (this.cellEditor != null) {
			this.cellEditor.stopCellEditing();
		}
	}

}
