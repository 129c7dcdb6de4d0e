package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.lazy.ILazyTaskFactory;
import fr.pelnenia.impact.core.node.lazy.LazyNode;
import fr.pelnenia.impact.core.node.model.EnumPropertyNode;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.core.utils.validator.BasicIntegerValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Creates the nodes: value nodes held outside the model ("external"), property nodes of the model
 * beans, list nodes, validators, unit conversion nodes, lazy nodes, and the shared constant nodes.
 * <p>
 * The property node of a model type X is fr.pelnenia.impact.core.node.model.XNode when it exists;
 * Double, Integer, String and Boolean values get their own property nodes, other enums an
 * EnumPropertyNode and any other type a plain property node.
 */
public final class NodeFactory
{
    private static final String MODEL_NODE_PACKAGE = "fr.pelnenia.impact.core.node.model.";
    private static final NodeFactory INSTANCE = new NodeFactory();

    /** Node class per value type; Void when the model has none. */
    private final Map<Class<?>, Class<?>> nodeClassMap = new ConcurrentHashMap<>();

    /**
     * Not settable, so the shared constants cannot be changed by a caller.
     */
    private final IRONode<Boolean> trueConstNode = createExternalNode(Boolean.TRUE, false);
    private final IRONode<Boolean> falseConstNode = createExternalNode(Boolean.FALSE, false);
    private final INumberNode<Double> zeroConstNode = createConstNumberNode(0.0);
    private final INumberNode<Double> oneConstNode = createConstNumberNode(1.0);
    private final INumberNode<Double> twoConstNode = createConstNumberNode(2.0);
    private final INumberNode<Double> zeroOneConstNode = createConstNumberNode(0.1);
    private final INumberNode<Double> zeroZeroOneConstNode = createConstNumberNode(0.01);
    /**
     * Built on first use, under the method's lock.
     */
    private IMultiValidatorNode trueConstMultiValidatorNode;

    private NodeFactory()
    {
    }

    public static NodeFactory getInstance()
    {
        return INSTANCE;
    }

    //<editor-fold defaultstate="collapsed" desc="External nodes">
    /**
     * A settable node holding the value; its type is the value's class.
     */
    public <T> ANode<T> createExternalNode(final T value)
    {
        return createExternalNode(value, true);
    }

    /**
     * A settable node of the type, holding null.
     */
    public <T> ANode<T> createExternalNode(final Class<T> type)
    {
        return new ExternalNode<>(type, null, true);
    }

    @SuppressWarnings("unchecked")
    public <T> ANode<T> createExternalNode(final T value, final boolean settable)
    {
        // A null value gives a node of type Object.
        final Class<T> type = value == null ? (Class<T>) Object.class : (Class<T>) value.getClass();
        return new ExternalNode<>(type, value, settable);
    }

    public <T> ANode<T> createExternalNode(final Class<T> type, final T value, final boolean settable)
    {
        return new ExternalNode<>(type, value, settable);
    }

