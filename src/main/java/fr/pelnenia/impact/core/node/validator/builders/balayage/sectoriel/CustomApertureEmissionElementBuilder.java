/*
 * Builds validators for the custom aperture's emission element list. A list is valid when none of
 * its entries exceeds the element count of the emission transducer. Private helpers walk from the
 * rafale node to the emission probe's découpage, its linear and matrix multi settings, and the
 * sectoriel balayage node. Each validator depends on those nodes so that it re-checks when they
 * change.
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

class CustomApertureEmissionElementBuilder extends ABuilder<List<Integer>>
{
	private static CustomApertureEmissionElementBuilder singleton;
	
	public static CustomApertureEmissionElementBuilder getSingleton()
	{
		if (singleton == null)
			singleton = new CustomApertureEmissionElementBuilder();
		return singleton;
	}
	
	private CustomApertureEmissionElementBuilder()
	{
	}
	
	/**
	 * Each helper re-walks the tree from the rafale node, so it returns whatever nodes are
	 * attached at the time of the call.
	 */
	private BalayageSectorielNode getBalayageSectorielNode(RafaleNode rafaleNode){
		return rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageSectorielNode();
	}
	
	/**
	 * The découpage is taken from the emission transducer's probe, which matches the bound used in
	 * verify.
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

	@Override
	public IValidatorNode<List<Integer>> create(INode<List<Integer>> node)
	{
		// The rafale node is resolved once here and shared by verify and the dependency setup.
		final RafaleNode rafaleNode = RootNodeUtilities.getRafaleNode(node);
		AValidatorNode<List<Integer>> val = new AValidatorNode<List<Integer>>(node){

			@Override
			public boolean verify(List<Integer> value)
			{
				if(value == null){
					return true;
				}
				// The element count is recomputed on each check from the emission transducer's
				// current value.
				int nbElements = ImpactTools.computeNbElements(rafaleNode.getTransducerEmissionNode().getValue());
				boolean isValid = true;
				// Only entries above the count fail, and a single one makes the whole list
				// invalid. For example, with 64 elements, [1, 64] passes but [3, 65] fails.
				for(int i : value){
					if(i > nbElements){
						isValid = false;
					}
				}
				return isValid;
			}
		};

		// These are the inputs the element count may change with: the découpage node, the linear
		// element count, both matrix dimensions, and the list node itself.
		val.addDependency(getDecoupageNode(rafaleNode));
		val.addDependency(getDecMultiLineaireNode(rafaleNode).getNbElementNode());
		val.addDependency(getDecMultiMatricielNode(rafaleNode).getNbEltLargeurNode());
		val.addDependency(getDecMultiMatricielNode(rafaleNode).getNbEltLongueurNode());
		val.addDependency(getBalayageSectorielNode(rafaleNode).getApertureNode().getCustomApertureNode().getEmissionElementsNode());

		return val;
	}
}
