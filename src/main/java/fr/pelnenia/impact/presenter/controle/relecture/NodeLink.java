/*
 * One-way link that copies the source node's value into the target node when the link is made and
 * on every later value change of the source. Writes to the target are not sent back, and unlink
 * stops the copying.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class NodeLink<T>
{
    private final IRONode<T> sourceNode;

    private final PropertyChangeListener listener;

    private NodeLink(IRONode<T> sourceNode, PropertyChangeListener listener)
    {
        this.sourceNode = sourceNode;
        this.listener = listener;

        sourceNode.addPropertyChangeListener("value", listener);
    }

    public static <T> NodeLink<T> link(final IRONode<T> sourceNode, final INode<T> targetNode)
    {
        PropertyChangeListener listener = new PropertyChangeListener()
        {
            @Override
            public void propertyChange(PropertyChangeEvent evt)
            {
                targetNode.setValue(sourceNode.getValue());
            }
        };
        // Called by hand with a null event, which the listener ignores, so the target matches the
        // source before registration.
        listener.propertyChange(null); // Synchronization

        return new NodeLink<T>(sourceNode, listener);
    }

    public void unlink()
    {
        sourceNode.removePropertyChangeListener("value", listener);
    }
}
