/*
 * Distance variant of the echo gate. It feeds the provider's distance range, distance editability
 * and start/end distance nodes into the base class's x parameters, and its threshold nodes into
 * the y parameters. Start, end and threshold are each wrapped in a new AdjustableNode, and the
 * minimum floating threshold places the dotted copy.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.gate.echodyn;

import fr.pelnenia.impact.core.node.AdjustableNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IDistanceEchoGateGrObjNodeProvider;

public class DistanceEchoGateGrObj extends AEchoGateGrObj {

	public DistanceEchoGateGrObj(IDistanceEchoGateGrObjNodeProvider grObjProvider, IRONode<Boolean> visibleNode) {

		super(	visibleNode,
				grObjProvider.getSelectableNode(), grObjProvider.getSelectedNode(),
				grObjProvider.getColorNode(),
				grObjProvider.getMinDistanceNode(), grObjProvider.getMaxDistanceNode(),
				grObjProvider.getDistanceEditableNode(),
				grObjProvider.getMinThresholdNode(), grObjProvider.getMaxThresholdNode(),
				grObjProvider.getThresoldEditableNode(),
				new AdjustableNode<Double>(grObjProvider.getStartDistanceNode()),
				new AdjustableNode<Double>(grObjProvider.getEndDistanceNode()),
				new AdjustableNode<Double>(grObjProvider.getThresholdNode()),
				grObjProvider.getMinFloatingThresholdNode());
	}
}
