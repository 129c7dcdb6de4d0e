package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.access.CaptureTransducerUtil.EWedgeType;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.uimodel.WedgeTRL;

/**
 * Node for a {@link GeometrieSabot}.
 * 
 * @param <T>
 *            type of GeometrieSabot
 */
public class GeometrieSabotNode<T extends GeometrieSabot> extends APropertyNode<T>
{
	/**
	 * Both nodes are created lazily on first access and then cached.
	 */
	private IRONode<EWedgeType> wedgeTypeNode;
	private SwitchedNumberNode<EWedgeType, Double> wedgeHeightNode;

	/**
	 * Constructor.
	 * 
	 * @param parentNode
	 *            parent node
	 * @param cl
	 *            class for link object
	 * @param keyProperty
	 *            the key property of the node
	 */
	public GeometrieSabotNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> cl)
	{
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Gets the {@link SabotInclineNode} of this node if it is {@link SabotIncline}
	 * 
	 * @return the {@link SabotInclineNode} of this node if it is {@link SabotIncline}
	 */
	public SabotInclineNode getSabotInclineNode()
	{
		return (SabotInclineNode) getChildNode(SabotIncline.class);
	}

	/**
	 * Gets the {@link SabotPlatNode} of this node if it is {@link SabotPlat}
	 * 
	 * @return the {@link SabotPlatNode} of this node if it is {@link SabotPlat}
	 */
	public SabotPlatNode getSabotPlatNode()
	{
		return (SabotPlatNode) getChildNode(SabotPlat.class);
	}
	
	/**
	 * Gets the node holding the current type of wedge
	 * 
	 * @return the node holding the current type of wedge
	 */
	public IRONode<EWedgeType> getWedgeTypeNode()
	{
		if (wedgeTypeNode == null)
		{
			wedgeTypeNode = new AComputeNode<EWedgeType>(EWedgeType.class) {

				{
					// Depending on both wedge children lets the type be recomputed when either is
					// set or cleared.
					this.addDependencies(getSabotInclineNode(), getSabotPlatNode());
				}

				@Override
				protected EWedgeType computePropertyValue()
				{
					// The angled wedge is checked first, so it wins if both are set. Without is
					// returned when neither is set.
					if (getSabotInclineNode().getValue() != null)
						return EWedgeType.Angled;
					else if (getSabotPlatNode().getValue() != null)
						return EWedgeType.Flat;
					else
						return EWedgeType.Without;
				}
			};
		}
		return wedgeTypeNode;
	}

	/**
	 * Gets the current wedge
	 * 
	 * @return the current wedge
	 */
	public SwitchedNumberNode<EWedgeType, Double> getWedgeHeightNode()
	{
		if (wedgeHeightNode == null)
		{
			// The height follows the wedge type: angled height, flat height, or a constant 0.0
			// when there is no wedge.
			wedgeHeightNode = new SwitchedNumberNode<>(Double.class, getWedgeTypeNode());
			wedgeHeightNode.addRefNode(EWedgeType.Angled, getSabotInclineNode().getAngledWedgeHeightNode());
			wedgeHeightNode.addRefNode(EWedgeType.Flat, getSabotPlatNode().getHauteurNode());
			wedgeHeightNode.addRefNode(EWedgeType.Without, NodeFactory.getInstance().createNumberNode(Double.class, 0.0));
		}
		return wedgeHeightNode;
	}


	/**
	 * Gets the vitesse property Node.
	 * 
	 * @return the vitesse property Node
	 */
	public DoublePropertyNode getVitesseNode()
	{
		return getDoubleNode("vitesse");
	}

	/**
	 * Gets the vitesseCalibrated property Node.
	 * 
	 * @return the vitesseCalibrated property Node
	 */
	public BooleanPropertyNode getVitesseCalibratedNode()
	{
		return getBooleanNode("vitesseCalibrated");
	}
	
	/**
	 * Gets the angleHeightCalibrated property Node.
	 * 
	 * @return the angleHeightCalibrated property Node
	 */
	public BooleanPropertyNode getAngleHeightCalibratedNode()
	{
		return getBooleanNode("angleHeightCalibrated");
	}

	/**
	 * Gets the largeur property Node.
	 * 
	 * @return the largeur property Node
	 */
	public DoublePropertyNode getLargeurNode()
	{
		return getDoubleNode("largeur");
	}

	/**
	 * Gets the longueur property Node.
	 * 
	 * @return the longueur property Node
	 */
	public DoublePropertyNode getLongueurNode()
	{
		return getDoubleNode("longueur");
	}

	/**
	 * Gets the {@link WedgeTRLNode}.
	 * 
	 * @return the {@link WedgeTRLNode}
	 */
	public WedgeTRLNode getWedgeTRLNode()
	{
		// The child is looked up by the name "trl" as well as its class.
		return (WedgeTRLNode)getChildNode("trl", WedgeTRL.class);
	}
	
	/**
	 * Gets the zeroCalibrated property Node.
	 * 
	 * @return the zeroCalibrated property Node
	 */
	public BooleanPropertyNode getZeroCalibratedNode()
	{
		return getBooleanNode("zeroCalibrated");
	}
}
