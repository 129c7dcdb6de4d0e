/*
 * Plays the same role as the instance-node variant, but as a read-only value node. Its value is an
 * asynchronously valued projector factory, fed by a coordinate context node that is itself
 * asynchronous. Construction listens to both inputs and cancels the instance. Ray path, frame,
 * grid and signal data changes from the source node cancel it again before base handling, and
 * every transaction end throws UnavailableInstanceException.
 */
package fr.pelnenia.visudck.us.ibst.data.algo;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.asynchvaluenode.IAsynchValuedInstance;

import java.beans.PropertyChangeEvent;

public abstract class AProjectorFactoryNode extends AROValueNode<IAsynchValuedInstance<IProjectorFactory>> {

    public AProjectorFactoryNode(IIBSTSrcNode srcNode, IROValueNode<IAsynchValuedInstance<CoordContext>> ctxNode) {
        this.srcNode = srcNode;
        this.ctxNode = ctxNode;
        listenTo(srcNode);
        listenTo(ctxNode);
        cancelInstance();
    }

    protected final IIBSTSrcNode getSrcNode() {
        return srcNode;
    }

    protected final IROValueNode<IAsynchValuedInstance<CoordContext>> getCoordContextNode() {
        return ctxNode;
    }

    public void handlePropertyChangeEvent(PropertyChangeEvent evt) {
        if (evt != null) {
            Object evtsrc = evt.getSource();
            String propnam = evt.getPropertyName();
            // Only events whose source is the source node itself can trigger the cancel; context
            // events go straight to the base handler.
            if (evtsrc == getSrcNode() &&
                (propnam == "RayPathChange" || propnam == "FrameChange" ||
                 propnam == "GridChange" || propnam == "SignalDataChange")) {
                cancelInstance();
            }
        }
        super.handlePropertyChangeEvent(evt);
    }

    /**
     * No value is computed when a transaction ends; every call throws
     * UnavailableInstanceException.
     */
    protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
        throw new UnavailableInstanceException();
    }

    private final IIBSTSrcNode srcNode;
    private final IROValueNode<IAsynchValuedInstance<CoordContext>> ctxNode;
}
