package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.ConvertedOffsetNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.TransducerReference;

/**
 * Transducer reference with offsets. The converted offset nodes combine each local offset with the
 * matching offset of a group reference, which subclasses supply.
 */
public abstract class ATransducerReferenceNode<T extends TransducerReference> extends APropertyNode<T> {

	/**
	 * Constructor
	 * 
	 * @param parentNode
	 * @param keyProperty
	 * @param cl
	 */
	public ATransducerReferenceNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Return the scanOffset node of the current transducer reference
	 * 
	 * @return scanOffset node
	 */
	public DoublePropertyNode getScanOffsetNode() {
		return getDoubleNode("scanOffset");
	}
	
	/**
	 * Return the indexOffset node of the current transducer reference
	 * 
	 * @return indexOffset node
	 */
	public DoublePropertyNode getIndexOffsetNode() {
		return getDoubleNode("indexOffset");
	}
	
	/**
	 * Return the orientation node of the current transducer reference
	 * 
	 * @return orientation node
	 */
	public DoublePropertyNode getOrientationNode() {
		return getDoubleNode("orientation");
	}
	
	/** The converted node for scan offset param */
	private ConvertedOffsetNode convertedScanOffsetNode;
	
	/**
	 * Return the converted scanOffset node of the current transducer reference
	 * 
	 * @return converted scanOffset node
	 */	
	public ConvertedOffsetNode getConvertedScanOffsetNode() {
		// Created once and registered with addToInternal. getGroupReferenceNode() is called only
		// on first use, so a subclass that resolves it through the tree needs this node to be
		// attached by then.
		if (convertedScanOffsetNode == null) {
			convertedScanOffsetNode = addToInternal(new ConvertedOffsetNode(getScanOffsetNode(), getGroupReferenceNode().getScanOffsetNode()));
		}
		return convertedScanOffsetNode;
	}
	
	/** The converted node for index offset param */
	private ConvertedOffsetNode convertedIndexOffsetNode;
	
	/**
	 * Return the converted indexOffset node of the current transducer reference
	 * 
	 * @return converted indexOffset node
	 */
	public ConvertedOffsetNode getConvertedIndexOffsetNode() {
		if (convertedIndexOffsetNode == null) {
			convertedIndexOffsetNode = addToInternal(new ConvertedOffsetNode(getIndexOffsetNode(), getGroupReferenceNode().getIndexOffsetNode()));
		}
		return convertedIndexOffsetNode;
	}
	
	/**
	 * Return the groupReference node of the current transducer reference
	 * 
	 * @return groupReference node
	 */
	protected abstract GroupReferenceNode getGroupReferenceNode();
	
}
