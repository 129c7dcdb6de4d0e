/*
 * A read-only node whose value is a cursor converter over N, with extra nodes that hold the
 * minimum and maximum indices.
 */
package fr.pelnenia.impact.presenter.controle.relecture.converter.node;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.CursorConverter;

public interface ICursorConverterNode<N extends Number>  extends IRONode<CursorConverter<N>> {
   IRONode<Integer>  getMinIndexNode();
   IRONode<Integer>  getMaxIndexNode();
}
