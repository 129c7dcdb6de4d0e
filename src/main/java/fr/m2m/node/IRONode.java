package fr.m2m.node;

import java.beans.PropertyChangeListener;

import javafx.beans.InvalidationListener;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * <p> Title: Interface Node for Read-Only Nodes Interface </p>
 * Read-Only Node to hold a value.
 *
 * @param <T>
 *            Type of the value stored in this node.
 */
public interface IRONode<T>
	extends ObservableValue<T>
{
	/**
	 * Fired with null values as a change starts; dependents mark themselves invalid.
	 */
	String PN_PREINVALIDATION = "preInvalidation";
	/**
	 * Fired after the pre-invalidation has spread; invalidation listeners hear this one.
	 */
	String PN_INVALIDATION = "invalidation";
	/**
	 * Fired only when a recomputed value differs from the previous one.
	 */
	String PN_VALUE = "value";

	void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

	@Override
	void addListener(ChangeListener<? super T> listener);

	@Override
	void addListener(InvalidationListener listener);

	void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);

	@Override
	void removeListener(ChangeListener<? super T> listener);

	@Override
	void removeListener(InvalidationListener listener);

	/**
	 * Returns the value stored in this node.
	 *
	 * @return The stored value.
	 */
	@Override
	T getValue();
}
