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
		if (idSorted == null || list == null || idSorted >= model.getTableModelToDisplay().getColumnCount()) {
			return;
		}
		final ICaptureCharacteristic characteristic = model.getTableModelToDisplay().getCaptureCharacteristic(idSorted);
		if (characteristic == null) {
			return;
		}
		final ICaptureCharacteristicAccessor accessor = characteristic.getCharacteristicAccessor();
		Comparator<ICaptureIndicationSelectable> comparator = (a, b) -> compare(
			accessor.getData(a.getCaptureIndication()), accessor.getData(b.getCaptureIndication()));
		if (typeSorted == SortedType.Down) {
			comparator = comparator.reversed();
		}
		list.sort(comparator);
	}

	private static int compare(ICaptureCharacteristicAccessor.Data a, ICaptureCharacteristicAccessor.Data b) {
		if (a.value instanceof Number && b.value instanceof Number) {
			return Double.compare(((Number) a.value).doubleValue(), ((Number) b.value).doubleValue());
		}
		if (a.valueFormat == null || b.valueFormat == null) {
			return a.valueFormat == null ? (b.valueFormat == null ? 0 : 1) : -1;
		}
		return a.valueFormat.compareToIgnoreCase(b.valueFormat);
	}

	@Override
	public void notifyNewSorted() {
		orderedList(model.getIndicationAccessor().getCaptureIndications());
		model.getTableModelToDisplay().fireTableCaptureDataChanged();
	}
}
