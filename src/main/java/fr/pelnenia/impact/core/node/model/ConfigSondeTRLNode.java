/*
 * Probe configuration node for the TRL variant; all behaviour comes from ConfigurationSondeNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ConfigSondeTRL;

public class ConfigSondeTRLNode extends ConfigurationSondeNode<ConfigSondeTRL> {

    public ConfigSondeTRLNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ConfigSondeTRL> cl) {
        super(parentNode, keyProperty, cl);
    }

}
