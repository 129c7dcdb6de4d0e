/*
 * Builds projectors that place each IBST acquisition with its mechanical scan position `bal` as X
 * and its increment position `incr` as Y, both read straight from the acquisition. buildProjector
 * combines the stored source and coordinate context into a new anonymous projector on each call.
 * InstanceNode builds the factory synchronously from ready values. Node publishes a
 * ProjectorFactoryInstance that builds the factory once the asynchronously valued context can be
 * read.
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

/**
 * Usine de projecteurs IBST IncMec/BalMec. To get an instance,
 * use a {@link IncMecBalMecProjectorFactory.Node} manager.
 *
 */
public class IncMecBalMecProjectorFactory implements IProjectorFactory {

	private final IIBSTSrc src;
	private final CoordContext context;

	public IncMecBalMecProjectorFactory(final IIBSTSrc src,
			final CoordContext context) {
		this.src = src;
		this.context = context;
	}

	@Override
	public IProjector<DataAcquisition> buildProjector()
			throws InterruptedException {
		// The depth reference comes from the source's user bounds at the moment the projector is
		// built.
		final double tmpDepthRef = this.src.getUserBoundsReference()
				.getDepthRef();
		// False when the cylinder radius is NaN or infinite, true for any finite radius.
		final boolean isCylindric = Double.isFinite(this.src.getGeomCylRadius());
		// Fixed to true for all projectors built here.
		final boolean isExternal = true;
		return new AProjectorNonVrai(this.context, tmpDepthRef, isCylindric, isExternal) {

			@Override
			protected double getX(final DataAcquisition data) {
				return data.bal;
			}

			@Override
			protected double getY(final DataAcquisition data) {
				return data.incr;
			}

			// Acquisitions without an envelope get a zero-sized area at the origin. Otherwise the
			// envelope is moved by the time of flight and its bounding box is shifted to (bal,
			// incr): for bal 2 and incr 30, by (2, 30).
			@Override
			protected  RectangularArea internalGetEnveloppe(final DataAcquisition dataAcq, final RectangularArea externalBound) {
				if (dataAcq.getEnvelop() != null) {
					dataAcq.getEnvelop().move(dataAcq.getTof());
					final RectangularArea area = dataAcq.getEnvelop()
							.getBoundingBox();
					return area.getTranslated(new Vector2d(dataAcq.bal, dataAcq.incr));
				}
				return new RectangularArea(0, 0, 0, 0);
			}
		};
	}

	/**
	 * Synchronous variant: newInstance reads the source instance and the context value and builds
	 * the factory immediately; it is declared to throw UnavailableInstanceException.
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
			return new IncMecBalMecProjectorFactory(src, ctxtInstance);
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
			// At the end of each transaction the current source is captured and a new asynchronous
			// instance replaces the node's value; no factory is built until that instance
			// computes.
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
				super("IncMecBalMecProjectorFactoryInstance");
				this.src = src;
				this.ctxtInstance = ctxtInstance;
				// The context instance becomes a dependency of this instance, which computeValue
				// relies on when it reads the context as a client.
				addDependency(ctxtInstance);
			}

			@Override
			protected IProjectorFactory computeValue(
					final IProgressStatusModel progressModel)
					throws InterruptedException {
				// The context is resolved synchronously with this instance named as the client,
				// then combined with the source captured when the instance was created.
				final CoordContext ctxt = this.ctxtInstance
						.getSynchValueFromClientInstance(this);
				return new IncMecBalMecProjectorFactory(this.src, ctxt);
			}
		}
	}
}
