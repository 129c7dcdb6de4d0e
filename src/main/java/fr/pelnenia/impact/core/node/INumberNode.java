package fr.pelnenia.impact.core.node;

/**
 * Définit un noeud pouvant facilement être assigné à des widgets. Ce noeud est également un IRONumberNode qui permet de
 * valider les valeurs du noeud.
 *
 * @param <T> le type de valeur de ce noeud
 *
 */
public interface INumberNode<T extends Number> extends IRONumberNode<T>, INode<T> {

}
