package fr.pelnenia.impact.presenter.reglages.layouts;

import java.util.Objects;

/**
 * Entry of a layout settings combo box: the chosen value (salvo number, gate number, scan type)
 * and the text shown for it. Two entries of the same kind holding equal values are equal.
 *
 * @param <T> type of the value
 */
public abstract class ACellItem<T> {

	private final T item;

	protected ACellItem(T item) {
		this.item = item;
	}

	/** @return the value the entry stands for */
	public T getItem() {
		return item;
	}

	/** @return the text shown in the combo box */
	public abstract String getValue();

	@Override
	public boolean equals(Object obj) {
		// Exact class match: entries of different kinds holding the same value differ; two null
		// values match.
		return obj != null && obj.getClass() == getClass() && Objects.equals(item, ((ACellItem<?>) obj).item);
	}

	@Override
	public int hashCode() {
		// Hashes only the value, as equals compares only it.
		return Objects.hashCode(item);
	}

	@Override
	public String toString() {
		return getValue();
	}
}
