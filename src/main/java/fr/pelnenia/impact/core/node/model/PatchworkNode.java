/*
 * Node for a Patchwork value that has no accessors of its own, so all of its behaviour comes from
 * APropertyNode, built with the given parent, key property and class.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Patchwork;

public class PatchworkNode extends APropertyNode<Patchwork> {

    public PatchworkNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Patchwork> cl)
    {
        super(parentNode, keyProperty, cl);
    }

}
