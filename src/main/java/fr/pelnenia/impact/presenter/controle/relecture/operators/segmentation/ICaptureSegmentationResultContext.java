/*
 * Gives read access to a segmentation result node and a setter that replaces its value.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.segmentation;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.OperatorSegmentationResult;

public interface ICaptureSegmentationResultContext {

	public IRONode<OperatorSegmentationResult> getSegmentationResultNode();

	public void setInitialInstance(OperatorSegmentationResult operatorResult);

}
