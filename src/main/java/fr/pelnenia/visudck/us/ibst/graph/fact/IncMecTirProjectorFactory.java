/*
 * Builds projectors that place each IBST acquisition with its T index as X and its increment
 * position `incr` as Y. The T index is found by passing the acquisition's numeric id to the
 * source's indexation tool. buildProjector combines the stored source and coordinate context into
 * a new projector on each call. InstanceNode builds the factory directly from ready values. Node
 * publishes a ProjectorFactoryInstance whose computeValue builds the factory once the
 * asynchronously valued context can be read.
 */
package fr.pelnenia.visudck.us.ibst.graph.fact;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.mt.common.algo.IProjector;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndices;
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

/**
 * projectors factory IBST IncMec/Tir.
 * To have an instance, get {@link IncMecTirProjectorFactory.Node}
 * 
 */
public class IncMecTirProjectorFactory implements IProjectorFactory {

	private final IIBSTSrc src;
	private final CoordContext context;

	public IncMecTirProjectorFactory(final IIBSTSrc src,
			final CoordContext context) {
		this.src = src;
		this.context = context;
	}

	@Override
	public IProjector<DataAcquisition> buildProjector()
			throws InterruptedException {
		// Taken from the source's user bounds each time buildProjector runs.
		final double tmpDepthRef = this.src.getUserBoundsReference()
				.getDepthRef();
		// Only a finite cylinder radius gives cylindric geometry; a NaN or infinite radius gives
		// false.
		final boolean isCylindric = Double.isFinite(this.src.getGeomCylRadius());
		// Passed as true for every projector this factory returns.
		final boolean isExternal = true;
		return new AProjectorNonVrai(this.context, tmpDepthRef, isCylindric ,isExternal ) {

			@Override
			protected double getX(final DataAcquisition data) {
				// Each call asks the indexation tool for the indices of the acquisition's numeric
				// id; only the T component is used.
				final IBSTIndices ibstIndices = IncMecTirProjectorFactory.this.src
						.getIndexationTool().getIndicesFromIndex(data.getNumId());
				return ibstIndices.getT();
			}

			@Override
			protected double getY(final DataAcquisition data) {
				return data.incr;
			}

			@Override
			protected RectangularArea internalGetEnveloppe(
					final DataAcquisition data, final RectangularArea externalBound) {
				// The indices are fetched before the envelope check, so the lookup also happens
				// for acquisitions that get the zero-sized area.
				final IBSTIndices ibstIndices = IncMecTirProjectorFactory.this.src
						.getIndexationTool().getIndicesFromIndex(data.getNumId());
				if (data.getEnvelop() != null) {
					// The envelope is moved by the time of flight, and its bounding box is then
					// translated to (T, incr): with T 4 and incr 18, the shift is (4, 18).
					data.getEnvelop().move(data.getTof());
					final RectangularArea area = data.getEnvelop()
							.getBoundingBox();
					return area.getTranslated(new Vector2d(ibstIndices.getT(),
							data.incr));
				}
				// Returning a zero-sized area at the origin means callers never get null for an
				// acquisition without an envelope.
				return new RectangularArea(0, 0, 0, 0);
			}
		};
	}

	/**
	 * Synchronous variant: newInstance reads the source instance and current context value and
	 * builds the factory at once; it is declared to throw UnavailableInstanceException.
	 */
	public static class InstanceNode extends AProjectorFactoryInstanceNode {
		public InstanceNode(final IIBSTSrcNode srcNode,
				final IROValueNode<CoordContext> ctxNode) {
			super(srcNode, ctxNode);
		}

		@Override
		protected IProjectorFactory newInstance()
				throws UnavailableInstanceException {
			final IIBSTSrc src = this.getSrcNode().getInstance();
			final CoordContext ctxtInstance = this.getCoordContextNode()
					.getValue();
			return new IncMecTirProjectorFactory(src, ctxtInstance);
		}
	}

	public static class Node extends AProjectorFactoryNode {
		public Node(final IIBSTSrcNode srcNode,
				final IROValueNode<IAsynchValuedInstance<CoordContext>> ctxNode) {
			super(srcNode, ctxNode);
		}

		@Override
		protected void postProcessTransaction() throws UnavailableValueException,
				InterruptedException {
			// Called after each transaction: the current source is captured and a new
			// ProjectorFactoryInstance becomes the node's value, with the context left for that
			// instance to resolve.
			final IIBSTSrc src = this.getSrcNode().getInstance();
			final IAsynchValuedInstance<CoordContext> ctxtInstance = this.getCoordContextNode()
					.getValue();
			changeCurrentValue(new ProjectorFactoryInstance("", src, ctxtInstance));
		}

		public class ProjectorFactoryInstance extends
				AAsynchValuedInstance<IProjectorFactory> {
			private final IIBSTSrc src;
			private final IAsynchValuedInstance<CoordContext> ctxtInstance;

			public ProjectorFactoryInstance(final String name,
					final IIBSTSrc src,
					final IAsynchValuedInstance<CoordContext> ctxtInstance) {
				super("IncMecTirProjectorFactoryInstance");
				this.src = src;
				this.ctxtInstance = ctxtInstance;
				// Registers the context instance as a dependency of this instance before any
				// computation is requested.
				addDependency(ctxtInstance);
			}

			@Override
			protected IProjectorFactory computeValue(
					final IProgressStatusModel progressModel)
					throws InterruptedException {
				// Reads the context synchronously, passing this instance as the client, then
				// builds a factory from it and the captured source.
				final CoordContext ctxt = this.ctxtInstance
						.getSynchValueFromClientInstance(this);
				return new IncMecTirProjectorFactory(this.src, ctxt);
			}
		}
	}
}
