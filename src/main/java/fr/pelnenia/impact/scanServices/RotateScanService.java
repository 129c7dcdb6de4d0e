/*
 * Rotates the scan: each trigger of the action calls rotate on the transform service that
 * ATransformScanService builds from the constructor arguments.
 */
package fr.pelnenia.impact.scanServices;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class RotateScanService extends ATransformScanService {

    public RotateScanService(IScanLayeredPane owner, ScanTransformNode scanTransformNode, IRONode<Boolean> enableNode, IActivity activity) {
        super(owner,scanTransformNode,enableNode,activity);

        final Action action = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                // No rotation state is kept here; each trigger is one rotate call.
                getService().rotate();
            }
        };
        setServiceAction(action);
    }

    @Override
    public EnumServiceType getEnumServiceType() {
        return EnumServiceType.Rotate;
    }
}
