/*
 * Builds projectors that place each IBST acquisition with its V index as X and its time of flight
 * as Y. The V index is found by passing the acquisition's numeric id to the source's indexation
 * tool. Each buildProjector call combines the stored source and coordinate context into a new
 * projector. InstanceNode builds the factory directly from ready values. Node publishes a
 * ProjectorFactoryInstance whose computeValue builds it once the asynchronously valued context can
 * be read.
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
 * Usine de projecteurs IBST temps/Canal. To get an instance, use
 * a {@link ChannelTpsProjectorFactory.Node} manager.
 *
 */
public final class ChannelTpsProjectorFactory implements IProjectorFactory {

	private final IIBSTSrc src;
	private final CoordContext context;

	public ChannelTpsProjectorFactory(final IIBSTSrc src,
			final CoordContext context) {
		this.src = src;
		this.context = context;
	}

	@Override
	public IProjector<DataAcquisition> buildProjector()
			throws InterruptedException {
		// Taken from the source's user bounds each time a projector is built.
		final double tmpDepthRef = this.src.getUserBoundsReference()
				.getDepthRef();
		// True only when the source's cylinder radius is finite; a NaN or infinite radius gives a
		// flat projection.
		final boolean isCylindric = Double.isFinite(this.src.getGeomCylRadius());
		// Set to true for every projector this factory creates.
		final boolean isExternal = true;
		return new AProjectorNonVrai(this.context, tmpDepthRef, isCylindric, isExternal) {

			@Override
			protected double getX(final DataAcquisition data) {
				// The indexation tool is asked again for every acquisition; the projector keeps no
				// cache of indices.
				final IBSTIndices ibstIndices = ChannelTpsProjectorFactory.this.src
						.getIndexationTool().getIndicesFromIndex(data.getNumId());
				return ibstIndices.getV();
			}

			@Override
			protected double getY(final DataAcquisition data) {
				return data.getTof();
			}

			@Override
			protected RectangularArea internalGetEnveloppe(
					final DataAcquisition data, final RectangularArea externalBound) {
				// The lookup runs before the envelope check, so it happens even for acquisitions
				// that end up with the zero-sized area.
				final IBSTIndices ibstIndices = ChannelTpsProjectorFactory.this.src
						.getIndexationTool().getIndicesFromIndex(data.getNumId());
				if (data.getEnvelop() != null) {
					// The envelope is first moved by the time of flight. Its bounding box is then
					// translated to the point's own coordinates: for an acquisition with V index 7
					// and tof 25, the shift is (7, 25).
					data.getEnvelop().move(data.getTof());
					final RectangularArea area = data.getEnvelop()
							.getBoundingBox();
					return area.getTranslated(new Vector2d(ibstIndices.getV(),
							data.getTof()));
				}
				// A zero-sized rectangle at the origin stands for an acquisition without an
				// envelope, so callers never receive null.
				return new RectangularArea(0, 0, 0, 0);
			}
		};
	}

	/**
	 * Builds the factory synchronously from a source node and a context node that already hold
	 * their values; newInstance is declared to throw UnavailableInstanceException.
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
			return new ChannelTpsProjectorFactory(src, ctxtInstance);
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
			// Both inputs are read when a transaction ends. The source is captured as it stands
			// then, and the new ProjectorFactoryInstance becomes the node's current value.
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
				super("ChannelTpsProjectorFactoryInstance");
				this.src = src;
				this.ctxtInstance = ctxtInstance;
				// Adding the context instance as a dependency links this instance's computation to
				// it before any value is requested.
				addDependency(ctxtInstance);
			}

			@Override
			protected IProjectorFactory computeValue(
					final IProgressStatusModel progressModel)
					throws InterruptedException {
				// Reads the context synchronously with this instance as the client, then builds a
				// factory from the captured source.
				final CoordContext ctxt = this.ctxtInstance
						.getSynchValueFromClientInstance(this);
				return new ChannelTpsProjectorFactory(this.src, ctxt);
			}
		}
	}
}
