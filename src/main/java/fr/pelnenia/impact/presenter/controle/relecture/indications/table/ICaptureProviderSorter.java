package fr.pelnenia.impact.presenter.controle.relecture.indications.table;

import java.util.List;

/**
 * Sorts the rows of the indication table on one column.
 */
public interface ICaptureProviderSorter {

	enum SortedType {
		/**
		 * CaptureProviderSorter reverses the value order for Down and keeps it for UP.
		 */
		Down, UP;

		/** @return the other order, so that a click on a sorted header reverses it. */
		public static SortedType nextSortedType(SortedType type) {
			// Any value other than Down, null included, gives Down.
			return type == Down ? UP : Down;
		}
	}

	/** @return the sorted column (view index), null when no column is sorted. */
	Integer getIdSorted();

	void setIdSorted(Integer idSorted);

	SortedType getTypeSorted();

	void setTypeSorted(SortedType typeSorted);

	/** @return true when the values of a column of that type can be ordered. */
	boolean isSortable(Class<?> type);

	/** Sorts the rows in place on the sorted column. */
	void orderedList(List<ICaptureIndicationSelectable> list);

	/** Sorts the rows of the model again and redraws the table. */
	void notifyNewSorted();
}
