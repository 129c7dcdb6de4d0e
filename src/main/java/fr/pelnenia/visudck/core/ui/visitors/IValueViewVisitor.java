package fr.pelnenia.visudck.core.ui.visitors;

/**
 * Interface of a visitor with a value to share.
 *
 * @param <T> type of the value to share.
 */
public interface IValueViewVisitor<T> extends IViewVisitor, IValueProvider<T> {

}
