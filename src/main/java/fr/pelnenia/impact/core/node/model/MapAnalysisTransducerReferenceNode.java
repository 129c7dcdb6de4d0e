/*
 * Maps transducers to analysis transducer references, as a specialisation of the generic
 * map-property node keyed by Transducer. The elements live in the child list
 * "transducerReference", and the base class drives add, remove and lookup through findKey and
 * createElement. Key positions come from the global transducer list, reached through the default
 * context, and not from the element list. New elements come from the model facade's factory.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.node.AMapPropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.AnalysisTransducerReference;
import fr.pelnenia.impact.uimodel.MapAnalysisTransducerReference;
import fr.pelnenia.impact.uimodel.Transducer;

import java.util.List;

public class MapAnalysisTransducerReferenceNode extends AMapPropertyNode<MapAnalysisTransducerReference, Transducer, AnalysisTransducerReference> {

    public MapAnalysisTransducerReferenceNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<MapAnalysisTransducerReference> classType) {
        super(parentNode, keyProperty, classType, AnalysisTransducerReference.class);
    }

    @Override
    protected ListPropertyNode<AnalysisTransducerReference> getListElementNode() {
        return getChildListNode("transducerReference", AnalysisTransducerReference.class);
    }

    /**
     * Narrows the base lookup to the concrete node type; the cast relies on the base returning an
     * AnalysisTransducerReferenceNode for this list.
     */
    public AnalysisTransducerReferenceNode getElementNode(TransducerNode transducerNode ) {
       return (AnalysisTransducerReferenceNode) super.getElementNode(transducerNode);
    }

    private List<Transducer> getListTransducer() {
        return DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode();
    }

    /**
     * Delegates unchanged to the base class.
     */
    @Override
    public void addElement(Transducer transducer) {
        super.addElement(transducer);

    }

    @Override
    public void removeElement(Transducer transducer) {
        super.removeElement(transducer);
    }

    /**
     * Matches by transducer ID against the global transducer list. Example: a list with IDs A, B,
     * C and a key with ID B gives 1, while an ID not in the list gives -1. A listed transducer
     * with a null ID throws NullPointerException.
     */
    @Override
    public int findKey(Transducer key) {
        List<Transducer> list = getListTransducer();
        for(int i=0; i<list.size(); i++) {
            if (list.get(i).getTransducerID().equals(key.getTransducerID()))
                return i;
        }
        return -1;
    }

    @Override
    protected AnalysisTransducerReference createElement(Transducer key) {
        return getFacade().getFactoryModel().
                createAnalysisTransducerReference();
    }

    private IFacade getFacade() {
        return GekkoUtil.getApplication().getImpactModelFacade();
    }
}
