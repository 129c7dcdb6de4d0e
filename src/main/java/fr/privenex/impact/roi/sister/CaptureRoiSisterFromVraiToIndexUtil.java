/*
 * Builds the sister region of interest shown in an index view when the master region lives in a
 * Vrai view. Three nested factories take the master context and the view identifier. The instance
 * factory picks a rectangle or a multi-segment shape depending on which cursor axes have an axis
 * context, and which dimension the other axis shows. The visibility factory gates on the cursors
 * of the axes not shown. The locked factory wraps the master locked node. Two nested nodes turn
 * per-shot time intervals into the interval used when an axis shows soundpaths, either all shots
 * merged or the shot at the cursor.
 */
package fr.privenex.impact.roi.sister;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.privenex.impact.roi.CaptureRoiVisibilityAdapter;
import fr.privenex.impact.roi.ICaptureAxisContext;
import fr.privenex.impact.roi.ICaptureRoiIdentifiant;
import fr.privenex.impact.roi.ICaptureRoiViewContext;
import fr.privenex.impact.roi.ICaptureRoiViewVraiContext;
import fr.privenex.impact.roi.instance.ICaptureRoiInstance;
import fr.privenex.impact.roi.math.CaptureInterval1D;
import fr.privenex.impact.roi.math.CaptureMultiInterval1D;

import java.util.ArrayList;
import java.util.List;

/**
 * Regroup the factory and double node for the sister index from the Vrai.
 * 
 */
public final class CaptureRoiSisterFromVraiToIndexUtil {

	private CaptureRoiSisterFromVraiToIndexUtil() {
	}

