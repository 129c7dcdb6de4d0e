/*
 * Treats a BrasSinus encoder as three axes, radius, theta and theta3, taken at indexes 0, 1 and 2
 * of the inherited axis list. It derives three position extractors from the axes' extractor nodes:
 * a cosine combination of radius and theta for scanning, a sine combination of the same pair for
 * increment, and a sum of theta and theta3 for skew. Each derived extractor is created on first
 * request and cached in its field.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.uimodel.BrasSinus;
import fr.pelnenia.impact.utils.pos.CosinusPositionExtractorNode;
import fr.pelnenia.impact.utils.pos.SinusPositionExtractorNode;
import fr.pelnenia.impact.utils.pos.SumPositionExtractorNode;

/**
 * Noeud pour la propriété IDL d'un {@link BrasSinus}.
 *
 */
public class BrasSinusNode 
extends ACodeurNode<BrasSinus> 
{
	private IRONode<IPositionExtractor> scanningPositionExtractorNode;
	private IRONode<IPositionExtractor> incrementPositionExtractorNode;
	private IRONode<IPositionExtractor> skewPositionExtractorNode;
	
    public BrasSinusNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<BrasSinus> cl) 
    {
        super(parentNode, keyProperty,cl);
    }

    /**
     * The axis roles depend only on index, so reordering the encoder's axes changes which axis
     * feeds each derived extractor.
     */
    public AxeCodeurNode getRadiusAxisNode()
    {
        return getAxeNode(0);
    }

    public AxeCodeurNode getThetaAxisNode()
    {
        return getAxeNode(1);
    }

    public AxeCodeurNode getTheta3AxisNode()
    {
        return getAxeNode(2);
    }
    
    public IRONode<IPositionExtractor> getScanningPositionExtractorNode() 
    {
    	if(scanningPositionExtractorNode==null) {
    			// Receives the radius extractor node first and the theta extractor node second;
    			// the increment extractor below takes the same pair in the same order.
    			scanningPositionExtractorNode = new CosinusPositionExtractorNode(getRadiusAxisNode().getPositionExtractorNode(), getThetaAxisNode().getPositionExtractorNode());
    	}
		return scanningPositionExtractorNode;
	}

    public IRONode<IPositionExtractor> getIncrementPositionExtractorNode() 
    {
    	if(incrementPositionExtractorNode==null) {
    			incrementPositionExtractorNode = new SinusPositionExtractorNode(getRadiusAxisNode().getPositionExtractorNode(), getThetaAxisNode().getPositionExtractorNode());
    	}
		return incrementPositionExtractorNode;
	}

	public IRONode<IPositionExtractor> getSkewPositionExtractorNode() {
		if(skewPositionExtractorNode==null) 
		{
			// Skew adds the two angle axes, theta and theta3, and does not use the radius.
			skewPositionExtractorNode = new SumPositionExtractorNode(getThetaAxisNode().getPositionExtractorNode(), getTheta3AxisNode().getPositionExtractorNode());
		}
		return skewPositionExtractorNode;
	}
}
