package fr.privenex.impact.table.editor;

import priroVio.gui.table.ACVTableCellRenderer;
import priroVio.gui.table.ACVTableHeaderCellRenderer;
import priroVio.gui.table.CVSliderTable;

import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.privenex.impact.table.ICaptureTableContext;
import fr.privenex.impact.table.ICaptureTableSizingProvider;
import fr.privenex.impact.table.attribut.ICaptureAttribut;

import javax.swing.table.TableCellEditor;

/**
 * Default editor for one attribute. It has no row or header action and no header renderer, and it
 * picks the cell renderer and cell editor from the attribute's data type. Subclasses override the
 * parts they need, as the selection editor does for actions and the header.
 */
public class CaptureTableEditorBasic implements ICaptureTableEditor {

	private final ICaptureAttribut attribut;

	public CaptureTableEditorBasic(final ICaptureAttribut attribut) {
		this.attribut = attribut;
	}

	@Override
	public ICaptureAttribut getAttribut() {
		return this.attribut;
	}

	/**
	 * Does nothing, so clicks on cells of a plain attribute's column have no extra effect.
	 */
	@Override
	public void action(final ICaptureTableContext context, final int col, final int row, final int[] rowsSelected) {
	}

	@Override
	public void actionHeader(final ICaptureTableContext context) {
	}

	@Override
	public ACVTableHeaderCellRenderer buildHeaderRenderer(final CVSliderTable table, final ICaptureTableContext tableContext, final ICaptureTableSizingProvider tableProviderSizing) {
		// Returning null makes CaptureTableEditorBuilder leave the column's header renderer
		// unchanged.
		return null;
	}

	@Override
	public ACVTableCellRenderer buildRenderer(final CVSliderTable table, final ICaptureTableContext tableContext, final ICaptureTableSizingProvider tableProviderSizing) {
		// Types are compared by exact Class identity: Boolean gets the selection box, Double and
		// Integer get numeric renderers bound to the displayed model and the sizing, and any other
		// type falls back to the string renderer.
		if (this.attribut.getDataType() == Boolean.class) {
			return new CaptureTableEditorUtil.TableSelectionBoxRenderer();
		} else {
			if (this.attribut.getDataType() == Double.class) {
				return new CaptureTableEditorUtil.TableDoubleRenderer(tableContext.getTableModelToDisplay(), tableProviderSizing);
			} else {
				if (this.attribut.getDataType() == Integer.class) {
					return new CaptureTableEditorUtil.TableIntegerRenderer(tableContext.getTableModelToDisplay(), tableProviderSizing);
				} else {
					return new CaptureTableEditorUtil.TableStringRenderer(tableContext.getTableModelToDisplay(), tableProviderSizing);
				}
			}
		}
	}

	@Override
	public TableCellEditor buildEditor(final CVSliderTable table, final ICaptureTableContext tableContext, final ICaptureTableSizingProvider tableProviderSizing) {
		// A non-editable attribute always gets null, and so does an editable one of type Boolean.
		// Double, Integer and String get their own editors, and any other type also ends at the
		// final null.
		if (this.attribut.isEditable()) {
			if (this.attribut.getDataType() == Boolean.class) {
				return null;
			} else {
				if (this.attribut.getDataType() == Double.class) {
					// The attribute's validator is cast to the matching number type; with the
					// default getNumberValidator it is null.
					return new CaptureTableEditorUtil.TableDoubleEditor(tableContext, (INumberValidator<Double>) this.attribut.getNumberValidator());
				} else {
					if (this.attribut.getDataType() == Integer.class) {
						return new CaptureTableEditorUtil.TableIntegerEditor(tableContext, (INumberValidator<Integer>) this.attribut.getNumberValidator());
					} else {
						if (this.attribut.getDataType() == String.class) {
							return new CaptureTableEditorUtil.TableStringEditor(tableContext);
						}
					}
				}
			}
		}
		// A null editor makes the builder skip setCellEditor for this column.
		return null;
	}
}
