/*
 * Probe configuration node for the pitch-catch variant; all child accessors come from
 * ConfigurationSondeNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ConfigSondePitchCatch;

public class ConfigSondePitchCatchNode extends ConfigurationSondeNode<ConfigSondePitchCatch> {

    public ConfigSondePitchCatchNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ConfigSondePitchCatch> cl) {
        super(parentNode, keyProperty, cl);
    }

}
