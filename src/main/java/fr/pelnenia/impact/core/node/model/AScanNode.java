package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.uimodel.Bounds;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.ScanLimitations;
import fr.pelnenia.impact.uimodel.ScanTransform;

/**
 * Base node for scans. The getters are final so subclasses keep the same child property names.
 */
public abstract class AScanNode<T extends Scan> extends APropertyNode<T> {

	/**
	 * Constructor
	 * 
	 * @param parentNode
	 * @param keyProperty
	 * @param type
	 */
	public AScanNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> type) {
		super(parentNode, keyProperty, type);
	}
	
	/**
	 * Return the bounds node of the current scan
	 * 
	 * @return bounds node
	 */
	public final BoundsNode getBoundsNode() {
		return (BoundsNode) getChildNode("bounds", Bounds.class);
	}
	
	/**
	 * Return the scanType node of the current scan
	 * 
	 * @return scanType node
	 */
	public final EnumScanTypeNode getScanTypeNode() {
		return (EnumScanTypeNode) getChildNode("scanType", EnumScanType.class);
	}
	
	/**
	 * Return the numRafale node of the current scan
	 * 
	 * @return numRafale node
	 */
	public final IntegerPropertyNode getNumRafaleNode() {
		return getIntegerNode("numRafale");
	}
	
	/**
	 * Return the numPorte node of the current scan
	 * 
	 * @return numPorte node
	 */
	public final IntegerPropertyNode getNumPorteNode() {
		return getIntegerNode("numPorte");
	}
	
	/**
	 * Return the rotation node of the current scan
	 * 
	 * @return rotation node
	 */
	public final BooleanPropertyNode getRotationNode() {
		return getBooleanNode("rotation");
	}
	
	/**
	 * Return the isometry node of the current scan
	 * 
	 * @return isometry node
	 */
	public final BooleanPropertyNode getIsometryNode() {
		return getBooleanNode("isometry");
	}
	
	/**
	 * Return the scanLimitations node of the current scan
	 * 
	 * @return scanLimitations node
	 */
	public final ScanLimitationsNode getScanLimitationsNode() {
		return (ScanLimitationsNode) getChildNode("scanLimitations", ScanLimitations.class);
	}
	
	/**
	 * Return the scanTransform node of the current scan
	 * 
	 * @return scanTransform node
	 */
	public final ScanTransformNode getScanTransformNode() {
		return (ScanTransformNode) getChildNode("scanTransform", ScanTransform.class);
	}
	
	/** The node of the rafale associated to this scan */
	private RafaleNode rafaleNode = null;

	/**
	 * Obtain the rafale associated to this scan
	 * 
	 * @return node of the rafale
	 */
	public final RafaleNode getRafaleNode() {
		if (rafaleNode == null) {
			rafaleNode = (RafaleNode) NodeFactory.getInstance().createPropertyNode(DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode(), getNumRafaleNode(), Rafale.class);
		}
		return rafaleNode;
	}

	/** The node of the porte associated to this scan */
	private PorteNode porteNode = null;
	
	/**
	 * Obtain the porte associated to this scan
	 * 
	 * @return node of the porte
	 */
	public final PorteNode getPorteNode() {
		if (porteNode == null) {
			porteNode = (PorteNode) NodeFactory.getInstance().createPropertyNode(getRafaleNode().getPortesNode().getListPorteNode(), getNumPorteNode(), Porte.class);
		}
		return porteNode;
	}
	
}
