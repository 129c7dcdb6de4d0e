package fr.pelnenia.visudck.core.ui.visitors;

import fr.pelnenia.visudck.core.ui.ACvMultiViewControl2D;

/**
 * Interface of a visitor.
 */
public interface IViewVisitor {

    /**
     * Visit an element.
     *
     * @param element element visited.
     */
    void visit(ACvMultiViewControl2D<?> element);


}
