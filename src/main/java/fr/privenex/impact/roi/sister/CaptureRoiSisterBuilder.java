/*
 * Classifies how a view relates to a master ROI view and builds the sister ROI context for that
 * view. The static build identifies the view and compares its cursor axes with the master's axis
 * contexts to pick a Sister kind. It then selects one instance, one visibility and one locked
 * factory for that kind. The instance build asks each factory for a node derived from the master
 * context and the view's identifier, and wraps the three nodes over the master context.
 */
package fr.privenex.impact.roi.sister;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.privenex.impact.roi.CaptureRoiIdentification;
import fr.privenex.impact.roi.ICaptureAxis;
import fr.privenex.impact.roi.ICaptureAxisContext;
import fr.privenex.impact.roi.ICaptureRoiIdentifiant;
import fr.privenex.impact.roi.ICaptureRoiViewContext;
import fr.privenex.impact.roi.instance.ICaptureRoiInstance;

public class CaptureRoiSisterBuilder {
	
	/**
	 * Relation between the sister view's cursor axes and the master's axes; different covers a
	 * different view type and any axis combination buildSister does not match.
	 */
	public enum Sister {
		sameAxis,
		sameAxisInverted,
		xAxisExtensibleAndYaxisEqYaxis,
		xAxisExtensibleAndYaxisEqXaxis,
		yAxisExtensibleAndXaxisEqXaxis,
		yAxisExtensibleAndXaxisEqYaxis,
		different
	}

	private final ICaptureRoiViewContext roiViewContextMaster;
	private final ICaptureRoiIdentifiant identification;
	private final Sister sister;

	private final CaptureRoiSisterInstanceUtil.ICaptureRoiSisterInstanceFactory instanceFactory;
	private final CaptureRoiSisterVisibilityUtil.ICaptureRoiSisterVisibilityFactory visibilityFactory;
	private final CaptureRoiSisterLockedUtil.ICaptureRoiSisterLockedFactory lockedFactory;

	/**
	 * The Sister kind is computed once and passed to all three factory selectors.
	 */
	public static CaptureRoiSisterBuilder build(final ICaptureRoiViewContext masterViewContext, final IView view) {
		ICaptureRoiIdentifiant identification = CaptureRoiIdentification.build(view);
		Sister sister = buildSister(masterViewContext, identification);

		CaptureRoiSisterInstanceUtil.ICaptureRoiSisterInstanceFactory instanceFactory = CaptureRoiSisterInstanceUtil
				.buildFactory(sister);
		CaptureRoiSisterVisibilityUtil.ICaptureRoiSisterVisibilityFactory visibilityFactory = CaptureRoiSisterVisibilityUtil
				.buildFactory(sister);
		CaptureRoiSisterLockedUtil.ICaptureRoiSisterLockedFactory lockedFactory = CaptureRoiSisterLockedUtil.buildFactory(sister);
		return new CaptureRoiSisterBuilder(masterViewContext, identification, sister, instanceFactory, visibilityFactory, lockedFactory);
	}

	public CaptureRoiSisterBuilder(
			final ICaptureRoiViewContext roiViewContextMaster, 
			final ICaptureRoiIdentifiant identification,
			final Sister sister,
			final CaptureRoiSisterInstanceUtil.ICaptureRoiSisterInstanceFactory instanceFactory,
			final CaptureRoiSisterVisibilityUtil.ICaptureRoiSisterVisibilityFactory visibilityFactory, 
			final CaptureRoiSisterLockedUtil.ICaptureRoiSisterLockedFactory lockedFactory) {
		super();
		this.roiViewContextMaster = roiViewContextMaster;
		this.identification = identification;
		this.sister = sister;

		this.instanceFactory = instanceFactory;
		this.visibilityFactory = visibilityFactory;
		this.lockedFactory = lockedFactory;
	}

