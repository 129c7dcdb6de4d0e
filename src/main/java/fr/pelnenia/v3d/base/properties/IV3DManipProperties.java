package fr.pelnenia.v3d.base.properties;

/**
 * Propriétés d'un objet V3d manipulé
 */
public interface IV3DManipProperties extends IV3DProperties
{
//-- Accesseurs aux propriétés

	/**
	 * Renvoie true si l'objet est sélectionné
	 * @return Si l'objet est sélectionné
	 */
	boolean isSelected();

	/**
	 * Fixe si l'objet est sélectionné
	 * @param selected Si l'objet est sélectionné
	 */
	void setSelected(boolean selected);

}
