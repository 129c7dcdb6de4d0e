package fr.pelnenia.civa.prefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The wrapping container for the default list of indication types.
 */
public final class DefaultIndicationTypes {

	/**
	 * the singleton of the uniq instance
	 */
	private static final DefaultIndicationTypes INSTANCE = new DefaultIndicationTypes();

	/**
	 * the list of {@link IndicationType}s
	 */
	private List<IIndicationType> indicationTypes = new ArrayList<>();

	/**
	 * A boolean state to remember whether or not the {@link IIndicationType} list has been locked by a user. If so, nothing backward is
	 * possible.
	 */
	private boolean locked = false;

	/**
	 * Gets the item that contains the default {@link IIndicationType} list.
	 *
	 * @return the single instance of this class, always
	 */
	public static DefaultIndicationTypes getInstance() {
		// Eagerly created single shared instance; all callers see the same list and lock state.
		return DefaultIndicationTypes.INSTANCE;
	}

	/**
	 * Constructor, private.
	 */
	private DefaultIndicationTypes() {
	}

	/**
	 * Sets the default {@link IIndicationType} list.
	 * 
	 * @param indicationTypes the list of default {@link IIndicationType}s. This list is copied in order to minimize mutation effects
	 * @throws UnsupportedOperationException if this instance has already been locked
	 * 
	 * @see #getAndLockIndicationTypes()
	 */
	public synchronized void setIndicationTypes(List<IIndicationType> indicationTypes) {
		// Checked only with assertions enabled; without them a null list makes the copy below
		// throw NullPointerException.
		assert indicationTypes != null;
		this.checkModification();
		// A copy is kept, so later changes to the caller's list do not affect the defaults.
		this.indicationTypes = new ArrayList<>(indicationTypes);
	}

	/**
	 * Gets the default {@link IIndicationType} list.
	 * 
	 * @return the unmodifiable default {@link IIndicationType} list
	 */
	public synchronized List<IIndicationType> getIndicationTypes() {
		// Read-only view of the current list; a later setIndicationTypes swaps the list, so the
		// view keeps showing the old one.
		return Collections.unmodifiableList(this.indicationTypes);
	}

	/**
	 * Gets the default {@link IIndicationType} list. Locks this object so as to prevent later modifications (mainly when the list is used
	 * for data loading).
	 *
	 * @return the default default list of {@link IIndicationType}
	 */
	synchronized List<IIndicationType> getAndLockIndicationTypes() {
		// Locking cannot be undone; every later setIndicationTypes throws
		// UnsupportedOperationException.
		this.locked = true;
		// The internal mutable list itself is returned, not a copy or read-only view.
		return this.indicationTypes;
	}

	/**
	 * Checks whether or not this {@link IIndicationType} can still be modified.
	 *
	 * @throws UnsupportedOperationException if this instance is locked
	 */
	private void checkModification() {
		if(this.locked) {
			throw new UnsupportedOperationException("The object is locked");
		}
	}
}
