/*
 * Builds projectors that place each acquisition at the start of one ray segment, and wraps this
 * factory in the same two dataflow nodes as the other projector factories. The segment number is
 * read from the source once, when the factory is constructed. For each acquisition, the projector
 * converts its numeric id into I, B, S and T indices, looks up the matching 3D ray path, and
 * writes either the planar (x, y) start point or an angle-and-height pair into the supplied
 * Point2D. InstanceNode builds the factory synchronously, while Node defers it until the
 * asynchronous context has a value.
 */
package fr.pelnenia.visudck.us.ibst.graph.fact;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.mt.common.algo.IProjector;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndexationTool;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndices;
import fr.pelnenia.civavisu.us.common.algo.APseudoProjector;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.visudck.us.ibst.data.algo.AProjectorFactoryInstanceNode;
import fr.pelnenia.visudck.us.ibst.data.algo.AProjectorFactoryNode;
import fr.pelnenia.visudck.us.ibst.data.algo.IProjectorFactory;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.asynchvaluenode.AAsynchValuedInstance;
import fr.pelnenia.xtools.dn.asynchvaluenode.IAsynchValuedInstance;
import fr.pelnenia.xtools.progressstatus.IProgressStatusModel;

import java.awt.geom.Point2D;

public class PseudoProjectorFactory implements IProjectorFactory {
    private final IIBSTSrc src;
    private final CoordContext context;
    private final int specimen;

    public PseudoProjectorFactory(
            final IIBSTSrc src,			
            final CoordContext context) {


        this.src = src;
        this.context = context;
        // The segment number is fixed for the factory's lifetime, so a change of input segment on
        // the source takes effect only through a new factory, as the nodes create.
        this.specimen = src.getNumInputSegment();
    }

    @Override
    public IProjector<DataAcquisition> buildProjector()
            throws InterruptedException {

        final double tmpDepthRef = this.src.getUserBoundsReference().getDepthRef();
        // The geometry counts as cylindric only when the radius is finite, and the same flag later
        // selects how each point is mapped.
        final boolean isCylindric = Double.isFinite(this.src.getGeomCylRadius());
        final boolean isExternal = true;
        final boolean isSide = false;

        return new APseudoProjector(this.context, tmpDepthRef, isCylindric, isExternal) {

            // The indexation tool is fetched once per projector and reused for every acquisition.
            private final IBSTIndexationTool indexTool = PseudoProjectorFactory.this.src.getIndexationTool();

            @Override
            protected void updatePseudoPosition(
					final DataAcquisition data, 
					final Point2D point2d) 
                    throws InterruptedException {

                // Decodes the acquisition's flat id into the four indices that address its ray
                // path on the source.
                final IBSTIndices indices = this.indexTool.getIndicesFromIndex(data.getNumId());
                final RayPath3D ray = PseudoProjectorFactory.this.src.getRayPath3D(
                        indices.getI(),
                        indices.getB(),
                        indices.getS(),
                        indices.getT());
                // Only a segment number greater than the ray's segment count yields an unplaceable
                // point, marked NaN on both axes. Lower values read that segment's start
                // coordinates.
                if (PseudoProjectorFactory.this.specimen > ray.getNbSegments()) {
                    point2d.setLocation(Double.NaN, Double.NaN);
                } else {
                    final double x = ray.startX(PseudoProjectorFactory.this.specimen);
                    final double y = ray.startY(PseudoProjectorFactory.this.specimen);
                    final double z = ray.startZ(PseudoProjectorFactory.this.specimen);
                    if (!isCylindric) {
                        point2d.setLocation(x, y);
                    } else {
                        // In cylindric mode, X becomes the angle atan2(-x, -z) around the Y axis,
                        // in radians within [-π, π], and Y stays the height. For example, x = 1
                        // and z = 0 give atan2(-1, -0.0) = -π/2.
                        point2d.setLocation(Math.atan2(-x, -z), y);
                    }
                }
            }
        };
	}

    /**
     * Synchronous wrapper: the factory, and with it the segment number, is built from the source
     * and context available when newInstance runs.
     */
    public static class InstanceNode extends AProjectorFactoryInstanceNode {

		/**
         * Constructor.
         *
		 * @param srcNode The src.
		 * @param ctxNode The context.
		 */
		public InstanceNode(
				final IIBSTSrcNode srcNode,
				final IROValueNode<CoordContext> ctxNode) {
			super(srcNode, ctxNode);
		}

		@Override
		protected IProjectorFactory newInstance()
				throws UnavailableInstanceException {
	
			final IIBSTSrc src = this.getSrcNode().getInstance();
	
			final CoordContext ctxtInstance = this.getCoordContextNode().getValue();
	
			return new PseudoProjectorFactory(src, ctxtInstance);
		}
	}

    /**
     * Asynchronous wrapper: a new ProjectorFactoryInstance is published after each transaction and
     * builds the factory only once the context value is fetched.
     */
    public static class Node extends AProjectorFactoryNode {

        /**
         * Constructor.
         *
         * @param srcNode The src node.
         * @param ctxNode The context node.
         */
        public Node(
                final IIBSTSrcNode srcNode,
                final IROValueNode<IAsynchValuedInstance<CoordContext>> ctxNode) {
            super(srcNode, ctxNode);
        }

        @Override
        protected void postProcessTransaction()
				throws UnavailableValueException, InterruptedException {
	
			final IIBSTSrc src = this.getSrcNode().getInstance();
			final IAsynchValuedInstance<CoordContext> ctxtInstance = this.getCoordContextNode().getValue();
			// The empty name is never used, because the constructor passes a fixed label to super.
			this.changeCurrentValue(new ProjectorFactoryInstance("", src, ctxtInstance));
		}

        public class ProjectorFactoryInstance extends AAsynchValuedInstance<IProjectorFactory> {

            private final IIBSTSrc src;
            private final IAsynchValuedInstance<CoordContext> ctxtInstance;
    
            public ProjectorFactoryInstance(
                    final String name,
                    final IIBSTSrc src,
                    final IAsynchValuedInstance<CoordContext> ctxtInstance) {
                super("PseudoProjectorFactoryInstance");
    
                this.src = src;
                this.ctxtInstance = ctxtInstance;
    
                // The context instance is registered as a dependency before any value is computed.
                this.addDependency(ctxtInstance);
            }
    
            @Override
            protected IProjectorFactory computeValue(
                    final IProgressStatusModel progressModel)
                    throws InterruptedException {
    
                // Fetches the context synchronously with this instance as client. The factory is
                // then built, reading the segment number from the source captured at transaction
                // time.
                final CoordContext ctxt = this.ctxtInstance.getSynchValueFromClientInstance(this);
    
                return new PseudoProjectorFactory(this.src, ctxt);
            }
        }
    }
}
