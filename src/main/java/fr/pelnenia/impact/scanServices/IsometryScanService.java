/*
 * Drives the orthogonal display of the owner's scan view from a boolean node. The SwitchAction
 * cycles the node between false and true, and a "value" listener runs update. Update sends ORTHO
 * or NOT_ORTHO to the view's AVueOrthoService and then refreshes the owner. The constructor runs
 * update once, so the view matches the node's starting value.
 */
package fr.pelnenia.impact.scanServices;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.OrthoViewState;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.stateservice.linkedstate.AVueOrthoService;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class IsometryScanService extends ScanService {

    private final INode<Boolean> isometryNode;

    private final PropertyChangeListener isometryListener;

    public IsometryScanService(IScanLayeredPane owner, INode<Boolean> isometryNode, IRONode<Boolean> enableNode) {
        super(owner, enableNode);

        this.isometryNode = isometryNode;

        isometryListener = new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                update();
            }
        };

        isometryNode.addPropertyChangeListener("value", isometryListener);

        update();

        SwitchAction<Boolean> action = new SwitchAction<Boolean>(isometryNode, new Boolean[] { false, true });

        setServiceAction(action);
    }

    /**
     * A value change on this node reaches the scan view through the registered listener.
     */
    public INode<Boolean> getIsometryNode() {
        return isometryNode;
    }

    private void update() {
        Boolean isometry = isometryNode.getValue();
        // A null value, a missing owner or a missing scan view makes update do nothing, so a view
        // attached later is only aligned on the next change of the node.
        if (isometry != null && getOwner() != null && getOwner().getScanView() != null) {
            AVueOrthoService serviceCivaSupport = getOwner().getScanView().getServiceComponent(AVueOrthoService.class);
            if (serviceCivaSupport != null) {
                if (isometry)
                    serviceCivaSupport.execute(OrthoViewState.ORTHO);
                else
                    serviceCivaSupport.execute(OrthoViewState.NOT_ORTHO);

                // The owner refresh happens only when the ortho service exists and this is the
                // instance the owner returns for this class.
                if (getOwner().findService(IsometryScanService.class) == this) {
                    getOwner().updateService(this);
                }
            }
        }
    }

    @Override
    protected void uninstallInternal() {
        isometryNode.removePropertyChangeListener("value", isometryListener);
    }

    @Override
    public EnumServiceType getEnumServiceType() {
        return EnumServiceType.Isometry;
    }
}
