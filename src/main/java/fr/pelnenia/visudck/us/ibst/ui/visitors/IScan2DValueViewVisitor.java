/*
 * Combines 2D-scan visiting with supplying a value of type T.
 */
package fr.pelnenia.visudck.us.ibst.ui.visitors;

import fr.pelnenia.visudck.core.ui.visitors.IValueProvider;

public interface IScan2DValueViewVisitor<T> extends IScan2DViewVisitor, IValueProvider<T> {

}
