/*
 * Defines a read-only Boolean attribute with the id "table_selection", empty labels and no unit,
 * whose value is whether a table line is selected. Its accessor maps a cell object to a row index
 * through the given ICaptureLineSelectableAccessor, fetches that line and reports its selection
 * state.
 */
package fr.privenex.impact.table.attribut;

import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.privenex.impact.table.ICaptureLineSelectable;
import fr.privenex.impact.table.ICaptureLineSelectableAccessor;

public class CaptureAttributSelection implements ICaptureAttribut {

	private static final String ATTRIBUT_SELECTION = "table_selection";

	private final ICaptureLineSelectableAccessor accessor;

	public CaptureAttributSelection(final ICaptureLineSelectableAccessor accessor) {
		this.accessor = accessor;
	}

	@Override
	public String getLocalizedLabelWithUnit() {
		return "";
	}

	@Override
	public String getLocalizedUnit() {
		return "";
	}

	@Override
	public String getLocalizedLabel() {
		return "";
	}

	@Override
	public EnumUnit getEnumUnit() {
		return null;
	}

	@Override
	public String getIdentifiant() {
		return CaptureAttributSelection.ATTRIBUT_SELECTION;
	}

	@Override
	public Class<?> getDataType() {
		return Boolean.class;
	}

	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	public ICaptureAttributAccessor getAttributAccessor() {
		// A new accessor object is built on each call; it reads the outer accessor at call time,
		// not at creation.
		return new ICaptureAttributAccessor() {

			@Override
			public RData getData(final Object cell, final RData cdata) {
				// The holder may be reused between cells, so it is cleared before being filled
				// again.
				cdata.resetData();
				final int rowIndex = CaptureAttributSelection.this.accessor.getCaptureRowIndex(cell);
				final ICaptureLineSelectable selectable = CaptureAttributSelection.this.accessor.getCaptureLines(rowIndex);
				cdata.value = selectable.isSelected();
				// valueFormat carries the text form, "true" or "false", next to the raw Boolean.
				cdata.valueFormat = Boolean.toString(selectable.isSelected());
				return cdata;
			}

			@Override
			public RData getData(final Object cell) {
				return this.getData(cell, new RData());
			}

			@Override
			public void setData(final Object cell, final Object wdata) {
				// Writes are refused, matching isEditable returning false.
				throw new UnsupportedOperationException();
			}
		};
	}

}
