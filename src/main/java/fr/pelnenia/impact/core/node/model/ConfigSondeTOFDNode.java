/*
 * Probe configuration node for the TOFD variant; ConfigurationSondeNode.isTofdMode reports true
 * for its value.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;

public class ConfigSondeTOFDNode extends ConfigurationSondeNode<ConfigSondeTOFD> {

    public ConfigSondeTOFDNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ConfigSondeTOFD> cl) {
        super(parentNode, keyProperty, cl);
    }

}