	/**
	 * The shape depends on which of the view's two cursor types have an axis context in the
	 * master's axis context.
	 */
	public static class CaptureRoiSisterFromVraiToIndexInstanceFactory implements
			CaptureRoiSisterInstanceUtil.ICaptureRoiSisterInstanceFactory {

		/**
		 * {@inheritDoc}
		 */
		@Override
		public INode<ICaptureRoiInstance> buildInstance(final ICaptureRoiViewContext masterViewContextBase,
				final ICaptureRoiIdentifiant identification) {

			ICaptureRoiViewVraiContext masterViewVraiContext = null;
			if (masterViewContextBase instanceof ICaptureRoiViewVraiContext) {
				masterViewVraiContext = (ICaptureRoiViewVraiContext) masterViewContextBase;
			}
			// Only a Vrai master context has the shot, multi-time and axis contexts used below, so
			// any other type throws.
			if (masterViewVraiContext == null) {
				throw new RuntimeException();
			}

			final boolean axisContextExistOnX = masterViewVraiContext.getRoiAxisContext()
					.getAxisContext(identification.getCursorXType()) != null;
			final boolean axisContextExistOnY = masterViewVraiContext.getRoiAxisContext()
					.getAxisContext(identification.getCursorYType()) != null;

			// With both axes known, each axis interval becomes one side of a rectangle.
			if (axisContextExistOnX && axisContextExistOnY) {
				final ICaptureAxisContext axisContextOnX = masterViewVraiContext.getRoiAxisContext()
						.getAxisContext(identification.getCursorXType());
				final ICaptureAxisContext axisContextOnY = masterViewVraiContext.getRoiAxisContext()
						.getAxisContext(identification.getCursorYType());

				final IRONode<CaptureInterval1D> xNode = CaptureRoiSisterInstanceUtil.buildROIntervalNode(
						masterViewVraiContext, axisContextOnX);
				final IRONode<CaptureInterval1D> yNode = CaptureRoiSisterInstanceUtil.buildROIntervalNode(
						masterViewVraiContext, axisContextOnY);

				return new CaptureRoiSisterInstanceUtil.CaptureRoiRORectangleInstanceNode(xNode, yNode);
			}

			else if (axisContextExistOnX) {

				final ICaptureAxisContext axisContextOnX = masterViewVraiContext.getRoiAxisContext()
						.getAxisContext(identification.getCursorXType());
				
				final IRONode<CaptureMultiInterval1D> intervalNode;
				// With only X known, the Y dimension picks the source intervals: Shot uses the
				// shot intervals, and Soundpath uses either all shots merged or the shot at the
				// cursor. Any other dimension is unsupported.
				if (identification.getCursorYType() == EnumDimension.Shot) {
					intervalNode = masterViewVraiContext.getShotIntervalNode();
				} else if (identification.getCursorYType() == EnumDimension.Soundpath) {
					final IRONode<List<CaptureMultiInterval1D>> multiIntervalNode = masterViewVraiContext
							.getMultiTimeIntervalNode();
					if (identification.isCumul()) {
						intervalNode = new CaptureRoiVraiToIndexCumulTimeIntervalNode(multiIntervalNode);
					} else {
						intervalNode = new CaptureRoiVraiToIndexOneShotTimeIntervalNode(multiIntervalNode,masterViewVraiContext.getRaypathContext().getPositionNode(EnumDimension.Shot));
					}
				} else {
					throw new UnsupportedOperationException();
				}

				// The interval type is read once here at build time, so a later change of type
				// does not switch between segment and rectangle shapes.
				if (axisContextOnX.getTypeIntervalNode().getValue() == ICaptureAxisContext.TypeInterval.Fixed) {
					return new CaptureRoiSisterInstanceUtil.CaptureRoiMultiSegmentYInstanceNode(intervalNode,
							axisContextOnX.getFixedPositionNode());
				}

				// Reduces the multi-interval to its envelope, e.g. [2, 5] and [8, 9] give [2, 9];
				// a null value gives an invalid interval.
				final IRONode<CaptureInterval1D> intervalYNode = new AComputeNode<CaptureInterval1D>(CaptureInterval1D.class, intervalNode) {
					@Override
					protected CaptureInterval1D computePropertyValue() {
						final CaptureMultiInterval1D interval = intervalNode.getValue();
						if (interval == null) {
							return CaptureInterval1D.buildInvalid();
						}
						// If the multi-interval has no parts, the result keeps these infinities,
						// giving min +infinity and max -infinity.
						double min = Double.POSITIVE_INFINITY;
						double max = Double.NEGATIVE_INFINITY;
						for (final CaptureInterval1D interval1d : interval) {
							if (interval1d.getMin() < min) {
								min = interval1d.getMin();
							}
							if (interval1d.getMax() > max) {
								max = interval1d.getMax();
							}
						}
						return new CaptureInterval1D(min, max);
					}
				};

				return new CaptureRoiSisterInstanceUtil.CaptureRoiRORectangleInstanceNode(
						CaptureRoiSisterInstanceUtil.buildROIntervalNode(
								masterViewVraiContext, axisContextOnX), intervalYNode
						);
			}

			else if (axisContextExistOnY) {

				// Symmetric to the X-only case, except that only a fixed Y axis is handled and
				// gives segments along X.
				final ICaptureAxisContext axisContextOnY = masterViewVraiContext.getRoiAxisContext()
						.getAxisContext(identification.getCursorYType());

				final IRONode<CaptureMultiInterval1D> intervalNode;
				if (identification.getCursorXType() == EnumDimension.Shot) {
					intervalNode = masterViewVraiContext.getShotIntervalNode();
				} else if (identification.getCursorXType() == EnumDimension.Soundpath) {
					final IRONode<List<CaptureMultiInterval1D>> multiIntervalNode = masterViewVraiContext
							.getMultiTimeIntervalNode();
					if (identification.isCumul()) {
						intervalNode = new CaptureRoiVraiToIndexCumulTimeIntervalNode(multiIntervalNode);
					} else {
						intervalNode = new CaptureRoiVraiToIndexOneShotTimeIntervalNode(multiIntervalNode,masterViewVraiContext.getRaypathContext().getPositionNode(EnumDimension.Shot));
					}
				} else {
					throw new UnsupportedOperationException();
				}

				if (axisContextOnY.getTypeIntervalNode().getValue() == ICaptureAxisContext.TypeInterval.Fixed) {
					return new CaptureRoiSisterInstanceUtil.CaptureRoiMultiSegmentXInstanceNode(intervalNode,
							axisContextOnY.getFixedPositionNode());
				}

				// A non-fixed Y axis with no X axis context has no shape defined here and throws.
				throw new UnsupportedOperationException();
			}

			else {

				// When neither cursor type has an axis context, building fails with
				// UnsupportedOperationException.
				throw new UnsupportedOperationException();
			}

		}

	}

	public static class CaptureRoiSisterFromVraiToIndexVisibilityFactory implements
			CaptureRoiSisterVisibilityUtil.ICaptureRoiSisterVisibilityFactory {

		/**
		 * {@inheritDoc}
		 */
		@Override
		public INode<Boolean> buildVisibility(final ICaptureRoiViewContext masterViewContext,
				final ICaptureRoiIdentifiant view) {

			// A cumulated view takes the master view's visibility node as is, with no cursor
			// gating.
			if (view.isCumul()) {
				return masterViewContext.getVisibilityNode();
			}

			final List<IRONode<Boolean>> list = new ArrayList<IRONode<Boolean>>();

			// Only axes not shown by this view gate visibility, excluding Depth and Distance and
			// axes with other interval types.
			for (final ICaptureAxisContext captureAxisContext : masterViewContext.getRoiAxisContext()) {
				if (captureAxisContext.getTypeNode().getValue() != view.getCursorXType()
						&& captureAxisContext.getTypeNode().getValue() != view.getCursorYType()
						&& (captureAxisContext.getTypeNode().getValue() != EnumDimension.Depth
						&& captureAxisContext.getTypeNode().getValue() != EnumDimension.Distance)
						&& (captureAxisContext.getTypeIntervalNode().getValue() == ICaptureAxisContext.TypeInterval.Fixed
						|| captureAxisContext.getTypeIntervalNode().getValue() == ICaptureAxisContext.TypeInterval.Extensible
						|| captureAxisContext.getTypeIntervalNode().getValue() == ICaptureAxisContext.TypeInterval.dimX
						|| captureAxisContext.getTypeIntervalNode().getValue() == ICaptureAxisContext.TypeInterval.dimY
						)) {
					// A valid axis checks its current position against the axis interval,
					// otherwise the current position is compared with the fixed position.
					if (captureAxisContext.isValidNode().getValue()) {
						list.add(new CaptureRoiVisibilityAdapter.VisibilityIntervalAdapterNode(captureAxisContext
								.getIntervalNode(), captureAxisContext.getCurrentPositionNode()));
					} else {
						list.add(new CaptureRoiVisibilityAdapter.VisibilityPointAdapterNode(captureAxisContext
								.getCurrentPositionNode(), captureAxisContext.getFixedPositionNode()));
					}
				}
			}

			// The per-axis conditions are combined with the master region's own visibility.
			return new CaptureRoiVisibilityAdapter.VisibilityAdapterNode(list, masterViewContext.getRoiMaster()
					.getVisibilityNode());
		}
	}

