/*
 * Scan service that lets the user choose how many cursors to use by cycling an integer node
 * through 0, 1, 2 and 3. A listener on the node's value asks the owner to refresh this service on
 * each change, and uninstall removes that listener. Only the owner is passed to the base class,
 * with no enable node.
 */
package fr.pelnenia.impact.scanServices;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * CursorCountService
 */
public class CursorCountService extends ScanService
{
    // Variables

    private final INode<Integer> cursorCountNode;
    private final PropertyChangeListener cursorCountListener;

    // Constructors

    public CursorCountService(
            final IScanLayeredPane owner,
            final INode<Integer> cursorCountNode)
    {
        super(owner);
        this.cursorCountNode = cursorCountNode;
        cursorCountListener = new PropertyChangeListener()
        {

            @Override
            public void propertyChange(final PropertyChangeEvent evt)
            {
                update();
            }
        };
        cursorCountNode.addPropertyChangeListener("value", cursorCountListener);
        // Sends the current count to the owner once during construction.
        update();
        setServiceAction(new SwitchAction<>(cursorCountNode, new Integer[]{0, 1, 2, 3}));
    }

    // Utils

    private final void update()
    {
        // No refresh happens for a null count or a missing owner, and none happens when the owner
        // resolves a different CursorCountService instance.
        if (cursorCountNode.getValue() != null && getOwner() != null && getOwner().findService(CursorCountService.class) == this)
        {
            getOwner().updateService(this);
        }
    }

    @Override
    protected void uninstallInternal()
    {
        cursorCountNode.removePropertyChangeListener("value", cursorCountListener);
    }

    @Override
    public EnumServiceType getEnumServiceType()
    {
        return EnumServiceType.CursorCount;
    }
}
