/*
 * Wraps a Sabot step with its "idNom" string and its geometry. The geometry child is cast to a
 * GeometrieSabotNode of the base GeometrieSabot type, so accessors specific to SabotPlat or
 * SabotIncline need a further cast.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.StringPropertyNode;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.Sabot;

public class SabotNode extends EtapeNode<Sabot>
{

    public SabotNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Sabot> cl)
    {
        super(parentNode, keyProperty, cl);
    }

    public StringPropertyNode getIdNomNode()
    {
        return this.getStringNode("idNom");
    }

    public GeometrieSabotNode<GeometrieSabot> getGeometrieSabotNode()
    {
        return (GeometrieSabotNode<GeometrieSabot>) this.getChildNode("geometrieSabot", GeometrieSabot.class);
    }
}
