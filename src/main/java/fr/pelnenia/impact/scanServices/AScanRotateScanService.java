/*
 * Scan service of type Rotate whose action rotates the transform held by the inherited
 * TransformService, and turns it the other way when that service reports reverse mode. The parent
 * builds the TransformService before the action is set, so the action always has a service to
 * call.
 */
package fr.pelnenia.impact.scanServices;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class AScanRotateScanService extends ATransformScanService
{
    // Methods

    @Override
    public EnumServiceType getEnumServiceType()
    {
        return EnumServiceType.Rotate;
    }

    // Constructors

    public AScanRotateScanService(
            final IScanLayeredPane owner,
            final ScanTransformNode scanTransformNode,
            final IRONode<Boolean> enableNode,
            final IActivity activity)
    {
        super(owner, scanTransformNode, enableNode, activity);
        setServiceAction(new AbstractAction()
        {
            @Override
            public void actionPerformed(final ActionEvent e)
            {
                // isReverse is read on every trigger, so a change of direction applies to the next
                // action without rebuilding this service.
                if (getService().isReverse())
                {
                    getService().rotateReverse();
                }
                else
                {
                    getService().rotate();
                }
            }
        });
    }
}
