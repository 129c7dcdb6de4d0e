/*
 * Base for scan services that wrap a TransformService, built from the owner, transform node and
 * activity during construction. Getters expose that service and its transform node. Owner changes
 * and uninstall are passed on to it, so both objects stay in step. The service type is left to
 * subclasses, and calling it here throws UnsupportedOperationException.
 */
package fr.pelnenia.impact.scanServices;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;

/**
 * ATransformScanService
 */
public class ATransformScanService extends ScanService
{
    // Variables

    private final TransformService service;

    // Methods

    public ScanTransformNode getScanTransformNode()
    {
        return service.getScanTransformNode();
    }

    @Override
    public EnumServiceType getEnumServiceType()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void uninstallInternal()
    {
        service.uninstall();
    }

    @Override
    public void setOwner(final IScanLayeredPane owner)
    {
        super.setOwner(owner);
        // The wrapped service gets the same owner right after the base class does, so the two
        // never point at different panes.
        service.setOwner(owner);
    }

    // Accessors

    public TransformService getService()
    {
        return service;
    }

    public ATransformScanService(
            final IScanLayeredPane owner,
            final ScanTransformNode scanTransformNode,
            final IRONode<Boolean> enableNode,
            final IActivity activity)
    {
        super(owner, enableNode);
        service = new TransformService(owner, scanTransformNode, activity);
    }
}
