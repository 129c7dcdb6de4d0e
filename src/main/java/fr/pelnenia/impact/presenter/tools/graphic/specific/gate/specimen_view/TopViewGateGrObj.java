/*
 * Builds the rectangle gate of ASpecimenViewGateGrObj on distance: the provider's distance bounds,
 * editable flag and start and end distance form the Y axis, and its scan accessor spans the other
 * axis.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.gate.specimen_view;

import fr.pelnenia.impact.core.node.AdjustableNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.ITopViewGateGrObjNodeProvider;

public class TopViewGateGrObj extends ASpecimenViewGateGrObj {

	public TopViewGateGrObj(ITopViewGateGrObjNodeProvider gateGrObjNodeProvider,
				IRONode<Boolean> visibleNode) {
		// Start and end distance are wrapped in new AdjustableNode instances for the base grab
		// handler, which adjusts them during a drag and commits them on release.
		super(visibleNode,
			  gateGrObjNodeProvider.getSelectableNode(),
			  gateGrObjNodeProvider.getSelectedNode(),
			  gateGrObjNodeProvider.getColorNode(),
			  gateGrObjNodeProvider.getMinDistanceNode(),
			  gateGrObjNodeProvider.getMaxDistanceNode(),
			  gateGrObjNodeProvider.getDistanceEditableNode(),
			  gateGrObjNodeProvider.getScanPositionAccessorNode(),
			  new AdjustableNode<>(gateGrObjNodeProvider.getStartDistanceNode()),
			  new AdjustableNode<>(gateGrObjNodeProvider.getEndDistanceNode()));
	}
}
