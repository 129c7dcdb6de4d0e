/*
 * Wraps a SoundpathRange value, exposing its start and end as double property nodes and adding a
 * read-only length node derived from them.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.SoundpathRange;

public class SoundpathRangeNode extends APropertyNode<SoundpathRange> implements ISoundpathRangeNode{

	public SoundpathRangeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<SoundpathRange> type) {
		super(parentNode, keyProperty, type);
	}
	
	@Override
	public DoublePropertyNode getStartNode(){
		return getDoubleNode("start");
	}
	
	@Override
	public DoublePropertyNode getEndNode(){
		return getDoubleNode("end");
	}
	
	/**
	 * Created on first request and reused afterwards, so every caller shares one compute node.
	 */
	private IRONode<Double> lengthNode;
	
	@Override
	public IRONode<Double> getLengthNode(){
		if(null == lengthNode){
			// The start and end nodes are passed as the compute node's inputs, and the value is
			// end minus start. For example, start 12.5 and end 40 give 27.5, and a range whose end
			// lies before its start gives a negative length.
			lengthNode = new AComputeNode<Double>(Double.class,getStartNode(),getEndNode()){
				@Override
				protected Double computePropertyValue() {
					return SoundpathRangeNode.this.getEndNode().getValue()-SoundpathRangeNode.this.getStartNode().getValue();
				}
			};
		}
		return lengthNode;
	}

}
