/*
 * Pairs the IBST source with the domain definition in one InputInstance, which newInstance builds
 * from the current instance of each input node. The constructor registers as a listener on both
 * nodes, so changes from either reach handlePropertyChangeEvent, where some source events cancel
 * the current instance before the base class handles them.
 */
package fr.pelnenia.civavisu.us.ibst.data.algo;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.beans.PropertyChangeEvent;

class InputAccessorNode extends AInstanceNode<InputInstance> {
    private final IInstanceNode<IIBSTSrc> srcNode;
    private final IInstanceNode<IDomainDefinition> definitionDomainNode;

    /**
     * Constructor.
     * @param srcNode srcNode
     * @param definitionDomainNode definitionDomainNode
     */
    public InputAccessorNode(IInstanceNode<IIBSTSrc> srcNode, IInstanceNode<IDomainDefinition> definitionDomainNode) {
        this.srcNode = srcNode;
        this.definitionDomainNode = definitionDomainNode;

        listenTo(srcNode);
        listenTo(definitionDomainNode);
    }

    @Override
    protected InputInstance newInstance() throws UnavailableInstanceException {
        return new InputInstance(srcNode.getInstance(), definitionDomainNode.getInstance());
    }

    @Override
    protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
        Object src = evt.getSource();
        String prop = evt.getPropertyName();

        // Only events whose source is the source node can cancel here, for the GridChange or
        // SignalDataChange property; domain definition events and all other events go straight to
        // the base handler, which runs in every case.
        if (src == srcNode) {
            if (prop == "GridChange") {
                // Cancel instance
                cancelInstance();
            } else if (prop == "SignalDataChange") {
                // Cancel instance
                cancelInstance();
            }
        }

        super.handlePropertyChangeEvent(evt);
    }
}
