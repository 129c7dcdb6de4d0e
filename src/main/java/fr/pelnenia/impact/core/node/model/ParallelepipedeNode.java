/*
 * Exposes the three dimensions of a Parallelepipede, under the keys epaisseur, largeur and
 * longueur, as double property nodes; PieceNode reports a geometry of this type as
 * SpecimenType.Plane.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Parallelepipede;

public class ParallelepipedeNode extends APropertyNode<Parallelepipede> {

    public ParallelepipedeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Parallelepipede> cl)
    {
        super(parentNode, keyProperty, cl);
    }

    /**
     * All three accessors are final, so a subclass cannot point them at other keys.
     */
    public final DoublePropertyNode getEpaisseurNode()
    {
        return getDoubleNode("epaisseur");
    }

    public final DoublePropertyNode getLargeurNode()
    {
        return getDoubleNode("largeur");
    }

    public final DoublePropertyNode getLongueurNode()
    {
        return getDoubleNode("longueur");
    }
}
