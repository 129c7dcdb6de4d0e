/*
 * Maps transducers to transducer positioning entries held in the child list
 * "transducerPositionning". findKey scans the element list itself and matches each entry's
 * transducer by ID. createElement binds each new entry to its key, so later lookups can find it.
 * checkCoherency passes a transducer list down to every element node in turn.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.node.AMapPropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.MapTransducerPositionning;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;

import java.util.List;

public class MapTransducerPositionningNode extends AMapPropertyNode<MapTransducerPositionning, Transducer, TransducerPositionning> {

    public MapTransducerPositionningNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<MapTransducerPositionning> classType) {
        super(parentNode, keyProperty, classType, TransducerPositionning.class);
    }

    @Override
    protected ListPropertyNode<TransducerPositionning> getListElementNode() {
        return getChildListNode("transducerPositionning", TransducerPositionning.class);
    }

    /**
     * Casts the base lookup to the concrete positioning node for the given transducer node.
     */
    public TransducerPositionningNode getElementNode(TransducerNode keyNode ) {
       return (TransducerPositionningNode) super.getElementNode(keyNode);
    }

    @Override
    public void addElement(Transducer transducer) {
        super.addElement(transducer);
    }

    @Override
    public void removeElement(Transducer transducer) {
        super.removeElement(transducer);
    }

    @Override
    public int findKey(Transducer key) {
        // The list node is used directly as a java.util.List. Example: entries for IDs A and C
        // with key C give 1, and key B gives -1. An entry with no transducer throws
        // NullPointerException.
        List<TransducerPositionning> list = getListElementNode();
        for(int i=0; i<list.size(); i++) {
            if (list.get(i).getTransducer().getTransducerID().equals(key.getTransducerID()))
                return i;
        }
        return -1;
    }

    @Override
    protected TransducerPositionning createElement(Transducer key) {
        TransducerPositionning transducerPositionning = getFacade().getFactoryModel().
                createTransducerPositionning();

        // Setting the transducer here is what lets findKey match this entry afterwards.
        transducerPositionning.setTransducer(key);

        return transducerPositionning;
    }

    private IFacade getFacade() {
        return GekkoUtil.getApplication().getImpactModelFacade();
    }

    public final void checkCoherency(List<Transducer> transducers) {
        // The size is read once, so the list must not change size during the loop.
        int size = getListElementNode().size();
        for(int i = 0; i < size; ++i) {
            // Each element is fetched as its node rather than its value, so the node-level
            // checkCoherency can run on it.
            TransducerPositionningNode transducerPositionningNode = (TransducerPositionningNode) getListElementNode().getNodeAt(TransducerPositionning.class, i);
            transducerPositionningNode.checkCoherency(transducers);
        }
    }
}
