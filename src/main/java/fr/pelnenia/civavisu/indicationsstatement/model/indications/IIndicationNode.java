package fr.pelnenia.civavisu.indicationsstatement.model.indications;

import fr.pelnenia.civavisu.indicationsstatement.model.indications.attributes.IIndicationAttributesManager;

/**
 * An indication of the indications statement.
 */
public interface IIndicationNode {

	/**
	 * The free attributes attached to the indication (image names, ...).
	 */
	IIndicationAttributesManager getIndicationAttributesManager();
}
