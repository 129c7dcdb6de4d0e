/*
 * Map node from Transducer keys to AcquisitionTransducerReference entries, stored as the
 * "transducerReference" list. A key matches an entry when both have equal transducer IDs. New
 * entries come from the facade's model factory, and checkCoherency passes the current transducer
 * list on to every entry node.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.node.AMapPropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.AcquisitionTransducerReference;
import fr.pelnenia.impact.uimodel.MapAcquisitionTransducerReference;
import fr.pelnenia.impact.uimodel.Transducer;

import java.util.List;

public class MapAcquisitionTransducerReferenceNode extends AMapPropertyNode<MapAcquisitionTransducerReference, Transducer, AcquisitionTransducerReference> {

    public MapAcquisitionTransducerReferenceNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<MapAcquisitionTransducerReference> classType) {
        // The element class is passed to the base class so that it can build and type the entry
        // nodes.
        super(parentNode, keyProperty, classType, AcquisitionTransducerReference.class);
    }

    @Override
    protected ListPropertyNode<AcquisitionTransducerReference> getListElementNode() {
        return getChildListNode("transducerReference", AcquisitionTransducerReference.class);
    }

    public AcquisitionTransducerReferenceNode getElementNode(TransducerNode keyNode){
        // Narrows the base result to AcquisitionTransducerReferenceNode; the node built for each
        // entry must be of that class.
        return (AcquisitionTransducerReferenceNode) super.getElementNode(keyNode);
    }

    @Override
    public void addElement(Transducer transducer){
        super.addElement(transducer);
    }

    @Override
    public void removeElement(Transducer transducer){
        super.removeElement(transducer);
    }

    @Override
    public int findKey(Transducer key) {
        // Linear search by transducer ID, not by object identity: a different Transducer object
        // with an equal ID finds the same entry.
        final List<AcquisitionTransducerReference> list = getListElementNode();
        for (int i=0; i<list.size(); i++) {
            if (list.get(i).getTransducer().getTransducerID().equals(key.getTransducerID())) {
                return i;
            }
        }
        // No entry has this ID.
        return -1;
    }

    @Override
    protected AcquisitionTransducerReference createElement(Transducer key) {
        // The new entry is tied to the given transducer before it is returned; the base class
        // decides where it is stored.
        AcquisitionTransducerReference acquisitionTransducerReference = getFacade().getFactoryModel().createAcquisitionTransducerReference();
        acquisitionTransducerReference.setTransducer(key);
        return acquisitionTransducerReference;
    }

    private IFacade getFacade() {
        return GekkoUtil.getApplication().getImpactModelFacade();
    }

    /**
     * Updates the children.
     */
    public final void checkCoherency(final List<Transducer> transducers) {
        // The size is read once before the loop, so the loop covers the entries present at the
        // start.
        final int size = getListElementNode().size();

        for (int i = 0; i< size; i++) {
            // Each entry node is fetched by index, then checks its own state against the given
            // transducer list.
            final AcquisitionTransducerReferenceNode acquisitionTransducerReferenceNode =
                    (AcquisitionTransducerReferenceNode)getListElementNode().getNodeAt(AcquisitionTransducerReference.class, i);
            acquisitionTransducerReferenceNode.checkCoherency(transducers);
        }
    }
}
