/*
 * Exposes a boolean graphic-visibility node as a two-state toggle. The SwitchAction steps the node
 * between false and true. A listener on the node's "value" property asks the owning pane to
 * refresh this service, and uninstallInternal removes that listener again.
 */
package fr.pelnenia.impact.scanServices;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class GraphicVisibilityService extends ScanService {

    private final INode<Boolean> graphicVisibleNode;

    private final PropertyChangeListener graphicVisibleListener;

    public GraphicVisibilityService(IScanLayeredPane owner, INode<Boolean> graphicVisibleNode) {
        super(owner);

        this.graphicVisibleNode = graphicVisibleNode;

        graphicVisibleListener = new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                update();
            }
        };

        graphicVisibleNode.addPropertyChangeListener("value", graphicVisibleListener);

        update();

        final SwitchAction<Boolean> action = new SwitchAction<Boolean>(graphicVisibleNode, new Boolean[] { false, true });

        setServiceAction(action);
    }

    @Override
    protected void uninstallInternal() {
        graphicVisibleNode.removePropertyChangeListener("value", graphicVisibleListener);
    }

    private void update() {
        if (graphicVisibleNode.getValue() != null) {
            // The owner is refreshed only when it has a value to show and this instance is the one
            // it returns for the class, so a second or detached instance never pushes its state.
            if (getOwner() != null && getOwner().findService(GraphicVisibilityService.class) == this) {
                getOwner().updateService(this);
            }
        }
    }

    @Override
    public EnumServiceType getEnumServiceType() {
        return EnumServiceType.GraphicVisibility;
    }
}
