/*
 * Turns persistence on the owner's scan view on or off from a boolean node. The view is captured
 * once, and only if it implements IViewPersistence; otherwise the node still toggles but nothing
 * reaches a view. Update starts persistence on true, and stops and resets it on false. Disabling
 * the service forces the node to false, so the same listener path switches persistence off.
 */
package fr.pelnenia.impact.scanServices;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.vue.common.IViewPersistence;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class PersistenceActivationScanService extends ScanService {

    private final IViewPersistence<?> serviceImpactSupport;

    private final INode<Boolean> activationNode;

    private final PropertyChangeListener activationListener;

    public PersistenceActivationScanService(IScanLayeredPane owner, INode<Boolean> activationNode, IRONode<Boolean> enableNode) {
        super(owner, enableNode);

        // Read only at construction; a scan view set on the owner later is not seen by this
        // service.
        serviceImpactSupport = owner.getScanView() instanceof IViewPersistence ? (IViewPersistence<?>) owner.getScanView() : null;

        this.activationNode = activationNode;

        activationListener = new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                update();
            }
        };

        activationNode.addPropertyChangeListener("value", activationListener);

        update();

        SwitchAction<Boolean> action = new SwitchAction<Boolean>(activationNode, new Boolean[] { false, true });

        setServiceAction(action);
    }

    public INode<Boolean> getActivationNode() {
        return activationNode;
    }

    private void update() {
        if (activationNode.getValue() != null) {
            if (activationNode.getValue()) {
                if (serviceImpactSupport != null) {
                    serviceImpactSupport.startPersistence();
                }
            } else {
                if (serviceImpactSupport != null) {
                    serviceImpactSupport.stopPersistence();
                    // Reset follows stop, so turning persistence off also clears what was
                    // persisted rather than only halting it.
                    serviceImpactSupport.resetPersistence();
                }
            }

            if (getOwner() != null && getOwner().findService(PersistenceActivationScanService.class) == this) {
                getOwner().updateService(this);
            }
        }
    }

    @Override
    protected void onEnableChange(boolean enabled) {
        super.onEnableChange(enabled);
        if (!enabled) {
            // Going through the node rather than calling the view keeps the node, the toggle state
            // and the view in step.
            activationNode.setValue(false);
        }
    }

    @Override
    protected void uninstallInternal() {
        activationNode.removePropertyChangeListener("value", activationListener);
    }

    @Override
    public EnumServiceType getEnumServiceType() {
        return EnumServiceType.PersistenceActivation;
    }
}
