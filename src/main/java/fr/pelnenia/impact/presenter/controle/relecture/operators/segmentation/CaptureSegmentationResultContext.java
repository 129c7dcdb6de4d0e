/*
 * Holds one segmentation result in an external node that starts null; setInitialInstance replaces
 * the value, and readers get it through the read-only node view.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.segmentation;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.uimodel.OperatorSegmentationResult;

public class CaptureSegmentationResultContext implements ICaptureSegmentationResultContext {

	private final INode<OperatorSegmentationResult> resultNode;

	public CaptureSegmentationResultContext() {
		// The cast selects the generic type for the null start value.
		this.resultNode = NodeFactory.getInstance().createExternalNode((OperatorSegmentationResult) null);
	}

	@Override
	public void setInitialInstance(OperatorSegmentationResult operatorResult) {
		resultNode.setValue(operatorResult);
	}

	@Override
	public IRONode<OperatorSegmentationResult> getSegmentationResultNode() {
		return resultNode;
	}



}
