/*
 * Picks the specimen sound speed for TOFD. A computed node derives the wave type from the current
 * transducer through ImpactTools. The switched node then follows the material speed node
 * registered for that wave type.
 */
package fr.pelnenia.impact.imagerie.ibst.unit.depth.node;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;

public class TofdSpecimenSpeedNode extends SwitchedNumberNode<EnumTypeOnde, Double>
{

	public TofdSpecimenSpeedNode(PieceParametriqueNode pieceNode, IRONode<Transducer> transducerNode)
	{
		super(Double.class, new AComputeNode<EnumTypeOnde>(EnumTypeOnde.class, transducerNode) {
			@Override
			protected EnumTypeOnde computePropertyValue()
			{
				return ImpactTools.getTypeOnde(transducerNode.getValue());
			}
		});
		// Only ONDE_L and ONDE_T get reference nodes here, and each maps to the material speed
		// node named for the same wave type.
		addRefNode(EnumTypeOnde.ONDE_L, pieceNode.getPieceParametriqueNode().getMateriauNode().getVitesseOndeLNode());
		addRefNode(EnumTypeOnde.ONDE_T, pieceNode.getPieceParametriqueNode().getMateriauNode().getVitesseOndeTNode());
	}

}
