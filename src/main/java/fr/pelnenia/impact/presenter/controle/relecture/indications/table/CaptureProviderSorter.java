/*
 * Holds which column is sorted and in which direction, and sorts the table rows in place on the
 * values the column's characteristic gives for each row's indication. notifyNewSorted sorts the
 * model's own row list and then asks the table model to redraw. setIdSorted and setTypeSorted
 * therefore take effect only on the next sort.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.table;

import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicAccessor;

import java.util.Comparator;
import java.util.List;

/**
 * Sorts the rows on the values of the characteristic of the sorted column: numbers by value, the
 * rest by their formatted text; rows without a value come last.
 */
public class CaptureProviderSorter implements ICaptureProviderSorter {

	private final ICaptureIndicationModel model;
	private Integer idSorted;
	private SortedType typeSorted;

	public CaptureProviderSorter(ICaptureIndicationModel model, Integer idSorted, SortedType typeSorted) {
		this.model = model;
		this.idSorted = idSorted;
		this.typeSorted = typeSorted;
	}

	@Override
	public Integer getIdSorted() {
		return idSorted;
	}

	@Override
	public void setIdSorted(Integer idSorted) {
		this.idSorted = idSorted;
	}

	@Override
	public SortedType getTypeSorted() {
		return typeSorted;
	}

	@Override
	public void setTypeSorted(SortedType typeSorted) {
		this.typeSorted = typeSorted;
	}

	@Override
	public boolean isSortable(Class<?> type) {
		return type != null && (type == String.class || Number.class.isAssignableFrom(type));
	}

	@Override
	public void orderedList(List<ICaptureIndicationSelectable> list) {
		// Nothing happens without a sorted column, without a list, or when the column index is
		// past the displayed columns; the rows then keep their current order.
		if (idSorted == null || list == null || idSorted >= model.getTableModelToDisplay().getColumnCount()) {
			return;
		}
		final ICaptureCharacteristic characteristic = model.getTableModelToDisplay().getCaptureCharacteristic(idSorted);
		if (characteristic == null) {
			return;
		}
		final ICaptureCharacteristicAccessor accessor = characteristic.getCharacteristicAccessor();
		// Down uses the reversed order; any other type, UP or null, uses the ascending one.
		final Comparator<ICaptureCharacteristicAccessor.Data> order = typeSorted == SortedType.Down ? VALUE_ORDER.reversed() : VALUE_ORDER;
		list.sort((a, b) -> {
			final ICaptureCharacteristicAccessor.Data dataA = accessor.getData(a.getCaptureIndication());
			final ICaptureCharacteristicAccessor.Data dataB = accessor.getData(b.getCaptureIndication());
			// Rows without a value stay last whatever the order.
			if (dataA.value == null || dataB.value == null) {
				// Example: when a has no value and b has one, the result is 1, so a moves after b;
				// when b has none, the result is -1. This check runs before the chosen order, so
				// reversing never brings the empty rows first.
				return dataA.value == null ? (dataB.value == null ? 0 : 1) : -1;
			}
			return order.compare(dataA, dataB);
		});
	}

	private static final Comparator<ICaptureCharacteristicAccessor.Data> VALUE_ORDER = (a, b) -> {
		// Two numbers compare as doubles, so 9 comes before 10. If either value is not a Number,
		// both are compared as case-insensitive text, where "10" comes before "9".
		if (a.value instanceof Number && b.value instanceof Number) {
			return Double.compare(((Number) a.value).doubleValue(), ((Number) b.value).doubleValue());
		}
		final String textA = a.valueFormat != null ? a.valueFormat : String.valueOf(a.value);
		final String textB = b.valueFormat != null ? b.valueFormat : String.valueOf(b.value);
		return textA.compareToIgnoreCase(textB);
	};

	@Override
	public void notifyNewSorted() {
		// Sorts the accessor's own list in place, which reorders the rows the table shows.
		// List.sort is stable, so rows with equal values keep their relative order.
		orderedList(model.getIndicationAccessor().getCaptureIndications());
		model.getTableModelToDisplay().fireTableCaptureDataChanged();
	}
}
