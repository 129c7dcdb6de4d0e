package fr.pelnenia.v3d.base.properties;

import fr.pelnenia.v3d.base.services.IHighlightable;
import fr.pelnenia.v3d.base.services.IOpacityModifiable;
import fr.pelnenia.v3d.base.services.IRepresentationModifiable;
import fr.pelnenia.v3d.base.services.IVisibilityModifiable;

import java.beans.PropertyChangeListener;

/**
 * Propriétés de base des objets manipulés par V3d
 */
public interface IV3DProperties extends IVisibilityModifiable, IOpacityModifiable, IHighlightable, IRepresentationModifiable
{
//-- Accesseurs aux propriétés

	/**
	 * Ajoute de manière faible un listener aux changements des propriétés<br>
	 * La classe implémentant la propriété doit ou peut appeler firePropertyChange
	 * @param listener Le listener
	 */
	void addWeakPropertyChangeListener(PropertyChangeListener listener);

	/**
	 * Supprime un listener faible aux changements des propriétés
	 * @param listener Le listener
	 */
	void removeWeakPropertyChangeListener(PropertyChangeListener listener);
	
	/**
	 * Renvoie true si l'objet est interactif
	 * @return Si l'objet est interactif
	 */
	boolean isInteractive();

	/**
	 * Fixe si l'objet est interactif
	 * @param interactive Si l'objet est interactif
	 */
	void setInteractive(boolean interactive);
}
