/*
 * Depth variant of the echo gate. It feeds the provider's depth range, depth editability and
 * start/end depth nodes into the base class's x parameters, and its threshold nodes into the y
 * parameters. Start, end and threshold are each wrapped in a new AdjustableNode so drags adjust
 * the wrapper and commit on release.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.gate.echodyn;

import fr.pelnenia.impact.core.node.AdjustableNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IDepthEchoGateGrObjNodeProvider;

public class DepthEchoGateGrObj extends AEchoGateGrObj {

	public DepthEchoGateGrObj(IDepthEchoGateGrObjNodeProvider grObjProvider, IRONode<Boolean> visibleNode) {

		super(	visibleNode,
				grObjProvider.getSelectableNode(), grObjProvider.getSelectedNode(),
				grObjProvider.getColorNode(),
				grObjProvider.getMinDepthNode(), grObjProvider.getMaxDepthNode(),
				grObjProvider.getDepthEditableNode(),
				grObjProvider.getMinThresholdNode(), grObjProvider.getMaxThresholdNode(),
				grObjProvider.getThresoldEditableNode(),
				new AdjustableNode<Double>(grObjProvider.getStartDepthNode()),
				new AdjustableNode<Double>(grObjProvider.getEndDepthNode()),
				new AdjustableNode<Double>(grObjProvider.getThresholdNode()),
				grObjProvider.getMinFloatingThresholdNode());
	}
}
