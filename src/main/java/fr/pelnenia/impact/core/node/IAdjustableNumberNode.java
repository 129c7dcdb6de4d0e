package fr.pelnenia.impact.core.node;

/**
 * Describes a number node that can be adjusted.<br/> The node value can not be updated until the adjustment is
 * validated.<br/> You can not ajust the node twice.<br/> The node allows only to track history of the latest adjusting.
 *
 * @param <N> type du noeud adjustable
 */
public interface IAdjustableNumberNode<N extends Number> extends IAdjustableNode<N>, INumberNode<N> {

}