    public <T> ANode<T> createNode(final T value)
    {
        return createExternalNode(value);
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Number nodes">
    @SuppressWarnings("unchecked")
    public <N extends Number> INumberNode<N> createNumberNode(final N value)
    {
        // The value must not be null: its class is the node type.
        return createNumberNode((Class<N>) value.getClass(), value);
    }

    /**
     * A settable number node validated by the basic validator of its type (no bound).
     */
    @SuppressWarnings("unchecked")
    public <N extends Number> INumberNode<N> createNumberNode(final Class<N> type, final N value)
    {
        final INumberValidator<N> validator;
        // Every type other than Integer, Long and Float included, gets the double validator.
        if (type == Integer.class)
            validator = (INumberValidator<N>) BasicIntegerValidator.defaultValidator;
        else
            validator = (INumberValidator<N>) BasicDoubleValidator.defaultValidator;
        return new ExternalNumberNode<>(type, value, validator, true);
    }

    @SuppressWarnings("unchecked")
    public <N extends Number> INumberNode<N> createNumberNode(final N value, final INumberValidator<N> validator)
    {
        return new ExternalNumberNode<>((Class<N>) value.getClass(), value, validator, true);
    }

    private INumberNode<Double> createConstNumberNode(final double value)
    {
        return new ExternalNumberNode<>(Double.class, value, BasicDoubleValidator.defaultValidator, false);
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Constant nodes">
    public IRONode<Boolean> getTrueConstNode()
    {
        return trueConstNode;
    }

    public IRONode<Boolean> getFalseConstNode()
    {
        return falseConstNode;
    }

    public INumberNode<Double> getZeroConstNode()
    {
        return zeroConstNode;
    }

    public INumberNode<Double> getOneConstNode()
    {
        return oneConstNode;
    }

    public INumberNode<Double> getTwoConstNode()
    {
        return twoConstNode;
    }

    public INumberNode<Double> getZeroOneConstNode()
    {
        return zeroOneConstNode;
    }

    public INumberNode<Double> getZeroZeroOneConstNode()
    {
        return zeroZeroOneConstNode;
    }

    /**
     * A validator that is always valid, shared.
     */
    public synchronized IMultiValidatorNode getTrueConstMultivalidatorNode()
    {
        if (trueConstMultiValidatorNode == null)
            trueConstMultiValidatorNode = new MultiValidatorConstNode(Boolean.TRUE);
        return trueConstMultiValidatorNode;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Validators and conversions">
    /**
     * A validator valid while none of the validators added to it is invalid.
     */
    public IMultiValidatorNode createMultiValidatorNode()
    {
        return new MultiValidatorNode();
    }

    /**
     * Same, but always valid while the activity is inactive.
     */
    public IMultiValidatorNode createMultiValidatorNode(final IValidatorActivity activity)
    {
        return new MultiValidatorNode(activity);
    }

    /**
     * The length in mm of the node, shown in mm or inch as the preferences say.
     */
    public MmInchNode createMmInchNode(final INumberNode<Double> node)
    {
        return new MmInchNode(node);
    }

    public MmInchNode createMmInchNode(final INumberNode<Double> node, final int decimal4Mm, final int decimal4Inch)
    {
        return new MmInchNode(node, decimal4Mm, decimal4Inch);
    }

    /**
     * The speed in m/s of the node, shown in metric or inch units as the preferences say.
     */
    public SpeedMeterInchNode createSpeedMeterInchNode(final INumberNode<Double> node)
    {
        return new SpeedMeterInchNode(node);
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Lazy nodes">
    public <T> ILazyNode<T> createLazyNode(final Class<? extends T> type, final ILazyTaskFactory<T> taskFactory,
            final IRONode<?>... dependencies)
    {
        return new LazyNode<>(type, taskFactory, dependencies);
    }

    public <T> ILazyNode<T> createLazyNode(final Class<? extends T> type, final ILazyTaskFactory<T> taskFactory,
            final LazyNode.LazyConsign lazyConsign, final IRONode<?>... dependencies)
    {
        return new LazyNode<>(type, taskFactory, lazyConsign, dependencies);
    }

    public <T> ILazyNode<T> createLazyNode(final Class<? extends T> type, final ILazyTaskFactory<T> taskFactory,
            final INode<NodeStatus> statusNode, final IRONode<?>... dependencies)
    {
        return new LazyNode<>(type, taskFactory, statusNode, dependencies);
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="List nodes">
    public <T> ListPropertyNode<T> createListNode(final ObservableListCore<T> list, final Class<T> type)
    {
        return new ListPropertyNode<>(list, type);
    }

    /**
     * The list property key of the parent node's bean.
     */
    public <T> ListPropertyNode<T> createListNode(final IRONode<?> parentNode, final String key, final Class<T> type)
    {
        return new ListPropertyNode<>(parentNode, createExternalNode(key, false), type);
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Property nodes">
    public <R, N extends APropertyNode<R>> N createNodeFromKey(final IRONode<?> parentNode, final Object key, final Class<R> type)
    {
        return createPropertyNode(parentNode, createExternalNode(key, false), type);
    }

    /**
     * The property node of the value type (see the class comment), typed as the caller expects it.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public <R, N extends APropertyNode<R>> N createPropertyNode(final IRONode<?> parentNode, final IRONode<?> keyNode, final Class<R> type)
    {
        // The model class is found by simple name and checked before the built-in types, so a
        // model class named after Double, Integer, String or Boolean would win.
        final Class<?> nodeClass = nodeClassMap.computeIfAbsent(type, NodeFactory::findNodeClass);
        if (nodeClass != Void.class)
            return (N) newPropertyNode(nodeClass, parentNode, keyNode, type);
        if (type == Double.class)
            return (N) new DoublePropertyNode(parentNode, keyNode, Double.class);
        if (type == Integer.class)
            return (N) new IntegerPropertyNode(parentNode, keyNode, Integer.class);
        if (type == String.class)
            return (N) new StringPropertyNode(parentNode, keyNode, String.class);
        if (type == Boolean.class)
            return (N) new BooleanPropertyNode(parentNode, keyNode, Boolean.class);
        if (type.isEnum())
            return (N) new EnumPropertyNode(parentNode, keyNode, type);
        return (N) new APropertyNode(parentNode, keyNode, type)
        {
        };
    }

    /**
     * A property node of the given node class, built with (parent node, key node, value type).
     */
    public <N extends APropertyNode<B>, B> N createPropertyNode(final IRONode<?> parentNode, final IRONode<?> keyNode,
            final Class<N> nodeType, final Class<B> valueType)
    {
        // The node class needs a public constructor taking (IRONode, IRONode, Class).
        return nodeType.cast(newPropertyNode(nodeType, parentNode, keyNode, valueType));
    }

    /**
     * The ancestors of the property node that have a type, nearest first: the nodes whose bean may
     * declare the property (a list node has no type).
     */
    public List<IRONode<?>> getPossibleParentNode(final IRONode<?> node)
    {
        final List<IRONode<?>> result = new ArrayList<>();
        IRONode<?> parent = node.getRootNode();
        // Stops at a null root or at a node already seen, so a node that is its own root ends the
        // walk.
        while (parent != null && !result.contains(parent))
        {
            result.add(parent);
            parent = parent.getRootNode();
        }
        // Typeless ancestors are dropped only after the walk, so the walk goes through them to
        // reach the ancestors above.
        result.removeIf(ancestor -> ancestor.getType() == null);
        return result;
    }

    private static Class<?> findNodeClass(final Class<?> type)
    {
        try
        {
            final Class<?> nodeClass = Class.forName(MODEL_NODE_PACKAGE + type.getSimpleName() + "Node");
            // A class of that name that is not a property node counts as none.
            return APropertyNode.class.isAssignableFrom(nodeClass) ? nodeClass : Void.class;
        }
        catch (final ClassNotFoundException e)
        {
            return Void.class;
        }
    }

    private static Object newPropertyNode(final Class<?> nodeClass, final IRONode<?> parentNode, final IRONode<?> keyNode,
            final Class<?> type)
    {
        try
        {
            final Constructor<?> constructor = nodeClass.getConstructor(IRONode.class, IRONode.class, Class.class);
            return constructor.newInstance(parentNode, keyNode, type);
        }
        catch (final InvocationTargetException e)
        {
            // A RuntimeException thrown by the constructor reaches the caller unchanged; any other
            // cause, an Error included, is wrapped.
            if (e.getCause() instanceof RuntimeException)
                throw (RuntimeException) e.getCause();
            throw new IllegalStateException(e.getCause());
        }
        catch (final ReflectiveOperationException e)
        {
            throw new IllegalStateException("No property node constructor in " + nodeClass.getName(), e);
        }
    }
    //</editor-fold>

    /**
     * Node holding a value set from outside.
     */
    private static final class ExternalNode<T> extends ANode<T>
    {
        private final boolean settable;

        ExternalNode(final Class<? extends T> type, final T value, final boolean settable)
        {
            super(type, value);
            this.settable = settable;
        }

        @Override
        public boolean isSettable()
        {
            return settable;
        }
    }

    /**
     * Number node holding a value set from outside, checked by its validator.
     */
    private static final class ExternalNumberNode<N extends Number> extends ANumberNode<N>
    {
        private final INumberValidator<N> validator;
        private final boolean settable;
        /**
         * The value lives here; the property manager reads and writes this field.
         */
        private N value;

        ExternalNumberNode(final Class<N> type, final N value, final INumberValidator<N> validator, final boolean settable)
        {
            super(type);
            this.value = value;
            this.validator = validator;
            this.settable = settable;
        }

        @Override
        protected IPropertyManager<N> createPropertyManager()
        {
            return new IPropertyManager<N>()
            {
                @Override
                public N getPropertyValue()
                {
                    return value;
                }

                @Override
                public void setPropertyValue(final N newValue)
                {
                    // An equal value is dropped without invalidating, so no event fires.
                    if (!isEqual(value, newValue))
                    {
                        value = newValue;
                        invalidate();
                    }
                }
            };
        }

        @Override
        public INumberValidator<N> getDefaultValidator()
        {
            return validator;
        }

        @Override
        public boolean isSettable()
        {
            return settable;
        }
    }
}
