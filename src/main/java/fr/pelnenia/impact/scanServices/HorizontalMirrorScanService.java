/*
 * Mirrors the scan horizontally: each trigger of the action calls xMirror on the transform service
 * that ATransformScanService builds from the owner, transform node, enable node and activity
 * passed to the constructor.
 */
package fr.pelnenia.impact.scanServices;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class HorizontalMirrorScanService extends ATransformScanService {

    // ===========================================
    // PUBLIC
    // ===========================================

    public HorizontalMirrorScanService(
            IScanLayeredPane owner,
            ScanTransformNode scanTransformNode,
            IRONode<Boolean> enableNode,
            IActivity activity) {
        // The superclass is set up before the action exists, and the action reaches the transform
        // only through getService when it runs.
        super(owner,scanTransformNode,enableNode,activity);

        final Action action = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                // No state is kept here; each trigger is exactly one xMirror call.
                getService().xMirror();
            }
        };
        setServiceAction(action);
    }

    @Override
    public EnumServiceType getEnumServiceType() {
        return EnumServiceType.HorizontalMirror;
    }
}
