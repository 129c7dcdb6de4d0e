/*
 * Provides one shared, unchangeable empty list node: it returns null for any element, ignores
 * writes and drops every listener registration, since its content never changes.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.ObservableListCore;

import java.beans.PropertyChangeListener;

import javafx.beans.InvalidationListener;
import javafx.beans.value.ChangeListener;

/**
 * Définit la liste vide.
 *
 * @param <T> le type des éléments de la liste
 */
public class EmptyListNode<T> extends AListNode<T> {

    /**
     * A single instance serves every element type; the unchecked cast in get() is harmless because
     * no element of type T is ever stored or returned.
     */
    private static final EmptyListNode<?> INSTANCE = new EmptyListNode<>();

    public static <T> EmptyListNode<T> get() {
        return (EmptyListNode<T>) INSTANCE;
    }

    private EmptyListNode() {
        super(NodeFactory.getInstance().createExternalNode(0, false));
    }

    @Override
    protected T computeValueAt(int index) {
        return null;
    }

    @Override
    public void setValueAt(int index, T value) {
    }

    /**
     * Listeners are not kept, since this list never fires a change.
     */
    @Override
    public void addListener(InvalidationListener invalidationListener) {
    }

    @Override
    public void removeListener(InvalidationListener invalidationListener) {
    }

    @Override
    public void addListener(ChangeListener<? super ObservableListCore<T>> changeListener) {
    }

    @Override
    public void removeListener(ChangeListener<? super ObservableListCore<T>> changeListener) {
    }

    @Override
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
    }

    @Override
    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
    }
}
