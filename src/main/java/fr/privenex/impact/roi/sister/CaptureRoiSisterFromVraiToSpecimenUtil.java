/*
 * Builds the derived ROI nodes for a specimen view whose master is a Vrai view context. The
 * instance factory turns the master context into a specimen context node, splits it into an X
 * interval node and a Y interval node, and combines both into a rectangle instance node. The
 * visibility factory hands back the master ROI's own visibility node, and the locked factory wraps
 * the master's locked node with two external nodes of the Fixed interval type.
 */
package fr.privenex.impact.roi.sister;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.privenex.impact.roi.ICaptureAxisContext;
import fr.privenex.impact.roi.ICaptureRoiIdentifiant;
import fr.privenex.impact.roi.ICaptureRoiViewContext;
import fr.privenex.impact.roi.ICaptureRoiViewVraiContext;
import fr.privenex.impact.roi.instance.CaptureRoiRectangleInstance;
import fr.privenex.impact.roi.instance.ICaptureRoiInstance;
import fr.privenex.impact.roi.math.CaptureInterval1D;

public final class CaptureRoiSisterFromVraiToSpecimenUtil {

	/**
	 * The private constructor keeps this holder from being instantiated; only its nested factories
	 * are created.
	 */
	private CaptureRoiSisterFromVraiToSpecimenUtil() { }

	public static class CaptureRoiSisterFromVraiToSpecimenInstanceFactory implements
			CaptureRoiSisterInstanceUtil.ICaptureRoiSisterInstanceFactory {

		@Override
		public INode<ICaptureRoiInstance> buildInstance(
				ICaptureRoiViewContext masterViewContextBase, ICaptureRoiIdentifiant identification) {

			ICaptureRoiViewVraiContext masterViewVraiContext = null;
			if (masterViewContextBase instanceof ICaptureRoiViewVraiContext) {
				masterViewVraiContext = (ICaptureRoiViewVraiContext) masterViewContextBase;
			}
			// Only Vrai contexts are accepted; any other context type, and null, leaves the
			// variable null and ends in a RuntimeException with no message.
			if (masterViewVraiContext == null) {
				throw new RuntimeException();
			}

			final IRONode<CaptureRoiSisterFromIndexToSpecimenUtil.ICaptureRoiSpecimenContext> captureRoiSpecimenContextNode = CaptureRoiSisterFromIndexToSpecimenUtil.CaptureRoiSpecimenContextNode.buildFromVrai(
					masterViewVraiContext, identification);

			// Each axis node depends only on the specimen context node, so the rectangle node
			// below reads the intervals through these two nodes.
			IRONode<CaptureInterval1D> intervalXNode = new AComputeNode<CaptureInterval1D>(CaptureInterval1D.class, captureRoiSpecimenContextNode) {
				@Override
				protected CaptureInterval1D computePropertyValue() {
					return captureRoiSpecimenContextNode.getValue().getIntervalOnX();
				}
			};
			IRONode<CaptureInterval1D> intervalYNode = new AComputeNode<CaptureInterval1D>(CaptureInterval1D.class, captureRoiSpecimenContextNode) {
				@Override
				protected CaptureInterval1D computePropertyValue() {
					return captureRoiSpecimenContextNode.getValue().getIntervalOnY();
				}
			};

			return new AComputeNode<ICaptureRoiInstance>(ICaptureRoiInstance.class, intervalXNode, intervalYNode) {
				@Override
				protected ICaptureRoiInstance computePropertyValue() {
					final CaptureInterval1D x = intervalXNode.getValue();
					final CaptureInterval1D y = intervalYNode.getValue();
					// Corners are passed as minX, minY, maxX, maxY; for example X [10,50] and Y
					// [20,80] give build(10, 20, 50, 80).
					return CaptureRoiRectangleInstance.build(x.getMin(), y.getMin(), x.getMax(), y.getMax());
				}
			};
		}
	}

	public static class CaptureRoiSisterFromVraiToSpecimenVisibilityFactory implements
			CaptureRoiSisterVisibilityUtil.ICaptureRoiSisterVisibilityFactory {

		@Override
		public INode<Boolean> buildVisibility(ICaptureRoiViewContext masterViewContext, ICaptureRoiIdentifiant view) {
			// The master's node is returned as is, not copied into a new node.
			return masterViewContext.getRoiMaster().getVisibilityNode();
		}
	}

	public static class CaptureRoiSisterFromVraiToSpecimenLockedFactory implements
			CaptureRoiSisterLockedUtil.ICaptureRoiSisterLockedFactory {

		@Override
		public INode<Boolean> build(ICaptureRoiViewContext masterViewContext, ICaptureRoiIdentifiant view) {
			return new CaptureRoiSisterLockedUtil.CaptureLockedNode(
					masterViewContext.getLockedNode(),
					NodeFactory.getInstance().createExternalNode(ICaptureAxisContext.TypeInterval.Fixed),
					NodeFactory.getInstance().createExternalNode(ICaptureAxisContext.TypeInterval.Fixed));
		}
	}

}
