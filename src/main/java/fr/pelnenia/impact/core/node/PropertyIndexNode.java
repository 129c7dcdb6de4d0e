package fr.pelnenia.impact.core.node;

import javafx.beans.value.ObservableValue;

/**
 * Exposes the key of a property node as an index (the node of a list element); any key that is
 * not an Integer yields null.
 */
public class PropertyIndexNode extends AComputeNode<Integer> {

    private final ObservableValue<?> keyProperty;

    public PropertyIndexNode(APropertyNode<?> propertyNode) {
        super(Integer.class, propertyNode);
        // The key property is taken once here. The dependency on the property node drives the
        // recomputation.
        this.keyProperty = propertyNode.getKeyProperty();
    }

    @Override
    protected Integer computePropertyValue() {
        Object key = keyProperty.getValue();
        // A null key, or any key that is not an Integer, gives null.
        if (key instanceof Integer) {
            return (Integer) key;
        }
        return null;
    }

}
