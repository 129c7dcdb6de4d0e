package fr.pelnenia.civavisu.us.common.rapport.node;

import fr.pelnenia.civavisu.us.common.rapport.model.RapportTabItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.values.ElementTab;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

/**
 * This class define a rapport tab item element.
 * 
 * 
 */
public class RapportTabItemElementNode extends RapportItemElementNode<ElementTab> {

    /**
     * Creates a new node from a given instance
     * 
     * @param element the initial element
     */
    public RapportTabItemElementNode(final RapportTabItemElement element) {
        super( element );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected RapportTabItemElement newInstance() throws UnavailableInstanceException {
        // The name and value are the current values of the editable nodes; the editable flags come
        // from the initial element.
        return new RapportTabItemElement( nameNode.getValue(), valueNode.getValue(), editableName, editableValue );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void release() {
    }

}
