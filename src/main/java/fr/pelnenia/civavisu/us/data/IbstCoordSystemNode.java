/*
 * Exposes one of two coordinate-system nodes as its own instance: the ray-path node when the plan
 * node holds RAYPATH, the specimen node otherwise. It listens to the plan node and to the node it
 * currently follows. When the plan content changes, it moves its listener to the newly chosen node
 * and cancels its instance. Every other event goes to the superclass handling.
 */
package fr.pelnenia.civavisu.us.data;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.data.curseur.ICoordSystemNode;
import fr.pelnenia.civavisu.src.ibst.EPlan;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.beans.PropertyChangeEvent;

/**
 * Note: Donnée implémentant le matériau
 */
public final class IbstCoordSystemNode extends ADataNode implements ICoordSystemNode {

    private final IROValueNode<EPlan> planNode;
    private final IInstanceNode<IValuedInstance<CoordSystemImm>> rayPathCoordSystemNode;
    private final IInstanceNode<IValuedInstance<CoordSystemImm>> specimenCoordSystemNode;
    /**
     * Node currently followed; of the two candidates, only this one is listened to.
     */
    private IInstanceNode<IValuedInstance<CoordSystemImm>> refCoordSystemNode = null;

    public IbstCoordSystemNode(IROValueNode<EPlan> planNode, IInstanceNode<IValuedInstance<CoordSystemImm>> rayPathCoordSystemNode, IInstanceNode<IValuedInstance<CoordSystemImm>> specimenCoordSystemNode) {
        this.planNode = planNode;
        this.rayPathCoordSystemNode = rayPathCoordSystemNode;
        this.specimenCoordSystemNode = specimenCoordSystemNode;
        refCoordSystemNode = this.planNode.getValue() == EPlan.RAYPATH ? this.rayPathCoordSystemNode : this.specimenCoordSystemNode;
        listenTo(this.planNode);
        listenTo(refCoordSystemNode);
    }

    @Override
    public final IValuedInstance<CoordSystemImm> getInstance() throws UnavailableInstanceException {
        // Returns null instead of throwing when the followed node is missing or not valid, so
        // callers must test for null.
        return (refCoordSystemNode != null && refCoordSystemNode.isValid()) ? refCoordSystemNode.getInstance() : null;
    }

    private void setReferenceNode(IInstanceNode<IValuedInstance<CoordSystemImm>> newRefNode) {
        // Choosing the same node again does nothing, so no cancel is raised.
        if (newRefNode != refCoordSystemNode) {
            IInstanceNode<IValuedInstance<CoordSystemImm>> oldRefNode = refCoordSystemNode;
            // Listening stops on the old node before the switch, so its later events no longer
            // reach this node.
            stopListening(oldRefNode);
            refCoordSystemNode = newRefNode;
            listenTo(newRefNode);
            cancelInstance();
        }
    }

    @Override
    protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
        Object evtsrc = evt.getSource();
        String prop = evt.getPropertyName();
        // Plan changes are handled here and returned early, so they never reach the superclass.
        if ( (evtsrc == planNode) && (prop == "DataNodeContent") ) {
            setReferenceNode(planNode.getValue() == EPlan.RAYPATH ? rayPathCoordSystemNode : specimenCoordSystemNode);
            return;
        }
        super.handlePropertyChangeEvent(evt);
    }
}
