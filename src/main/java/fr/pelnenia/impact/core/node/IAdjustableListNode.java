package fr.pelnenia.impact.core.node;

/**
 * Describes a node that can be adjusted.<br> The node is composed of a list of same adjustable nodes.<br> You can change
 * the value of one of the adjustable node at a time.<br> The node allows to track history of the value after each
 * adjustment with the ability to cancel the adjustment.
 *
 * @param <T> type of the adjustable node
 */
public interface IAdjustableListNode<T> extends IListRONode<T> {

    /**
     * Adjusts the value of the node at the given position.
     *
     * @param index adjustable node position
     * @param value value
     */
    void adjustAt(int index, T value);

    /**
     * Confirms the adjustment (saves a value at the given position).
     *
     * @param index adjustable node position
     */
    void commitAdjustmentAt(int index);

    /**
     * Cancels the adjustment for the node at the given position.<br> The value at the position is changed to an old
     * saved value
     *
     * @param index adjustable node position
     */
    void cancelAdjustmentAt(int index);
}
