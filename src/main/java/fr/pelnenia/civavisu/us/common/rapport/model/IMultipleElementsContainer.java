package fr.pelnenia.civavisu.us.common.rapport.model;

/**
 * Permet de generaliser l'attribut de classe MultipleElement ou MultipleImage.
 */
public interface IMultipleElementsContainer extends IRapportVisitorSupport {
}
