/*
 * Keeps a snapshot of one node's value so it can later be compared with the live value or put back
 * by undo. save must come before undo, which throws otherwise, and discard drops the snapshot and
 * the saved flag together.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.Pojo;

public class BasicCloneableSupport<T> implements INodeCloneableSupport<T> {
    private final INode<T> node;

    private boolean saved;

    private T savedValue;

    public BasicCloneableSupport(final INode<T> node) {
        this.node = node;
    }

    @Override
    public void save() {
        saved = true;
        savedValue = node.cloneValue();
        // Clearing the history right after the snapshot makes the saved point the node's new
        // baseline.
        node.clearHistory();
    }

    @Override
    public void discard() {
        savedValue = null;
        saved = false;
    }

    @Override
    public boolean hasNodeValueChangedSinceSave() {
        // Always false when nothing is saved, so a node that was never saved reports no change.
        return saved && !Pojo.deepEquals(savedValue, node.getValue());
    }

    @Override
    public void undo() {
        if (saved) {
            // Restores only when the node reports a modification or its value differs deeply from
            // the snapshot, then clears history and invalidates the node.
            if (node.isModified() || hasNodeValueChangedSinceSave()) {
                node.setValue(savedValue);
                node.clearHistory();
                node.invalidate();
            }
        } else {
            throw new UnsupportedOperationException("Asking for undo() when no value has been saved.");
        }
    }

    @Override
    public boolean isEquivalentToSavedValue(final IValueComparator<T> comparator) {
        // Unlike hasNodeValueChangedSinceSave, this ignores the saved flag, so after discard the
        // comparator receives null as the saved value.
        return comparator.areEquivalent(savedValue, node.getValue());
    }
}
