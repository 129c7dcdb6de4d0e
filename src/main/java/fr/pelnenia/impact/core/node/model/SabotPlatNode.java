/*
 * Geometry node for SabotPlat values. Beyond what GeometrieSabotNode provides, it exposes only the
 * "hauteur" property as a double node and holds no state of its own.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.SabotPlat;

public class SabotPlatNode extends GeometrieSabotNode<SabotPlat>
{

    public SabotPlatNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<SabotPlat> cl)
    {
        super(parentNode, keyProperty, cl);
    }

    public DoublePropertyNode getHauteurNode()
    {
        return this.getDoubleNode("hauteur");
    }

}