	/**
	 * Nodes are built in the order visibility, instance, locked; the returned context's
	 * releaseContext closes all three.
	 */
	public ICaptureRoiSisterContext build() {
		INode<Boolean> visibilityNode = visibilityFactory.buildVisibility(roiViewContextMaster, identification);
		INode<ICaptureRoiInstance> instanceNode = instanceFactory.buildInstance(roiViewContextMaster, identification);
		INode<Boolean> lockedNode = lockedFactory.build(roiViewContextMaster, identification);
		return new CaptureRoiSisterContext(roiViewContextMaster, instanceNode, visibilityNode, lockedNode);
	}

	/**
	 * Scans the master's axis contexts. It sets four flags from the axis whose type matches the
	 * sister's cursor X type and four from the axis matching its cursor Y type. If several axes
	 * match a cursor type, the last one in the list wins. A cursor type that matches no axis
	 * leaves its flags false.
	 */
	private static Sister buildSister(final ICaptureRoiViewContext masterViewContext,
			final ICaptureRoiIdentifiant identification) {
		boolean xAxisExtensible = false, xAxisFixed = false, xAxisDimx = false, xAxisDimy = false;
		boolean yAxisExtensible = false, yAxisFixed = false, yAxisDimx = false, yAxisDimy = false;

		// A different view type ends classification before any axis is read.
		if (masterViewContext.getIdentifiantView().getType() != identification.getType()) {
			return Sister.different;
		}

		for (ICaptureAxisContext captureAxisContext : masterViewContext.getRoiAxisContext()) {
			ICaptureAxis captureAxis = captureAxisContext.getAxisNode().getValue();

			if (identification.getCursorXType() == captureAxis.getType()) {
				xAxisExtensible = captureAxis
						.getTypeInterval() == ICaptureAxisContext.TypeInterval.Extensible;
				xAxisFixed = captureAxis.getTypeInterval() == ICaptureAxisContext.TypeInterval.Fixed;
				xAxisDimx = captureAxis.getTypeInterval() == ICaptureAxisContext.TypeInterval.dimX;
				xAxisDimy = captureAxis.getTypeInterval() == ICaptureAxisContext.TypeInterval.dimY;
			}

			if (identification.getCursorYType() == captureAxis.getType()) {
				yAxisExtensible = captureAxis
						.getTypeInterval() == ICaptureAxisContext.TypeInterval.Extensible;
				yAxisFixed = captureAxis.getTypeInterval() == ICaptureAxisContext.TypeInterval.Fixed;
				yAxisDimy = captureAxis.getTypeInterval() == ICaptureAxisContext.TypeInterval.dimY;
				yAxisDimx = captureAxis.getTypeInterval() == ICaptureAxisContext.TypeInterval.dimX;
			}
		}

		// Checks run in a fixed order and the first match wins. For example, an X cursor axis of
		// interval dimY with a Y cursor axis of dimX gives sameAxisInverted. Fixed paired with
		// dimY gives xAxisExtensibleAndYaxisEqYaxis, because Fixed counts the same as Extensible
		// here.
		if (xAxisDimx && yAxisDimy) {
			return Sister.sameAxis;
		}
		if (xAxisDimy && yAxisDimx) {
			return Sister.sameAxisInverted;
		}
		if ((xAxisExtensible || xAxisFixed) && yAxisDimy) {
			return Sister.xAxisExtensibleAndYaxisEqYaxis;
		}
		if ((xAxisExtensible || xAxisFixed) && yAxisDimx) {
			return Sister.xAxisExtensibleAndYaxisEqXaxis;
		}
		if ((yAxisExtensible || yAxisFixed) && xAxisDimx) {
			return Sister.yAxisExtensibleAndXaxisEqXaxis;
		}
		if ((yAxisExtensible || yAxisFixed) && xAxisDimy) {
			return Sister.yAxisExtensibleAndXaxisEqYaxis;
		}

		// Reached when the flags form none of the pairs above, for example when both axes are
		// Extensible or both are dimX.
		return Sister.different;
	}

}
