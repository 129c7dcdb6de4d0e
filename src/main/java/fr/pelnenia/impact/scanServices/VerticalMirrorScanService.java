/*
 * Adds a scan-pane action that calls yMirror on the object getService returns, which negates the
 * second row of the scan transform matrix.
 */
package fr.pelnenia.impact.scanServices;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class VerticalMirrorScanService extends ATransformScanService {

    public VerticalMirrorScanService(IScanLayeredPane scanLayeredPane, ScanTransformNode scanTransformNode,
    		final IRONode<Boolean> enable, final IActivity activity) {
        super(scanLayeredPane, scanTransformNode, enable, activity);

        //initialisation du serviceAction
        this.setServiceAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // The scan view's own update then follows from the changed coefficient nodes.
                getService().yMirror();
            }
        });
    }

    @Override
    public EnumServiceType getEnumServiceType() {
        return ScanService.EnumServiceType.VerticalMirror;
    }
}
