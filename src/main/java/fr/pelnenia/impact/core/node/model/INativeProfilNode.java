/*
 * Property node typed to INativeProfil, built from a parent node and a key property node; its
 * behaviour comes from APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.INativeProfil;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;

public class INativeProfilNode extends APropertyNode<INativeProfil>
{

    public INativeProfilNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<INativeProfil> cl)
    {
        super(parentNode, keyProperty, cl);
    }
}
