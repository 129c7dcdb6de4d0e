/*
 * Node for the CalibrationBart step, exposing three test child nodes, two filter-enable flags and
 * the common start, depth and gain properties.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.CalibrationBart;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.TestConv;
import fr.pelnenia.impact.uimodel.TestExRy;
import fr.pelnenia.impact.uimodel.TestPA;

public class CalibrationBartNode extends EtapeNode<CalibrationBart>  implements INavigationParameterNodes{

	public CalibrationBartNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<CalibrationBart> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Each test node is fetched by its own key and cast to the matching node type.
	 */
	public TestPANode getTestPANode() {
		return (TestPANode) getChildNode("testPA",TestPA.class);
	}
	public TestConvNode getTestConvNode() {
		return (TestConvNode) getChildNode("testConv",TestConv.class);
	}
	public TestExRyNode getTestExRyNode() {
		return (TestExRyNode) getChildNode("testExRy",TestExRy.class);
	}
	
	public BooleanPropertyNode getIirFilterEnabledNode() {
		return getBooleanNode("iirFilterEnabled") ;
	}
	
	public BooleanPropertyNode getFirFilterEnabledNode() {
		return getBooleanNode("firFilterEnabled") ;
	}	
	
	@Override
	public DoublePropertyNode getDepartNode() {
		return getDoubleNode("depart");
	}
	
	@Override
	public DoublePropertyNode getProfondeurNode() {
		return getDoubleNode("profondeur");
	}	
	
	
	@Override
	public GainNode getGainNode() {
		return (GainNode)getChildNode("gain", Gain.class);
	}	
	
	/**
	 * The amplitude and shot steps find their burst from this node's place in the tree, but here
	 * PRF is taken from the global context's current burst. The result therefore depends on which
	 * burst is current when this is called, not on where this step sits.
	 */
	@Override
	public INumberNode<Double> getPRFNode() {		
	return DefaultContext.getGlobalContext().getCurrentRafaleNode().getRafaleParamAcqNode().getPRFNode();
	}



}
