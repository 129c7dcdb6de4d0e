/*
 * Property node backed by a list of elements that exposes one element node per key. Each element
 * node is created through NodeFactory over the list element node, with a Selector as its key
 * property; the Selector turns a key into a list index with findKey. Element nodes are cached in
 * two maps, one per key node and one per plain key. updateKeys makes their selectors re-evaluate,
 * and clearLastValues empties both caches. Subclasses supply the list, the key lookup and element
 * creation.
 */
package fr.pelnenia.impact.core.node;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import javafx.beans.value.ObservableValue;

public abstract class AMapPropertyNode<Type, Key, Element> extends APropertyNode<Type> {

    private final Class<Element> classElement;

    /**
     * Each cache keeps one element node per key node or per plain key, so repeated lookups return
     * the same node until clearLastValues empties it.
     */
    private final Map<IRONode<Key>, APropertyNode<Element>> elementNodeMap = new HashMap<>();
    private final Map<Key, APropertyNode<Element>> elementNodeAtMap = new HashMap<>();

    public AMapPropertyNode(final IRONode<?> parentNode, final IRONode<?> keyProperty, final Class<Type> classType, final Class<Element> classElement) {
        super(parentNode, keyProperty, classType);
        this.classElement = classElement;
    }

    protected abstract ListPropertyNode<Element> getListElementNode();

    protected abstract int findKey(Key key);

    protected abstract Element createElement(Key key);

    private IRONode<Integer> createSelector(final IRONode<Key> keyNode) {
        return new Selector(keyNode);
    }

    protected APropertyNode<Element> getElementNode(final IRONode<Key> keyNode) {
        APropertyNode<Element> elementNode = elementNodeMap.get(keyNode);
        if (elementNode == null) {
            // The element node reads from the list element node at the index computed by a new
            // Selector over this key node.
            elementNode = NodeFactory.getInstance().createPropertyNode(getListElementNode(), createSelector(keyNode), classElement);
            elementNodeMap.put(keyNode, elementNode);
        }
        return elementNode;
    }

    public void updateKeys(){
        for(Entry<Key, APropertyNode<Element>> entry: elementNodeAtMap.entrySet()){
            // Only key properties that are this class's Selector get invalidated; any other key
            // property is left as it is.
            if(entry.getValue().getKeyProperty() instanceof AMapPropertyNode<?,?,?>.Selector){
                AMapPropertyNode<?,?,?>.Selector selector = (AMapPropertyNode<?,?,?>.Selector) entry.getValue().getKeyProperty();
                selector.invalidate();
            }
        }
        for(Entry<IRONode<Key>, APropertyNode<Element>> entry: elementNodeMap.entrySet()){
            if(entry.getValue().getKeyProperty() instanceof AMapPropertyNode<?,?,?>.Selector){
                AMapPropertyNode<?,?,?>.Selector selector = (AMapPropertyNode<?,?,?>.Selector) entry.getValue().getKeyProperty();
                selector.invalidate();
            }
        }
    }

    protected APropertyNode<Element> getElementNodeAt(final Key key) {
        APropertyNode<Element> elementNodeAt = elementNodeAtMap.get(key);
        if (elementNodeAt == null) {
            // A plain key is wrapped in an external node so it can feed a Selector the same way a
            // key node does.
            final IRONode<Key> keyNode = NodeFactory.getInstance().createExternalNode(key);
            elementNodeAt = NodeFactory.getInstance().createPropertyNode(getListElementNode(), createSelector(keyNode), classElement);
            elementNodeAtMap.put(key, elementNodeAt);
        }
        return elementNodeAt;
    }

    protected void addElement(final Key key) {
        if (key != null) {
            final Element element = createElement(key);
            getListElementNode().add(element);
        }
    }

    protected void removeElement(final Key key) {
        if (key != null) {
            // The index from findKey goes straight to the list's remove.
            final int index = findKey(key);
            getListElementNode().remove(index);
        }
    }

    public void clearElements() {
        getListElementNode().clear();
    }

    @Override
    public void clearLastValues() {
        super.clearLastValues();
        clearElementsMap();
    }

    private void clearElementsMap() {
        elementNodeMap.clear();
        elementNodeAtMap.clear();
    }

    private class Selector extends AComputeNode<Integer> implements ObservableValue<Integer> {
        private final IRONode<Key> keyNode;

        public Selector(final IRONode<Key> keyNode) {
            super(Integer.class);
            this.keyNode = keyNode;
            // Depends on both the key node and the list, so the index follows changes to either
            // one.
            addDependency(keyNode);
            addDependency(getListElementNode());
        }

        @Override
        protected Integer computePropertyValue() {
            final Key key = keyNode.getValue();
            // A null key maps to index -1; any other key maps to whatever findKey returns for it.
            if (key == null) {
                return -1;
            }
            return findKey(key);
        }
    }

}
