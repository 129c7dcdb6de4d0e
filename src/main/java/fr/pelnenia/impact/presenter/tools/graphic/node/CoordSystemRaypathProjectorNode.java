/*
 * Builds a ray path projector from the coordinate system held by a coordinate-system node and
 * rebuilds it whenever that node changes. The constructor registers a listener whose transaction
 * hook invalidates this node, so the next read calls computePropertyValue again; close detaches
 * that listener. The projector is an XYRaypathProjector over a Repere3D built from the system's
 * origin and axes.
 */
package fr.pelnenia.impact.presenter.tools.graphic.node;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.data.curseur.ICoordSystemNode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.utils.raypath.projector.IRaypathProjector;
import fr.pelnenia.impact.utils.raypath.projector.XYRaypathProjector;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

public class CoordSystemRaypathProjectorNode extends AComputeNode<IRaypathProjector> {

    private final ICoordSystemNode coordSystemNode;
    private final ANodeListener coordSystemListener;

    public CoordSystemRaypathProjectorNode(ICoordSystemNode coordSystemNode) {
        super(IRaypathProjector.class);
        this.coordSystemNode = coordSystemNode;
        // The coordinate-system node is not passed to super as a dependency; this listener is the
        // only link in this class that marks the projector stale.
        coordSystemListener = new ANodeListener() {
            @Override
            protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
                CoordSystemRaypathProjectorNode.this.invalidate();
            }
        };
        coordSystemListener.listenTo(coordSystemNode);
    }

    @Override
    public void close() {
        super.close();
        coordSystemListener.stopAllListening();
    }

    @Override
    protected IRaypathProjector computePropertyValue() {
        try {
            CoordSystemImm coordSystem = coordSystemNode.getInstance().getValue();
            // Array order is the origin X0, Y0, Z0, then the U axis, then the W axis, then the V
            // axis with every component negated.
            Repere3D rep = Repere3D.fromArray(new double[] {
                    coordSystem.getX0(), coordSystem.getY0(), coordSystem.getZ0(),
                    coordSystem.getUx(), coordSystem.getUy(), coordSystem.getUz(),
                    coordSystem.getWx(), coordSystem.getWy(), coordSystem.getWz(),
                    -coordSystem.getVx(), -coordSystem.getVy(), -coordSystem.getVz()
            });
            return new XYRaypathProjector(rep);
        } catch (InterruptedException e) {
            // An interrupted read is rethrown unchecked because this override declares no checked
            // exceptions.
            throw new RuntimeException(e);
        }
    }
}
