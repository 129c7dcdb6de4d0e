/*
 * Builds projectors that place each IBST acquisition on a plane, with its mechanical scan position
 * `bal` as X and its time of flight as Y. The factory keeps an IBST source and a coordinate
 * context, and each buildProjector call creates a new projector from them. InstanceNode builds the
 * factory at once from a source node and a ready context value. Node instead publishes a
 * ProjectorFactoryInstance, which builds the factory later, once the asynchronously valued context
 * can be read.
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
 * Usine de projecteurs IBST temps/BalMec. To get an instance,
 * use a {@link BalMecTpsProjectorFactory.Node} manager.
 *
 */
public class BalMecTpsProjectorFactory implements IProjectorFactory {

	private final IIBSTSrc src;
	private final CoordContext context;

	public BalMecTpsProjectorFactory(final IIBSTSrc src,
			final CoordContext context) {
		this.src = src;
		this.context = context;
	}

	@Override
	public IProjector<DataAcquisition> buildProjector()
			throws InterruptedException {
		// The depth reference is read from the source's user bounds on every call, so a projector
		// built later sees the bounds current at that time.
		final double tmpDepthRef = this.src.getUserBoundsReference()
				.getDepthRef();
		// A finite cylinder radius selects cylindric geometry; a radius of Double.NaN or infinity
		// gives false.
		final boolean isCylindric = Double.isFinite(this.src.getGeomCylRadius());
		// Every projector built here is created with this flag set to true.
		final boolean isExternal = true;
		return new AProjectorNonVrai(this.context, tmpDepthRef, isCylindric, isExternal) {

			@Override
			protected double getX(final DataAcquisition data) {
				return data.bal;
			}

			@Override
			protected double getY(final DataAcquisition data) {
				return data.getTof();
			}

			@Override
			protected RectangularArea internalGetEnveloppe(
					final DataAcquisition data, final RectangularArea externalBound) {
				// An acquisition with no envelope gets a zero-sized area at the origin, never
				// null.
				if (data.getEnvelop() != null) {
					// Move is called on the acquisition's envelope with the time of flight before
					// its bounding box is read. The box is then shifted to the point itself: for
					// bal 3 and tof 12 it is translated by (3, 12).
					data.getEnvelop().move(data.getTof());
					final RectangularArea area = data.getEnvelop()
							.getBoundingBox();
					return area.getTranslated(new Vector2d(data.bal, data
							.getTof()));
				}
				return new RectangularArea(0, 0, 0, 0);
			}
		};
	}

	/**
	 * Synchronous variant: newInstance reads the source instance and the current context value and
	 * builds the factory straight away; it is declared to throw UnavailableInstanceException.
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
			return new BalMecTpsProjectorFactory(src, ctxtInstance);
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
			// After each transaction the current source is captured and a new asynchronous
			// instance replaces the node's value; the factory itself is built only when that
			// instance computes.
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
				super("BalMecTpsProjectorFactoryInstance");
				this.src = src;
				this.ctxtInstance = ctxtInstance;
				// Registers the context instance as a dependency of this one; computeValue then
				// reads the context synchronously, passing itself as the client instance.
				addDependency(ctxtInstance);
			}

			@Override
			protected IProjectorFactory computeValue(
					final IProgressStatusModel progressModel)
					throws InterruptedException {
				final CoordContext ctxt = this.ctxtInstance
						.getSynchValueFromClientInstance(this);
				return new BalMecTpsProjectorFactory(this.src, ctxt);
			}
		}
	}
}
