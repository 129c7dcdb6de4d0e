/*
 * Checkbox editor for the selection column. A click on rows flips their selection state, and a
 * click on the header selects or clears every line. The header renderer shows a box that is ticked
 * only when every line is selected, and it limits the column width to 56. After each change the
 * table's selection context is told through notifyBoxedChanged.
 */
package fr.privenex.impact.table.editor;

import priroVio.gui.checkbox.ACVCheckBox;
import priroVio.gui.lang.localized._E;
import priroVio.gui.panels.assistants.ComponentFactory;
import priroVio.gui.table.ACVTableHeaderCellRenderer;
import priroVio.gui.table.CVSliderTable;
import priroVio.gui.table.CVTableHeaderCheckboxCellRenderer;

import fr.privenex.impact.table.ICaptureLineSelected;
import fr.privenex.impact.table.ICaptureTableContext;
import fr.privenex.impact.table.ICaptureTableSizingProvider;
import fr.privenex.impact.table.attribut.ICaptureAttribut;

import java.awt.Component;

import javax.swing.JTable;

public class CaptureTableEditorSelection extends CaptureTableEditorBasic {

	/**
	 * The checkbox is never drawn by this class; actionHeader uses its selected state to carry the
	 * value applied to every line.
	 */
	private final ACVCheckBox component = ComponentFactory.getSingleton().createCheckBox(_E.MPTY, 0);

	public CaptureTableEditorSelection(final ICaptureAttribut attribut) {
		super(attribut);
		this.component.setOpaque(true);
		this.component.setSelected(false);
	}

	@Override
	public void action(final ICaptureTableContext context, final int col, final int row, final int[] rowsSelected) {
		final ICaptureLineSelected lineSelected = context.getTableSelectionContext().getLineSelectedNode().getValue();

		// A null row array does nothing, not even the change notification.
		if (rowsSelected != null) {
			boolean setSelectedindication = false;
			for (int i = 0; i < rowsSelected.length; i++) {
				// Checks whether any clicked row's capture line is already in the table's current
				// set of selected lines.
				if (lineSelected.getAllSelectedLines().contains(context.getLineAccessor().getCaptureLines(rowsSelected[i]).getCaptureLine())) {
					setSelectedindication = true;
					break;
				}
			}
			if (setSelectedindication) {
				Boolean selectionMulti = null;
				for (final Object object : lineSelected.getAllSelectedLines()) {
					final int rowIndex = context.getLineAccessor().getCaptureRowIndex(object);
					// The first line visited fixes the new state for the whole set; e.g. if it is
					// selected, every line in the set becomes unselected, including ones that were
					// not.
					if (selectionMulti == null) {
						selectionMulti = !context.getLineAccessor().isSelected(rowIndex);
					}
					context.getLineAccessor().setSelected(rowIndex, selectionMulti);
				}
			} else {
				Boolean selectionMulti = null;
				for (int i = 0; i < rowsSelected.length; i++) {
					// Same rule for only the clicked rows; e.g. rows {4,7} with row 4 unselected
					// and row 7 selected both end up selected.
					final boolean selected = context.getLineAccessor().isSelected(rowsSelected[i]);
					if (selectionMulti == null) {
						selectionMulti = !selected;
					}
					context.getLineAccessor().setSelected(rowsSelected[i], selectionMulti);
				}
			}
			context.getTableSelectionContext().notifyBoxedChanged();
		}
	}

	@Override
	public void actionHeader(final ICaptureTableContext context) {
		// The header box takes the inverse of the shown header state; toggling sets every line to
		// it, regardless of the lines' previous mix.
		boolean allSelected = context.getLineAccessor().getCountLines() > 0;
		// With zero lines the start value is false, so the box turns on and the apply loop below
		// changes nothing.
		for (int i = 0; i < context.getLineAccessor().getCountLines(); i++) {
			if (!context.getLineAccessor().isSelected(i)) {
				allSelected = false;
				break;
			}
		}
		this.component.setSelected(!allSelected);
		for (int i = 0; i < context.getLineAccessor().getCountLines(); i++) {
			context.getLineAccessor().setSelected(i, this.component.isSelected());
		}
		context.getTableSelectionContext().notifyBoxedChanged();
	}

	@Override
	public ACVTableHeaderCellRenderer buildHeaderRenderer(final CVSliderTable table, final ICaptureTableContext tableContext, final ICaptureTableSizingProvider tableProviderSizing) {
		// The maximum width of 56 is stored under this attribute's id before the renderer is
		// built; the renderer reads it back when painting.
		tableProviderSizing.setSizeMax(this.getAttribut().getIdentifiant(), 56);
		return new SelectionHeaderRenderer(table, tableContext, this.getAttribut(), tableProviderSizing);
	}

	public static class SelectionHeaderRenderer extends CVTableHeaderCheckboxCellRenderer {

		private final ICaptureTableSizingProvider captureProviderTableSizing;
		private final ICaptureTableContext tableContext;
		private final ICaptureAttribut attribut;

		public SelectionHeaderRenderer(final CVSliderTable table, final ICaptureTableContext tableContext, final ICaptureAttribut attribut, final ICaptureTableSizingProvider captureProviderTableSizing) {
			super(table);
			this.tableContext = tableContext;
			this.attribut = attribut;
			this.captureProviderTableSizing = captureProviderTableSizing;
		}

		@Override
		public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
			final Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// The column's maximum width is set again on every paint from the sizing provider, but
			// only when a maximum is stored for this id.
			if (this.captureProviderTableSizing.hasSizeMax(this.attribut.getIdentifiant())) {
				table.getColumnModel().getColumn(column).setMaxWidth(this.captureProviderTableSizing.getSizeMax(this.attribut.getIdentifiant()));
			}

			// With no lines the loop never runs and the header box stays unticked; e.g. 3 lines
			// with the second unselected ends false.
			boolean alLSelected = false;
			for (int i = 0; i < this.tableContext.getLineAccessor().getCountLines(); i++) {
				alLSelected = true;
				if (!this.tableContext.getLineAccessor().isSelected(i)) {
					alLSelected = false;
					break;
				}
			}
			this.checkbox.setSelected(alLSelected);
			return component;
		}
	}

}
