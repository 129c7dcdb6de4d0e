package fr.pelnenia.impact.presenter.controle.relecture.indications.table;

import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicAccessor;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

/**
 * Sorting the indication table on a column: numbers by value, descending first, rows without a
 * value last; the selection column is not sortable.
 */
public class CaptureProviderSorterTest {

	/**
	 * Answers each interface method by name from the map, so a method absent from the map answers
	 * null. The hashCode and equals methods use identity, which lets these proxies serve as keys
	 * of Amplitude.VALUES.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, Map<String, Object> answers) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
			(p, m, a) -> m.getName().equals("hashCode") ? System.identityHashCode(p)
				: m.getName().equals("equals") ? p == a[0] : answers.get(m.getName()));
	}

	/**
	 * Gives the indication a toString of the value's text, for example "2.5" or "null", and
	 * records the value under the proxy itself.
	 */
	private static ICaptureIndicationSelectable row(Object value) {
		Map<String, Object> answers = new HashMap<>();
		answers.put("toString", String.valueOf(value));
		ICaptureIndication indication = proxy(ICaptureIndication.class, answers);
		// Each call makes a new proxy, so two rows with equal values still get separate entries in
		// the map.
		Amplitude.VALUES.put(indication, value);
		return new CaptureIndicationSelectable(null, indication);
	}

	/** Characteristic whose value is looked up per indication. */
	private static final class Amplitude {
		/**
		 * Shared by both tests; entries from one test never collide with another's because each
		 * key is a distinct proxy.
		 */
		static final Map<ICaptureIndication, Object> VALUES = new HashMap<>();

		/**
		 * Builds a characteristic whose accessor reads the value of the indication it is given
		 * from VALUES.
		 */
		static ICaptureCharacteristic characteristic() {
			ICaptureCharacteristicAccessor accessor = (ICaptureCharacteristicAccessor) Proxy.newProxyInstance(
				ICaptureCharacteristicAccessor.class.getClassLoader(), new Class<?>[] { ICaptureCharacteristicAccessor.class },
				(p, m, a) -> {
					// Fills the Data passed as the second argument when there is one, and
					// otherwise a fresh one.
					ICaptureCharacteristicAccessor.Data data = a.length > 1 ? (ICaptureCharacteristicAccessor.Data) a[1] : new ICaptureCharacteristicAccessor.Data();
					data.value = VALUES.get(a[0]);
					// No value gives no format; otherwise the text of the number, so 10.0 gives
					// "10.0".
					data.valueFormat = data.value == null ? null : String.valueOf(data.value);
					return data;
				});
			Map<String, Object> answers = new HashMap<>();
			answers.put("getCharacteristicAccessor", accessor);
			return proxy(ICaptureCharacteristic.class, answers);
		}
	}

	/**
	 * The events list collects one "dataChanged" per call to fireTableCaptureDataChanged. Every
	 * other table method answers from the map, which holds only the column count.
	 */
	private static ICaptureIndicationModel model(List<ICaptureIndicationSelectable> rows, List<String> events) {
		Map<String, Object> table = new HashMap<>();
		table.put("getColumnCount", 2);
		ICaptureTableModel tableModel = (ICaptureTableModel) Proxy.newProxyInstance(ICaptureTableModel.class.getClassLoader(),
			new Class<?>[] { ICaptureTableModel.class }, (p, m, a) -> {
				switch (m.getName()) {
				case "getCaptureCharacteristic":
					// Column 0 is the selection column, without characteristic.
					return ((Integer) a[0]) == 0 ? null : Amplitude.characteristic();
				case "fireTableCaptureDataChanged":
					events.add("dataChanged");
					return null;
				default:
					return table.get(m.getName());
				}
			});
		// The tests read the order back from rows, so the sorter has to reorder this very list
		// through the accessor.
		ICaptureIndicationSelectableAccessor accessor = new CaptureIndicationSelectableAccessor(rows);
		Map<String, Object> answers = new HashMap<>();
		answers.put("getTableModelToDisplay", tableModel);
		answers.put("getIndicationAccessor", accessor);
		return proxy(ICaptureIndicationModel.class, answers);
	}

	/**
	 * Maps each row back to its value in its current position, which is how the tests observe the
	 * order.
	 */
	private static List<Object> values(List<ICaptureIndicationSelectable> rows) {
		List<Object> list = new ArrayList<>();
		for (ICaptureIndicationSelectable row : rows) {
			list.add(Amplitude.VALUES.get(row.getCaptureIndication()));
		}
		return list;
	}

	@Test
	public void numbersSortByValueDescendingThenAscendingWithEmptyRowsLast() {
		// A mutable copy that the sorter reorders; the null row has no value.
		List<ICaptureIndicationSelectable> rows = new ArrayList<>(Arrays.asList(row(2.5), row(null), row(10.0), row(-1.0)));
		List<String> events = new ArrayList<>();
		ICaptureProviderSorter sorter = new CaptureProviderSorter(model(rows, events), 1, ICaptureProviderSorter.SortedType.Down);

		// Descending puts 10.0, 2.5 and -1.0 first and the row without a value last, and the table
		// is told of the change once.
		sorter.notifyNewSorted();
		Assert.assertEquals(Arrays.asList(10.0, 2.5, -1.0, null), values(rows));
		Assert.assertEquals(Arrays.asList("dataChanged"), events);

		// The next type after Down is UP, after which -1.0 comes first.
		sorter.setTypeSorted(ICaptureProviderSorter.SortedType.nextSortedType(sorter.getTypeSorted()));
		sorter.orderedList(rows);
		Assert.assertEquals(ICaptureProviderSorter.SortedType.UP, sorter.getTypeSorted());
		Assert.assertEquals(-1.0, values(rows).get(0));
	}

	@Test
	public void selectionColumnLeavesTheOrderAlone() {
		List<ICaptureIndicationSelectable> rows = new ArrayList<>(Arrays.asList(row(1.0), row(3.0)));
		// Column 0 is the selection column.
		ICaptureProviderSorter sorter = new CaptureProviderSorter(model(rows, new ArrayList<>()), 0, ICaptureProviderSorter.SortedType.Down);

		sorter.orderedList(rows);
		Assert.assertEquals(Arrays.asList(1.0, 3.0), values(rows));
		// Boolean values cannot be sorted, but Double values can.
		Assert.assertFalse(sorter.isSortable(Boolean.class));
		Assert.assertTrue(sorter.isSortable(Double.class));
	}
}