	/**
	 * Same locked construction as the Specimen-to-Vrai sister: the master locked node plus two
	 * constant Fixed interval types.
	 */
	public static class CaptureRoiSisterFromVraiToIndexLockedFactory implements
			CaptureRoiSisterLockedUtil.ICaptureRoiSisterLockedFactory {

		/**
		 * {@inheritDoc}
		 */
		@Override
		public INode<Boolean> build(final ICaptureRoiViewContext masterViewContext,
				final ICaptureRoiIdentifiant view) {
			return new CaptureRoiSisterLockedUtil.CaptureLockedNode(masterViewContext.getLockedNode(), NodeFactory.getInstance()
					.createExternalNode(ICaptureAxisContext.TypeInterval.Fixed), NodeFactory.getInstance()
					.createExternalNode(ICaptureAxisContext.TypeInterval.Fixed));
		}
	}

	/**
	 * Build a single interval spanning the time intervals of every shot.
	 */
	private static class CaptureRoiVraiToIndexCumulTimeIntervalNode extends
			AComputeNode<CaptureMultiInterval1D> {

		/**
		 * One multi-interval per shot, indexed by shot number as read by the one-shot node below.
		 */
		private final IRONode<List<CaptureMultiInterval1D>> multiIntervalNode;

		public CaptureRoiVraiToIndexCumulTimeIntervalNode(
				final IRONode<List<CaptureMultiInterval1D>> multiIntervalNode) {
			super(CaptureMultiInterval1D.class);
			this.multiIntervalNode = multiIntervalNode;
			addDependency(multiIntervalNode);
		}

		@Override
		protected CaptureMultiInterval1D computePropertyValue() {

			// For example, shot 0 with [2, 5] and [8, 9] and shot 1 with [1, 4] give [1, 9]; an
			// empty list gives min +infinity and max -infinity.
			double minTmp = Double.POSITIVE_INFINITY;
			double maxTmp = Double.NEGATIVE_INFINITY;

			final List<CaptureMultiInterval1D> list = multiIntervalNode.getValue();
			for (int i = 0; i < list.size(); i++) {

				for (final CaptureInterval1D interv : list.get(i)) {
					if (interv.getMin() < minTmp) {
						minTmp = interv.getMin();
					}
					if (interv.getMax() > maxTmp) {
						maxTmp = interv.getMax();
					}
				}
			}

			// The envelope is wrapped as a one-part multi-interval so both time-interval nodes
			// return the same type.
			final List<CaptureInterval1D> interval = new ArrayList<CaptureInterval1D>();
			interval.add(new CaptureInterval1D(minTmp, maxTmp));
			return new CaptureMultiInterval1D(interval);
		}

	}

	/**
	 * Select the time interval of the shot at the cursor position.
	 */
	private static class CaptureRoiVraiToIndexOneShotTimeIntervalNode extends
			AComputeNode<CaptureMultiInterval1D> {

		/**
		 * Cursor position on the Shot dimension, truncated to pick the shot index.
		 */
		private final IRONode<Double> positionCursorNode;
		private final IRONode<List<CaptureMultiInterval1D>> multiIntervalNode;
		
		public CaptureRoiVraiToIndexOneShotTimeIntervalNode(
				final IRONode<List<CaptureMultiInterval1D>> multiIntervalNode,
				final IRONode<Double> shotNode) {

			super(CaptureMultiInterval1D.class);

			this.multiIntervalNode = multiIntervalNode;
			addDependency(multiIntervalNode);

			positionCursorNode = shotNode;
			addDependency(shotNode);
		}

		@Override
		protected CaptureMultiInterval1D computePropertyValue() {
			// Truncation toward zero maps a cursor at 3.7 to shot 3; a null cursor value throws on
			// unboxing.
			int shot = (int) (double) positionCursorNode.getValue();
			final List<CaptureMultiInterval1D> list = multiIntervalNode.getValue();

			// A shot index outside the list throws IndexOutOfBoundsException instead of returning
			// an empty interval.
			return list.get(shot);
		}

	}

}
