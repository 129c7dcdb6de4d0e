/*
 * Combines the full scan-visitor chain with a visitor that yields values of type T.
 */
package fr.pelnenia.visudck.us.ibst.ui.visitors;

import fr.pelnenia.visudck.core.ui.visitors.IValueViewVisitor;

public interface IGlobalValueViewVisitor<T> extends IGlobalViewVisitor, IValueViewVisitor<T> {}
