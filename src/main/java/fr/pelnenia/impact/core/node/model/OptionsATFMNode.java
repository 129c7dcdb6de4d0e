/*
 * Exposes the two option zones of an OptionsATFM value as typed child nodes: a profile zone under
 * the key waterZone and a material zone under the key materialZone.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.OptionsATFM;
import fr.pelnenia.impact.uimodel.OptionsATFMZoneMaterial;
import fr.pelnenia.impact.uimodel.OptionsATFMZoneProfile;

public class OptionsATFMNode extends APropertyNode<OptionsATFM> {

    public OptionsATFMNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<OptionsATFM> cl)
    {
        super(parentNode, keyProperty, cl);
    }

    /**
     * Passing the node class to getChildNode returns an OptionsATFMZoneProfileNode directly, so no
     * cast is written here.
     */
    public OptionsATFMZoneProfileNode getWaterZoneNode()
    {
        return getChildNode("waterZone", OptionsATFMZoneProfileNode.class, OptionsATFMZoneProfile.class);
    }

    public OptionsATFMZoneMaterialNode getMaterialZoneNode()
    {
        return getChildNode("materialZone", OptionsATFMZoneMaterialNode.class, OptionsATFMZoneMaterial.class);
    }
}
