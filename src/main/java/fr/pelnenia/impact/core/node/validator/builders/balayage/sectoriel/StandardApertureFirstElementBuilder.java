/*
 * Builds validators for a standard aperture's first element index. The index is checked against
 * the emission transducer's element count and the aperture's element count, so that the aperture
 * fits on the transducer. The validator depends on the emission découpage, the linear and matrix
 * element counts, and the aperture's element count node, so that it is re-checked when any of
 * these changes.
 */
package fr.pelnenia.impact.core.node.validator.builders.balayage.sectoriel;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.model.BalayageSectorielNode;
import fr.pelnenia.impact.core.node.model.DecMultiLineaireNode;
import fr.pelnenia.impact.core.node.model.DecMultiMatricielNode;
import fr.pelnenia.impact.core.node.model.DecMultiNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.validator.builders.ABuilder;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.util.ImpactTools;

class StandardApertureFirstElementBuilder extends ABuilder<Integer>
{
	private static StandardApertureFirstElementBuilder singleton;
	
	public static StandardApertureFirstElementBuilder getSingleton()
	{
		if (singleton == null)
			singleton = new StandardApertureFirstElementBuilder();
		return singleton;
	}
	
	private StandardApertureFirstElementBuilder()
	{
	}

	@Override
	public IValidatorNode<Integer> create(INode<Integer> node)
	{
		// The rafale node is captured once here, and verify uses it to re-read both counts.
		final RafaleNode rafaleNode = RootNodeUtilities.getRafaleNode(node);
		AValidatorNode<Integer> val = new AValidatorNode<Integer>(node){

			@Override
			public boolean verify(Integer value)
			{
				// A null first element has nothing to check and passes.
				if(value == null){
					return true;
				}
				// Both counts are read at check time. Without an aperture count there is no bound
				// to check yet.
				int nbElements = ImpactTools.computeNbElements(rafaleNode.getTransducerEmissionNode().getValue());
				Integer ouverture = getBalayageSectorielNode(rafaleNode).getApertureNode().getStandardApertureNode().getElementCountNode().getValue();
				if(ouverture == null){
					return true;
				}
				// This is the highest first index that still fits the aperture. For example, with
				// 64 elements and an aperture of 16, maxValue is 49, so 49 passes and 50 fails.
				int maxValue = nbElements - ouverture + 1;
				// In this branch only the upper bound is applied.
				if( maxValue >= 0){
					return value <= maxValue;
				}
				// When the aperture is larger than the element count (say 70 against 64, which
				// gives -5), only the test value >= 1 applies.
				return value >= 1;
			}
		};
		// The aperture element count is a dependency as well, because it changes maxValue.
		val.addDependencies(getDecoupageNode(rafaleNode), getDecMultiLineaireNode(rafaleNode).getNbElementNode(), getDecMultiMatricielNode(rafaleNode).getNbEltLargeurNode(), getDecMultiMatricielNode(rafaleNode).getNbEltLongueurNode(), getBalayageSectorielNode(rafaleNode).getApertureNode().getStandardApertureNode().getElementCountNode());


		return val;
	}
	
	private BalayageSectorielNode getBalayageSectorielNode(RafaleNode rafaleNode){
		return rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageSectorielNode();
	}
	
	/**
	 * The emission probe's découpage is used, which is the same transducer that verify reads its
	 * count from.
	 */
	private DecoupageNode<Decoupage> getDecoupageNode(RafaleNode rafaleNode){
		return rafaleNode.getTransducerEmissionNode().getSondeNode().getDecoupageNode();
	}
	
	private DecMultiMatricielNode getDecMultiMatricielNode(RafaleNode rafaleNode){
		return getDecMultiNode(rafaleNode).getDecMultiMatricielNode();
	}
	
	private DecMultiLineaireNode getDecMultiLineaireNode(RafaleNode rafaleNode){
		return getDecMultiNode(rafaleNode).getDecMultiLineaireNode();
	}
	
	private DecMultiNode<DecMulti> getDecMultiNode(RafaleNode rafaleNode){
		return getDecoupageNode(rafaleNode).getDecMultiNode();
	}


}
