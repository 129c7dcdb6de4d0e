package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.presenter.converter.unit.SpeedMeterInchConverter;

/**
 * Conversion d'une vitesse exprimée en mètres vers les pouces
 */
public class SpeedMeterInchNode extends ConvertedDoubleNode {

	/**
	 * Constructeur
	 * @param refNode noeud de référence
	 */
	public SpeedMeterInchNode(INumberNode<Double> refNode){
		// Uses the global resolution preference and the shared converter, and is always active.
		super(refNode,DefaultContext.getGlobalContext().getPreferencesNode().getResolutionNode(),NodeFactory.getInstance().createExternalNode(SpeedMeterInchConverter.get()),TrueActivity.get());
	}

	
}
