package fr.pelnenia.visudck.core.ui.visitors;

/**
 * Interface of an element that can be visited.
 *
 * @param <T> type of the visitor that can be accepted
 */
public interface IViewElement<T extends IViewVisitor> {

    /**
     * Accepts a given visitor.
     *
     * @param visitor instance of {@link T}
     */
    void accept(T visitor);
}
