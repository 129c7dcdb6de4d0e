/*
 * Builds the rectangle gate of ASpecimenViewGateGrObj on depth: the provider's depth bounds,
 * editable flag and start and end depth form the Y axis, and its scan accessor spans the other
 * axis.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.gate.specimen_view;

import fr.pelnenia.impact.core.node.AdjustableNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.ISideViewGateGrObjNodeProvider;

public class SideViewGateGrObj extends ASpecimenViewGateGrObj {

	public SideViewGateGrObj(ISideViewGateGrObjNodeProvider gateGrObjNodeProvider,
				IRONode<Boolean> visibleNode) {
		// Start and end depth are wrapped in new AdjustableNode instances for the base grab
		// handler, which adjusts them during a drag and commits them on release.
		super(visibleNode,
			  gateGrObjNodeProvider.getSelectableNode(),
			  gateGrObjNodeProvider.getSelectedNode(),
			  gateGrObjNodeProvider.getColorNode(),
			  gateGrObjNodeProvider.getMinDepthNode(),
			  gateGrObjNodeProvider.getMaxDepthNode(),
			  gateGrObjNodeProvider.getDepthEditableNode(),
			  gateGrObjNodeProvider.getScanPositionAccessorNode(),
			  new AdjustableNode<>(gateGrObjNodeProvider.getStartDepthNode()),
			  new AdjustableNode<>(gateGrObjNodeProvider.getEndDepthNode()));
	}
}
