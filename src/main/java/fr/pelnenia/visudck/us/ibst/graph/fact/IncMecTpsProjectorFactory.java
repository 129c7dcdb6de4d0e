/*
 * Builds projectors that place each DataAcquisition at its incr value on X and its time of flight
 * on Y, and wraps this factory in two dataflow nodes. buildProjector reads the depth reference and
 * the cylinder radius from the source once, then returns an anonymous AProjectorNonVrai that
 * supplies the coordinates and the envelope per acquisition. InstanceNode builds a factory
 * directly from a source node and a context value. Node instead publishes, after each transaction,
 * an asynchronous instance that fetches the context and only then builds the factory.
 */
package fr.pelnenia.visudck.us.ibst.graph.fact;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.mt.common.algo.IProjector;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.us.common.algo.AProjectorNonVrai;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.visudck.us.ibst.data.algo.AProjectorFactoryInstanceNode;
import fr.pelnenia.visudck.us.ibst.data.algo.AProjectorFactoryNode;
import fr.pelnenia.visudck.us.ibst.data.algo.IProjectorFactory;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.asynchvaluenode.AAsynchValuedInstance;
import fr.pelnenia.xtools.dn.asynchvaluenode.IAsynchValuedInstance;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;
import fr.pelnenia.xtools.geom.g2d.Vector2d;
import fr.pelnenia.xtools.progressstatus.IProgressStatusModel;

public class IncMecTpsProjectorFactory implements IProjectorFactory {
    private final IIBSTSrc src;
    private final CoordContext context;

    public IncMecTpsProjectorFactory(
            final IIBSTSrc src,
            final CoordContext context) {


        this.src = src;
        this.context = context;
    }

    @Override
    public IProjector<DataAcquisition> buildProjector()
            throws InterruptedException {

        final double tmpDepthRef = this.src.getUserBoundsReference().getDepthRef();
        // The geometry counts as cylindric only when the radius is a finite number, so an infinite
        // or NaN radius selects the planar case.
        final boolean isCylindric = Double.isFinite(this.src.getGeomCylRadius());
        // This projector always passes true for the external flag.
        final boolean isExternal = true;

        return new AProjectorNonVrai(this.context, tmpDepthRef, isCylindric, isExternal) {

            @Override
            protected double getX(
                    final DataAcquisition data) {

                return data.incr;
            }

            @Override
            protected double getY(
                    final DataAcquisition data) {

                return data.getTof();
            }

            @Override
            protected RectangularArea internalGetEnveloppe(
                    final DataAcquisition data,
                    final RectangularArea externalBound) {
    
                // With an envelope, its bounding box is shifted so it sits at the sample's own
                // position. For example, incr 3 and tof 12.5 translate the box by (3, 12.5).
                // Without an envelope, a zero-size area at the origin is returned, whatever
                // externalBound holds.
                if (data.getEnvelop() != null) {
                    data.getEnvelop().move(data.getTof());
                    final RectangularArea area = data.getEnvelop().getBoundingBox();
                    return area.getTranslated(new Vector2d(data.incr, data.getTof()));
                }
    
                return new RectangularArea(0.0, 0.0, 0.0, 0.0);
            }
        };
	}

    /**
     * Synchronous wrapper: the factory is built from the source instance and the plain
     * CoordContext value current when newInstance runs.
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
	
			return new IncMecTpsProjectorFactory(src, ctxtInstance);
		}
	}

    /**
     * Asynchronous wrapper: the context node yields an IAsynchValuedInstance, so building the
     * factory is deferred to ProjectorFactoryInstance.computeValue.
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
			// A new instance replaces the current value after each transaction. The empty name is
			// never used, because the constructor passes a fixed label to super.
			this.changeCurrentValue(new ProjectorFactoryInstance("", src, ctxtInstance));
		}

        /**
         * Holds the source captured at transaction time and the pending context. The factory is
         * produced only when the framework calls computeValue.
         */
        public class ProjectorFactoryInstance extends AAsynchValuedInstance<IProjectorFactory> {

            private final IIBSTSrc src;
            private final IAsynchValuedInstance<CoordContext> ctxtInstance;
    
            public ProjectorFactoryInstance(
                    final String name,
                    final IIBSTSrc src,
                    final IAsynchValuedInstance<CoordContext> ctxtInstance) {
                super("IncMecTpsProjectorFactoryInstance");
    
                this.src = src;
                this.ctxtInstance = ctxtInstance;
    
                // The context instance is registered as a dependency of this instance before any
                // value is computed.
                this.addDependency(ctxtInstance);
            }
    
            @Override
            protected IProjectorFactory computeValue(
                    final IProgressStatusModel progressModel)
                    throws InterruptedException {
    
                // Obtains the context value synchronously, passing this instance as the client,
                // then builds a factory around the captured source.
                final CoordContext ctxt = this.ctxtInstance.getSynchValueFromClientInstance(this);
    
                return new IncMecTpsProjectorFactory(this.src, ctxt);
            }
        }
    }
}
