/*
 * Inverted edit flow: entry snapshots the original into the clone node, edits land on the original
 * directly, validate keeps them and undo restores the snapshot.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.core.node.INode;

public class AInvertedContext<T extends Pojo> extends AImpactContext<T> {

    public AInvertedContext(INode<T> node, Class<T> clazz) {
        super(node, clazz);
    }

    @Override
    public void entry() {
        getCloneNode().setValue(getOriginalNode().cloneValue());
    }

    @Override
    public void validate() {
    }

    @Override
    public void undo() {
        getOriginalNode().setValue(getCloneNode().getValue());
    }

}
