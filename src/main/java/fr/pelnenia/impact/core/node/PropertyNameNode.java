/*
 * Computes a string from the key of the given property node, read through the observable key
 * property captured at construction; a null key, or a key that is not a String, gives null.
 */
package fr.pelnenia.impact.core.node;

import javafx.beans.value.ObservableValue;

public class PropertyNameNode extends AComputeNode<String> {
    
    private final ObservableValue<?> keyProperty;
    
    public PropertyNameNode(APropertyNode<?> propertyNode) {
        super(String.class, propertyNode);
        this.keyProperty = propertyNode.getKeyProperty();
    }

    @Override
    protected String computePropertyValue() {
        Object key = keyProperty.getValue();
        if (key != null && key instanceof String) {
            return (String) key;
        }
        
        return null;
    }

}
