/*
 * Node for single-element layouts, parameterised by the concrete DecMono subtype. It returns the
 * circular and rectangular variant nodes through a lookup keyed by class. It also exposes the
 * emission and reception channel numbers and the connector enum, all found by property name.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.DecMonoCirculaire;
import fr.pelnenia.impact.uimodel.DecMonoRectangle;
import fr.pelnenia.impact.uimodel.EnumConnector;

public class DecMonoNode<T extends DecMono> extends DecoupageNode<T> {

    public DecMonoNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> type) {
        super(parentNode, keyProperty, type);
    }

    /**
     * The lookup is keyed by class only, and the cast expects a DecMonoCirculaireNode to be
     * registered for DecMonoCirculaire.
     */
    public DecMonoCirculaireNode getDecMonoCirculaireNode() {
        return (DecMonoCirculaireNode) getChildNode(DecMonoCirculaire.class);
    }

    public DecMonoRectangleNode getDecMonoRectangleNode() {
        return (DecMonoRectangleNode) getChildNode(DecMonoRectangle.class);
    }

    /**
     * The emission and reception channels are separate integer nodes, so they can be set to
     * different channels.
     */
    public IntegerPropertyNode getEmissionChannelNode() {
        return getIntegerNode("emissionChannel");
    }

    public IntegerPropertyNode getReceptionChannelNode() {
        return getIntegerNode("receptionChannel");
    }

    /**
     * The property name is "connector"; the cast expects the EnumConnector child to be an
     * EnumConnectorNode.
     */
    public EnumConnectorNode getEnumConnectorNode() {
        return (EnumConnectorNode) getChildNode("connector", EnumConnector.class);
    }

}
