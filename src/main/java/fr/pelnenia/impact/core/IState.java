package fr.pelnenia.impact.core;

/**
 * Marker type with no members, used only to tag a class.
 */
public interface IState {
	//Objet marqueur
}
