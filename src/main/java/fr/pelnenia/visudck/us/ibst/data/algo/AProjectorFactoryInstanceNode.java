/*
 * Provides an IProjectorFactory instance that depends on an IBST source node and a coordinate
 * context node. It listens to both nodes and starts with its instance cancelled. It also cancels
 * the instance when the source node reports a ray path, frame, grid or signal data change, before
 * passing every event to the base handler.
 */
package fr.pelnenia.visudck.us.ibst.data.algo;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;

import java.beans.PropertyChangeEvent;

public abstract class AProjectorFactoryInstanceNode extends AInstanceNode<IProjectorFactory> {

    public AProjectorFactoryInstanceNode(IIBSTSrcNode srcNode, IROValueNode<CoordContext> ctxNode) {
        this.srcNode = srcNode;
        this.ctxNode = ctxNode;
        listenTo(srcNode);
        listenTo(ctxNode);
        cancelInstance();
    }

    protected final IIBSTSrcNode getSrcNode() {
        return srcNode;
    }

    protected final IROValueNode<CoordContext> getCoordContextNode() {
        return ctxNode;
    }

    public void handlePropertyChangeEvent(PropertyChangeEvent evt) {
        if (evt != null) {
            Object evtsrc = evt.getSource();
            String propnam = evt.getPropertyName();
            // Events from the context node, or with any other property name, only reach the base
            // handler and do not cancel here.
            if (evtsrc == getSrcNode() &&
                (propnam == "RayPathChange" || propnam == "FrameChange" ||
                 propnam == "GridChange" || propnam == "SignalDataChange")) {
                cancelInstance();
            }
        }
        super.handlePropertyChangeEvent(evt);
    }

    private final IIBSTSrcNode srcNode;
    private final IROValueNode<CoordContext> ctxNode;
}
