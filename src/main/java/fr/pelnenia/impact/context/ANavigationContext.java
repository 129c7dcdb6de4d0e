/*
 * Impact context that also implements INavigationContext; it adds no behaviour beyond the
 * inherited entry, validate and undo flow.
 */
package fr.pelnenia.impact.context;

import priroVio.gui.tools.INavigationContext;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.core.node.INode;

public abstract class ANavigationContext<T extends Pojo> extends AImpactContext<T> implements INavigationContext {

    public ANavigationContext(INode<T> node, Class<T> clazz) {
        super(node, clazz);
    }

}
