package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.CursorConverter;

/**
 *
 * Node with data dependent min and max values.
 * Manages two values: index and value converted from this index.
 *
 * @param <N> value type
 */
public interface ICursorNode<N extends Number> extends INumberNode<N> {

    /**
     *
     * @return node indexing values
     */
	INode<Integer> getIndexNode();

    /**
     *
     * @return converter between value and index, independent from this node
     * value, based on the current min value of this node
     */
    IRONode<CursorConverter<N>> getIndexConverterNode();

    /**
     *
     * @param step increment in this node value
     * @return the corresponding increment in index
     */
	int computeNextIncrement(N step);

    /**
     *
     * @param step decrement in this node value
     * @return the corresponding decrement in index
     */
	int computePreviousIncrement(N step);

    /**
     * Increment the current index of a given step.
     *
     * @param step increment in index
     * @return the corresponding incremented index
     */
    int increment(int step);

    /**
     * Decrement the current index of a given step.
     * @param step decrement in index
     * @return the corresponding decremented index
     */
    int decrement(int step);


    /**
     * Bounds hold values rather than indices and follow the data.
     */
    IRONode<N> getMinValueNode();

    IRONode<N> getMaxValueNode();

    /**
     * True while the index sits on the matching bound.
     */
    IRONode<Boolean> getMinReachedNode() ;

	IRONode<Boolean> getMaxReachedNode();

}
