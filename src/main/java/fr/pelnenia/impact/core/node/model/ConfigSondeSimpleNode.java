/*
 * Probe configuration node for the simple variant; all behaviour comes from
 * ConfigurationSondeNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ConfigSondeSimple;

public class ConfigSondeSimpleNode extends ConfigurationSondeNode<ConfigSondeSimple> {

    public ConfigSondeSimpleNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ConfigSondeSimple> cl) {
        super(parentNode, keyProperty, cl);
    }

}
