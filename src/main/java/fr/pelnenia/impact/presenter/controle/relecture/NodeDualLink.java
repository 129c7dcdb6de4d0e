/*
 * Keeps two nodes equal in both directions: a change of value on either node is copied to the
 * other. A shared Lock flag is set while one copy runs, so the write to the other node, which
 * fires that node's own listener, does not bounce back and loop. When the link is made, the source
 * value is copied to the target once, and unlink removes both listeners.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class NodeDualLink<T>
{
    private final IRONode<T> sourceNode, targetNode;

    private final PropertyChangeListener sourceNodeListener, targetNodeListener;

    private NodeDualLink(IRONode<T> sourceNode, PropertyChangeListener sourceNodeListener,
                         IRONode<T> targetNode, PropertyChangeListener targetNodeListener)
    {
        this.sourceNode = sourceNode;
        this.sourceNodeListener = sourceNodeListener;
        this.targetNode = targetNode;
        this.targetNodeListener = targetNodeListener;

        sourceNode.addPropertyChangeListener("value", sourceNodeListener);
        targetNode.addPropertyChangeListener("value", targetNodeListener);
    }

    public static <T> NodeDualLink<T> link(final INode<T> sourceNode, final INode<T> targetNode)
    {
        final Lock lock = new Lock();

        PropertyChangeListener sourceListener = new PropertyChangeListener()
        {
            @Override
            public void propertyChange(PropertyChangeEvent evt)
            {
                if (!lock.isLocked())
                {
                    lock.setLocked(true);
                    // Breaks potential listening of target node
                    targetNode.setValue(sourceNode.getValue());
                    lock.setLocked(false);
                }
            }
        };
        // Copies the source value into the target before any listener is registered, so the target
        // starts out equal and the copy raises no echo.
        sourceListener.propertyChange(null); // Synchronization

        PropertyChangeListener targetListener = new PropertyChangeListener()
        {
            @Override
            public void propertyChange(PropertyChangeEvent evt)
            {
                if (!lock.isLocked())
                {
                    lock.setLocked(true);
                    // Breaks potential listening of source node
                    sourceNode.setValue(targetNode.getValue());
                    lock.setLocked(false);
                }
            }
        };

        return new NodeDualLink<T>(sourceNode, sourceListener, targetNode, targetListener);
    }

    /**
     * Both listeners are removed; the nodes then keep their last values and stop following each
     * other.
     */
    public void unlink()
    {
        sourceNode.removePropertyChangeListener("value", sourceNodeListener);
        targetNode.removePropertyChangeListener("value", targetNodeListener);
    }

    /**
     * Plain mutable flag shared by the two listeners of one link. It is not synchronized, so it
     * only stops re-entry within a single call chain.
     */
    private static class Lock
    {
        private boolean locked;

        public boolean isLocked()
        {
            return locked;
        }

        public void setLocked(boolean locked)
        {
            this.locked = locked;
        }
    }
}
