/*
 * Builds validators for the custom aperture's reception element list, mirroring the emission
 * builder. It rejects any entry greater than the reception transducer's element count. Its helpers
 * reach the découpage and multi settings through the reception probe, and the validator depends on
 * those nodes and on the reception elements node.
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

import java.util.List;

class CustomApertureReceptionElementBuilder extends ABuilder<List<Integer>>
{
	private static CustomApertureReceptionElementBuilder singleton;
	
	public static CustomApertureReceptionElementBuilder getSingleton()
	{
		if (singleton == null)
			singleton = new CustomApertureReceptionElementBuilder();
		return singleton;
	}
	
	private CustomApertureReceptionElementBuilder()
	{
	}

	@Override
	public IValidatorNode<List<Integer>> create(INode<List<Integer>> node)
	{
		// Resolved once per validator. Both verify and the helper-based dependency setup start
		// from this rafale node.
		final RafaleNode rafaleNode = RootNodeUtilities.getRafaleNode(node);
		AValidatorNode<List<Integer>> val = new AValidatorNode<List<Integer>>(node){

			@Override
			public boolean verify(List<Integer> value)
			{
				// A null list means there is nothing to check, so it passes.
				if(value == null){
					return true;
				}
				// The bound comes from the reception transducer. The dependencies below come from
				// the reception probe.
				int nbElements = ImpactTools.computeNbElements(rafaleNode.getTransducerReceptionNode().getValue());
				boolean isValid = true;
				// The loop never stops early, and the result is false if any entry exceeds the
				// count. For example, with 32 elements, [33] fails and [1, 32] passes.
				for(int i : value){
					if(i > nbElements){
						isValid = false;
					}
				}
				return isValid;
			}
		};
	
		// The same five kinds of dependency as the emission builder are registered in one call,
		// here taken from the reception side and the reception elements node.
		val.addDependencies(getDecoupageNode(rafaleNode), getDecMultiLineaireNode(rafaleNode).getNbElementNode(), getDecMultiMatricielNode(rafaleNode).getNbEltLargeurNode(), getDecMultiMatricielNode(rafaleNode).getNbEltLongueurNode(), getBalayageSectorielNode(rafaleNode).getApertureNode().getCustomApertureNode().getReceptionElementsNode());

		return val;
	}
	
	private BalayageSectorielNode getBalayageSectorielNode(RafaleNode rafaleNode){
		return rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageSectorielNode();
	}
	
	/**
	 * Reached through the reception transducer, whereas the emission builder goes through the
	 * emission transducer.
	 */
	private DecoupageNode<Decoupage> getDecoupageNode(RafaleNode rafaleNode){
		return rafaleNode.getTransducerReceptionNode().getSondeNode().getDecoupageNode();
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
