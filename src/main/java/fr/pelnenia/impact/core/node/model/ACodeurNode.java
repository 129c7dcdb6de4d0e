package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.CodeurMeca;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base node for a coder step. It gives access to the coder's axis list and resolves an axis from
 * an input number.
 */
public abstract class ACodeurNode<C extends Codeur> extends EtapeNode<C> {

	/**
	 * Constructor
	 * 
	 * @param parentNode
	 * @param keyProperty
	 * @param cl
	 */
	public ACodeurNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<C> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Return the list of axis of the current coder
	 * 
	 * @return list of axis
	 */
	public ListPropertyNode<AxeCodeur> getAxeListNode() {
		return getChildListNode("axe", AxeCodeur.class);
	}
	
	/**
	 * Return the axe coder at the specified index
	 * 
	 * @param i index
	 * @return axe coder at index i
	 */
	public AxeCodeurNode getAxeNode(int i) {
		return (AxeCodeurNode)getAxeListNode().getNodeAt(AxeCodeur.class, i);
	}
	
	/**
	 * Keyed by node identity, so each distinct input node gets exactly one indexed axis node.
	 * Entries are never removed.
	 */
	private final Map<IRONode<Integer>, AxeCodeurNode> inputAxisNodeMap = new HashMap<IRONode<Integer>, AxeCodeurNode>();

	/**
	 * Return the axis node whose input matches the value of the given input node (cached per input node)
	 * 
	 * @param inputNode node holding the input number
	 * @return matching axis node
	 */
	public AxeCodeurNode getInputAxisNode(final IRONode<Integer> inputNode) {
		AxeCodeurNode inputAxisNode = inputAxisNodeMap.get(inputNode);
		if (inputAxisNode == null) {
			IRONode<Integer> indexNode = new AComputeNode<Integer>(Integer.class) {
				{
					addDependency(inputNode);
					// Dependencies are registered for the maximum possible scanner count, not for
					// the current list size. This way, axes added later still trigger
					// recomputation.
					for(int i : MathUtil.count(HardwarePropertiesManager.getCountOfScannerMax())) {
						addDependency(getAxeNode(i));
					}
				}
				@Override
				protected Integer computePropertyValue() {
					List<AxeCodeur> coderAxisList = getAxeListNode().getValue();
					if (inputNode.getValue()!=null && coderAxisList!=null) {
						for(int i  : MathUtil.count(coderAxisList.size())) {
							// The == comparison relies on getInput() returning a primitive int. If
							// it returned a boxed Integer, this would compare references. When
							// several axes share an input, the first one wins.
							if (coderAxisList.get(i).getInput()==inputNode.getValue()) {
								return i;
							}
						}
					}
					return null;
				}
			};
			inputAxisNode = (AxeCodeurNode)NodeFactory.getInstance().createPropertyNode(getAxeListNode(), indexNode, AxeCodeur.class);
			inputAxisNodeMap.put(inputNode, inputAxisNode);
		}
		
		return inputAxisNode;
	} 

	/**
	 * Return the CodeurMeca node of the current coder
 	 * 
	 * @return CodeurMeca node
	 */
	public CodeurMecaNode getCodeurMecaNode() {
		return (CodeurMecaNode) getChildNode(CodeurMeca.class);
	}
	
}
