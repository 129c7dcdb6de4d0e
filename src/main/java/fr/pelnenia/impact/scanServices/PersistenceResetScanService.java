/*
 * One-shot action that clears persistence on the owner's scan view when that view implements
 * IViewPersistence. The view is captured once at construction. Disabling the service triggers the
 * same reset.
 */
package fr.pelnenia.impact.scanServices;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.vue.common.IViewPersistence;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class PersistenceResetScanService extends ScanService {

    private final IViewPersistence<?> serviceImpactSupport;

    public PersistenceResetScanService(IScanLayeredPane owner, IRONode<Boolean> enableNode) {
        super(owner, enableNode);

        serviceImpactSupport = owner.getScanView() instanceof IViewPersistence ? (IViewPersistence<?>) owner.getScanView() : null;

        Action action = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // With a view that does not implement IViewPersistence, triggering the action does
                // nothing.
                if (serviceImpactSupport != null) {
                    serviceImpactSupport.resetPersistence();
                }
            }
        };

        setServiceAction(action);
    }

    @Override
    protected void uninstallInternal() {
    }

    @Override
    protected void onEnableChange(boolean enabled) {
        super.onEnableChange(enabled);
        // Only the change to disabled resets; enabling leaves persisted data untouched.
        if (!enabled) {
            if (serviceImpactSupport != null) {
                serviceImpactSupport.resetPersistence();
            }
        }
    }

    @Override
    public EnumServiceType getEnumServiceType() {
        return EnumServiceType.PersistenceReset;
    }
}
