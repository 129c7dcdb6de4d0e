/*
 * Maps the runtime class of a wrapped property node's value to an enum constant, and maps a
 * constant back to a value. Reading scans the registered classes in enum order and returns the
 * first constant whose class accepts the value's class, caching that value under the constant.
 * Writing a constant replaces the wrapped value with the value cached for that constant, or with a
 * fresh object from the factory. With keepLastValue on, switching to another type and back
 * restores the earlier object. Classes must be registered through addType before reading or
 * writing gives anything but null.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.Pojo;

import java.util.EnumMap;
import java.util.Map;

public class PropertyTypeNode<PropertyType extends Enum<PropertyType>, Property extends Pojo> extends ANode<PropertyType> {
    
    private final APropertyNode<Property> node;
    
    public interface IPropertyTypeObjectFactory<Property extends Pojo> {
        <T extends Property> T createObject(Class<T> cl, Property lastValue);
    }

    public static class PropertyTypeFactory<Property extends Pojo> implements IPropertyTypeObjectFactory<Property> {
        @Override
        public <T extends Property> T createObject(Class<T> cl, Property lastValue) {
            // The default factory ignores lastValue and builds a new model of the requested class
            // through the application's model facade.
            return GekkoUtil.getApplication().getImpactModelFacade().createModel(cl);
        }
    }

    private final EnumMap<PropertyType, Class<? extends Property>> classMap;

    /**
     * Constant reported when the wrapped value is null; addType with a null class sets it, and a
     * later such call overwrites it.
     */
    private PropertyType nullType = null;

    private final IPropertyTypeObjectFactory<Property> factory;

    private final EnumMap<PropertyType, Property> lastValueMap;
    
    /**
     * When false, setPropertyValue builds a new object through the factory even if one is cached
     * for the requested constant.
     */
    private boolean keepLastValue = true;
    
    public PropertyTypeNode(Class<PropertyType> type, APropertyNode<Property> node, IPropertyTypeObjectFactory<Property> factory) {
        this(type, node, factory, true);
    }
    
    public PropertyTypeNode(Class<PropertyType> type, APropertyNode<Property> node, IPropertyTypeObjectFactory<Property> factory, boolean keepLastValue) {
        super(type);
        this.node = node;
        this.classMap = new EnumMap<>(type);
        this.factory = factory;
        this.lastValueMap = new EnumMap<>(type);
        this.keepLastValue = keepLastValue;
        
        addDependency(node);
    }
    
    public void addType(PropertyType type, Class<? extends Property> cl) {
        // A null class registers the null-value constant instead of a mapping, so that constant
        // never appears in classMap.
        if (cl == null) {
            this.nullType = type;
        } else {
            this.classMap.put(type, cl);
        }
    }

    @Override
    protected IPropertyManager<PropertyType> createPropertyManager() {
        return new IPropertyManager<PropertyType>() {

            @Override
            public PropertyType getPropertyValue() {
                
                if (node.getValue() == null) {
                    return nullType;
                }
                
                Class<?> cl = node.getValue().getClass();
                
                // EnumMap iterates in ordinal order, so when several registered classes accept the
                // value (a superclass and its subclass, say), the constant declared first wins.
                for (Map.Entry<PropertyType, Class<? extends Property>> entry : classMap.entrySet()) {
                    if (entry.getValue() != null && entry.getValue().isAssignableFrom(cl)) {
                        lastValueMap.put(entry.getKey(), node.getValue());
                        return entry.getKey();
                    }
                }
                // The value's class matches no registered class.
                return null;
            }

            @Override
            public void setPropertyValue(PropertyType t) {
                
                if (t == null) {
                    node.setValue(null);
                } else {
                    
                    Class<? extends Property> cl = classMap.get(t);
                    
                    // A constant with no registered class, such as the null-value constant, clears
                    // the wrapped value.
                    if (cl == null) {
                        node.setValue(null);
                    } else if (node.getValue() == null || !cl.isAssignableFrom(node.getValue().getClass())) {
                        
                        // This runs only when the current value does not fit the requested class:
                        // the value is cached under every constant whose class accepts it, before
                        // it gets replaced.
                        if (node.getValue() != null) {
                            // save values.
                            for (Map.Entry<PropertyType, Class<? extends Property>> entry : classMap.entrySet()) {
                                if (entry.getValue() != null && entry.getValue().isAssignableFrom(node.getValue().getClass())) {
                                    lastValueMap.put(entry.getKey(), node.getValue());
                                }
                            }
                        }
                        
                        // Example: switching from type A to B caches the A object, and switching
                        // back to A restores that object instead of creating a new one.
                        if (lastValueMap.containsKey(t) && keepLastValue) {
                            node.setValue(lastValueMap.get(t));
                        } else {
                            // The current value is handed to the factory as lastValue.
                            node.setValue(factory.createObject(cl, node.getValue()));
                        }
                    }
                }
            }
        };
    }

    public Property getLastValue(PropertyType propertyType) {
        return lastValueMap.get(propertyType);
    }
    
    public void clearLastValues() {
        lastValueMap.clear();
    }
}
