/*
 * Package-private scan service that toggles a boolean activation node for the DAC display. The
 * base class also receives an enable node and a visibility node. A change to the activation value
 * makes the owner refresh this service, provided it is the DacGrObjDisplayerScanService the owner
 * finds. The listener is removed on uninstall.
 */
package fr.pelnenia.impact.scanServices;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * DacGrObjDisplayerScanService
 */
class DacGrObjDisplayerScanService extends ScanService
{
    // Variables

    private final INode<Boolean> activationNode;
    private final PropertyChangeListener activationListener;
    private final RafaleNode rafaleNode;

    // Constructors

    public DacGrObjDisplayerScanService(
            final IScanLayeredPane owner,
            final RafaleNode rafaleNode,
            final INode<Boolean> activationNode,
            final IRONode<Boolean> enableNode,
            final IRONode<Boolean> visibleNode)
    {
        super(owner, enableNode, visibleNode);
        this.rafaleNode = rafaleNode;
        this.activationNode = activationNode;
        this.activationListener = new PropertyChangeListener()
        {
            @Override
            public void propertyChange(final PropertyChangeEvent evt)
            {
                update();
            }
        };
        this.activationNode.addPropertyChangeListener("value", this.activationListener);
        // An initial refresh sends an activation value that was set before construction to the
        // owner.
        update();
        // The action cycles activation between false and true, and each resulting change comes
        // back through the listener.
        setServiceAction(new SwitchAction<>(activationNode, new Boolean[]{Boolean.FALSE, Boolean.TRUE}));
    }

    // Utils

    private void update()
    {
        // A null activation, a missing owner, or a different registered instance each skip the
        // refresh.
        if (this.activationNode.getValue() != null && getOwner() != null && getOwner().findService(DacGrObjDisplayerScanService.class) == this)
        {
            getOwner().updateService(this);
        }
    }

    @Override
    protected void uninstallInternal()
    {
        this.activationNode.removePropertyChangeListener("value", this.activationListener);
    }

    @Override
    public EnumServiceType getEnumServiceType()
    {
        return EnumServiceType.DacDisplay;
    }

}
