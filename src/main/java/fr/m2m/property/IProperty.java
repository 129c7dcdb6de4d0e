/*
 * Contract for reading, writing and observing one property, of value type V, on a source object of
 * type S.
 */
package fr.m2m.property;

import java.beans.PropertyChangeListener;

public interface IProperty<S, V> {
	boolean isReadable(S src);
	boolean isWritable(S src);
	V getValue(S src);
	void setValue(S src, V value);
	void addPropertyChangeListener(S src, PropertyChangeListener listener);
	void removePropertyChangeListener(S src, PropertyChangeListener listener);
}
