/*
 * Base for a value node that holds one value of type T, binds it to Swing targets and lazily owns
 * child nodes that are keyed by name or by type. Reads go through computeValue to a property
 * manager. The default manager stores the value and invalidates only when a new value differs. On
 * each read it also subscribes this node to the value's "modified" property if the value is a Pojo
 * or an ObservableListImpact. Such an event marks the node as modified until clearHistory runs,
 * while save, discard and undo go to a cloneable support built on first use. Writes are applied
 * only on the Swing event thread, and invalidation spreads only while the node's activity is
 * active.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.core.IDeepCloneable;
import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.core.node.model.EnumPropertyNode;
import fr.pelnenia.impact.core.node.util.SynchroNode;
import fr.pelnenia.impact.core.node.validator.ValidatorNodeFactory;
import fr.pelnenia.impact.core.synchro.SynchroStrategy;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.IActivityUpdate;
import fr.pelnenia.impact.core.utils.TrueActivity;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.jdesktop.beansbinding.Converter;

public abstract class ANode<T> extends NodeBinding<T>
        implements IActivityUpdate, ICloneableNode<T>, INode<T>, PropertyChangeListener
{
    /**
     * Created on first use by getCloneableSupport; it backs save, discard, undo and the checks
     * against the saved state.
     */
    private INodeCloneableSupport<T> cloneableSupport;
    /**
     * Child nodes by key: a String name, or, for getChildNode(Class), the value of the key node
     * built from the class. It is created lazily and filled only through addChildNode.
     */
    private Map<Object, APropertyNode<?>> childMap;
    /**
     * Set when the held value reports a "modified" change and cleared by clearHistory; changing it
     * fires no event.
     */
    private boolean modified = false;
    /**
     * Built on first use by createPropertyManager, which can happen while the constructor is still
     * running.
     */
    private IPropertyManager<T> propertyManager;
    private IValidatorNode<T> validatorNode;
    /**
     * True while this node is registered as a "modified" listener on its value; it keeps a value
     * that is read many times from getting one listener per read.
     */
    private boolean listeningModifiedProperty;

    /**
     * Gates invalidate: while this activity is inactive, invalidation events stop at this node.
     */
    private final IActivity activity;
    /**
     * Helper nodes registered through addToInternal; they are closed together with this node.
     */
    private final Set<IRONode<?>> internalNodes = new HashSet<>();

    protected ANode(final Class<? extends T> type) {
        this(type, TrueActivity.get());
    }

    protected ANode(final Class<? extends T> type, final IActivity activity) {
        super(type);
        this.activity = activity;
    }

    protected ANode(final Class<? extends T> _type, final T iValue) {
        this(_type, iValue, TrueActivity.get());
    }

    protected ANode(final Class<? extends T> _type, final T iValue,
            final IActivity activity) {
        super(_type);
        this.activity = activity;
        // The initial value is stored during construction, so an overriding createPropertyManager
        // runs before the subclass's own fields are assigned.
        getPropertyManager().setPropertyValue(iValue);
    }

    protected IActivity getActivity() { return activity; }

    /**
     * An IDeepCloneable value is deep-cloned, and a Number, Boolean or Enum is returned as the
     * same instance. A null value or any other type gives null.
     */
    @Override public T cloneValue() {
        final T oValue = getValue();
        if (oValue != null) {
            if (oValue instanceof IDeepCloneable) {
                return (T) ((IDeepCloneable)oValue).deepClone();
            } else if ((oValue instanceof Number)
                    || (oValue instanceof Boolean) || (oValue instanceof Enum))
            {
                return oValue;
            }
        }
        return null;
    }

    //<editor-fold defaultstate="collapsed" desc="Synchronisations">
    @Override public final <R, RV> ASynchro<INode<T>, R ,T ,RV>
        createSynchro(final R target, final String tname) {
        // Two-way binding of this node's "value" to the target property, with no converter and
        // with field constraints and colour feedback installed.
        return createSynchro(target, tname, null, true, true);
    }

    @Override
    public <R, RV> ASynchro<INode<T>, R ,T ,RV> createSynchro(final R target,
            final String tname, final IValidatorNode<T> externalValidatorNode) {
        // The null passed here is the converter; the given validator node replaces this node's own
        // one for the field constraints.
        return createSynchro(target, tname, null, externalValidatorNode, true);
    }

    @Override
    public final <R, RV> ASynchro<INode<T>, R ,T ,RV>
        createSynchro(final R target, final String tname,
            final Converter<T, RV> converter) {
        return createSynchro(target, tname, converter, true, true);
    }

    @Override
    public <R, RV> ASynchro<INode<T>, R ,T ,RV>
        createSynchro(final R target, final String tname,
                final Converter<T, RV> converter, final boolean bindFieldConstraint,
                final boolean withColorSynchro) {
        // READ_WRITE keeps the node and the target property in step in both directions; the
        // synchro is returned to the caller.
        final ASynchro<INode<T>, R ,T ,RV> result =
                new SynchroNode<>(this, "value", target, tname,
                SynchroStrategy.READ_WRITE, converter);
        // Constraints go in through a hook that does nothing in this class; ANumberNode overrides
        // it for number text fields.
        if (bindFieldConstraint) {
            installTextFieldConstraints(target, SynchroStrategy.READ_WRITE,
                    tname, withColorSynchro);
        }
        return result;
    }

    @Override
    public final <R, RV> ASynchro<INode<T>, R ,T ,RV> createSynchro(final R target,
            final String tname, final Converter<T, RV> converter,
            final IValidatorNode<T> validatorNode, final boolean bindFieldConstraint) {

        // Same binding as the boolean variant, except that the constraints use the given validator
        // node instead of this node's own one.
        final ASynchro<INode<T>, R ,T ,RV> result =
                new SynchroNode<>(this, "value", target, tname,
                SynchroStrategy.READ_WRITE, converter);
        if (bindFieldConstraint) {
            installTextFieldConstraints(target, SynchroStrategy.READ_WRITE,
                tname, validatorNode);
        }

        return result;
    }

    /**
     * One-way variants: READ_ONLY carries the node value to the target only, and the defaults
     * mirror those of createSynchro.
     */
    @Override public final <R, RV> ASynchro<IRONode<T>, R ,T, RV>
        createUniSynchro(final R target, final String tname) {
        return createUniSynchro(target, tname, null, true, true);
    }

    @Override public <R, RV> ASynchro<IRONode<T>, R ,T, RV>
        createUniSynchro(final R target, final String tname,
                final IValidatorNode<T> externalValidator) {
        return createUniSynchro(target, tname, null, externalValidator, true);
    }

    @Override public final <R, RV> ASynchro<IRONode<T>, R ,T, RV>
        createUniSynchro(final R target, final String tname,
                final Converter<T, RV> converter) {
        return createUniSynchro(target, tname, converter, true, true);
    }

    @Override public final <R, RV> ASynchro<IRONode<T>, R ,T, RV>
        createUniSynchro(final R target, final String tname,
                final Converter<T, RV> converter, final boolean bindFieldConstraint,
                final boolean withColorSynchro) {

        final ASynchro<IRONode<T>, R ,T, RV> result =
                new SynchroNode<>(this, "value", target, tname,
                SynchroStrategy.READ_ONLY, converter);
        if (bindFieldConstraint) {
            installTextFieldConstraints(target, SynchroStrategy.READ_ONLY, tname, withColorSynchro);
        }

        return result;
    }

    public final <R, RV> ASynchro<IRONode<T>, R ,T, RV> createUniSynchro(
            final R target, final String tname, final Converter<T, RV> converter,
            final IValidatorNode<T> validatorNode, final boolean bindFieldConstraint)
    {

        final ASynchro<IRONode<T>, R ,T, RV> result =
                new SynchroNode<>(this, "value", target, tname,
                SynchroStrategy.READ_ONLY, converter);
        if (bindFieldConstraint) {
            installTextFieldConstraints(target, SynchroStrategy.READ_ONLY, tname, validatorNode);
        }

        return result;
    }

    //</editor-fold>

    @Override
    public INodeCloneableSupport<T> getCloneableSupport() {
        // Built on first request with this node, so save, discard and undo need no setup.
        if (cloneableSupport == null) {
            cloneableSupport = new BasicCloneableSupport<>(this);
        }
        return cloneableSupport;
    }

    @Override
    public boolean hasNodeValueChangedSinceSave() {
        // True if the held value has reported a modification, or if the cloneable support sees a
        // change from the saved state.
        return isModified() || getCloneableSupport().hasNodeValueChangedSinceSave();
    }

    @Override
    public IValidatorNode<T> getValidatorNode() {
        // The default comes from createDefaultValidatorNode on first use and is kept; close closes
        // it later.
        if (validatorNode == null) {
            validatorNode = createDefaultValidatorNode();
        }
        return validatorNode;
    }

    protected IValidatorNode<T> createDefaultValidatorNode() {
        return ValidatorNodeFactory.getSingleton().createValidatorNode(this);
    }

    @Override
    public boolean verify() {
        // Checks the current value with the validator node, creating that node first if needed.
        return getValidatorNode().verify(getValue());
    }

    @Override public boolean isModified() {
            return modified;
    }

    @Override public void save() {
        if (getCloneableSupport() != null) {
            getCloneableSupport().save();
        }
    }

    @Override public void discard() {
        if (getCloneableSupport() != null) {
            getCloneableSupport().discard();
        }
    }

    //<editor-fold defaultstate="collapsed" desc="Listener property change">
    @Override public void propertyChange(final PropertyChangeEvent evt) {
        // Reached through the listener that addNewPojoModifiedListener puts on the value. Any
        // "modified" event marks this node, whatever the event's new value.
        if (evt.getPropertyName().equals("modified")) {
            setAsModified();
        }
    }
    //</editor-fold>

    @Override
    public void setValue(final T value) {
        // From another thread, the call is re-posted to the event thread and returns at once. The
        // value has not changed yet on return, and an unsettable node then throws on the event
        // thread, not to this caller.
        if (SwingUtilities.isEventDispatchThread()) {
            if (!isSettable()) {
                throw new UnsupportedOperationException("This node has been configured as unsettable, you shouldn't and musn't alterate the value of this node");
            }
            // The property manager decides whether the binding is invalidated; the default manager
            // skips values equal to the held one.
            getPropertyManager().setPropertyValue(value);
        } else { // the value is only changed on the EDT
            SwingUtilities.invokeLater(new Runnable() {
                @Override public void run() {
                    ANode.this.setValue(value);
                }
            });
        }
    }

    @Override
    public boolean isSettable() {
        // Subclasses return false to make setValue throw.
        return true;
    }

    @Override
    public void undo() {
        if (getCloneableSupport() != null) {
            getCloneableSupport().undo();
        }
    }

    //=============================================
    // Gestion des Node
    //=============================================
    private final void addChildNode(final Object key, final APropertyNode<?> child) {
        getChildMap().put(key, child);
    }

    private IPropertyManager<T> getPropertyManager() {
        if (propertyManager == null) {
            propertyManager = createPropertyManager();
        }
        return propertyManager;
    }

    /**
     * Hook for putting input constraints on a bound target; it is empty here, so targets bound to
     * this class get no constraints.
     */
    protected void installTextFieldConstraints(final Object target,
            final SynchroStrategy ss, final String tname,
            final boolean withColorSynchro) {

    }

    protected void installTextFieldConstraints(final Object target,
        final SynchroStrategy ss, final String tname,
        final IValidatorNode<T> validatorNode) {

    }

    @Override
    protected T computeValue() {
        // With the default manager, this read also subscribes to the value's "modified" events.
        return getPropertyManager().getPropertyValue();
    }

    protected IPropertyManager<T> createPropertyManager() {
        // Default manager: it keeps the value in its own field, separate from the binding's cached
        // value.
        return new IPropertyManager<T>() {
            private T value;

            @Override
            public T getPropertyValue() {
                // Every read tries to subscribe, and listeningModifiedProperty limits this to one
                // registration per value.
                addNewPojoModifiedListener(value);
                return value;
            }
            @Override
            public void setPropertyValue(final T value) {
                final T oldValue = this.value;
                // Equal values per isEqual leave the binding untouched; for example, setting 3
                // while 3 is held triggers no invalidation.
                if (!isEqual(oldValue, value)) {
                    this.value = value;
                    invalidate();
                }
            }

        };
    }

    @Override
    public boolean isEquivalentToSavedValue(final IValueComparator<T> comparator) {
        return getCloneableSupport().isEquivalentToSavedValue(comparator);
    }

    /**
     * Overridable equality used by the default manager; by default it is NodeUtil.isEqual.
     */
    protected boolean isEqual(final T o1, final T o2) {
        return NodeUtil.isEqual(o1, o2);
    }

    //=============================================
    // Gestion des Node
    //=============================================
    protected final ListPropertyNode<Boolean> getBooleanListNode(final String key) {
        return getChildListNode(key, Boolean.class);
    }

    /**
     * The typed getters cast the cached child, so reusing a key with another type fails. For
     * example, getIntegerNode("x") after getStringNode("x") gets the cached string node and the
     * cast throws ClassCastException.
     */
    protected final BooleanPropertyNode getBooleanNode(final String key) {
        return (BooleanPropertyNode) getChildNode(key, Boolean.class);
    }

    protected final <R> ListPropertyNode<R> getChildListNode(final String key,
            final Class<R> type) {
        // Cached by key; on the first request, the factory builds the list node, with this node
        // passed in.
        ListPropertyNode<R> result = (ListPropertyNode<R>) getChildMap().get(key);
        if (result == null) {
            result = NodeFactory.getInstance().createListNode(this, key, type);
            addChildNode(key, result);
        }
        return result;
    }

    protected final Map<Object, APropertyNode<?>> getChildMap() {
        if (childMap == null) {
            // A HashMap compares keys with equals, so each equal key maps to a single child.
            childMap = new HashMap<Object, APropertyNode<?>>();
        }
        return childMap;
    }

    protected final <R extends IDeepCloneable<?>, N extends APropertyNode<R>> N 
        getChildNode(final Class<R> type) {
        // The lookup uses type, but a new node is stored under its key node's value, so a later
        // call finds that node only if the value equals type.
        N result = (N) getChildMap().get(type);
        if (result == null) {
            final IRONode<Class<R>> keyNode = NodeFactory.getInstance().createExternalNode(type, false);
            result = NodeFactory.getInstance().createPropertyNode(this, keyNode, type);
            addChildNode(keyNode.getValue(), result);
        }
        return result;
    }

    protected final <R, N extends APropertyNode<R>> N getChildNode(final Object key,
            final Class<R> type) {
        // The factory chooses the node class from the key and the type, and the result is cast
        // without checking to the N the caller expects.
        APropertyNode<?> node = getChildMap().get(key);
        if (node == null) {
            node = NodeFactory.getInstance().createNodeFromKey(this, key, type);
            addChildNode(key, node);
        }
        return (N) node;
    }

    protected final <N extends APropertyNode<B>, B> N getChildNode(final String key,
            final Class<N> typeN, final Class<B> typeB) {
        // Same caching with an explicit node class: the factory builds a typeN node for values of
        // typeB.
        N node = (N) getChildMap().get(key);
        if (node == null) {
            final IRONode<String> keyNode = NodeFactory.getInstance().createExternalNode(key, false);
            node = NodeFactory.getInstance().createPropertyNode(this, keyNode, typeN, typeB);
            addChildNode(key, node);
        }
        return node;
    }

    protected final ListPropertyNode<Double> getDoubleListNode(final String key) {
        return getChildListNode(key, Double.class);
    }

    protected final DoublePropertyNode getDoubleNode(final String key) {
        return (DoublePropertyNode) getChildNode(key, Double.class);
    }

    protected final ListPropertyNode<Integer> getIntegerListNode(final String key) {
        return getChildListNode(key, Integer.class);
    }

    protected final IntegerPropertyNode getIntegerNode(final String key) {
        return (IntegerPropertyNode) getChildNode(key, Integer.class);
    }

    protected final ListPropertyNode<String> getStringListNode(final String key) {
        return getChildListNode(key, String.class);
    }

    protected final StringPropertyNode getStringNode(final String key) {
        return (StringPropertyNode) getChildNode(key, String.class);
    }

    protected final <E extends Enum<E>> EnumPropertyNode<E> getEnumNode(final String key,
            final Class<E> enumClass) {
        // Enum children are built directly as EnumPropertyNode instead of through the factory.
        APropertyNode<?> node = (APropertyNode<?>) getChildMap().get(key);
        if (node == null) {
            final IRONode<String> keyNode = NodeFactory.getInstance().createExternalNode(key, false);
            node = new EnumPropertyNode<>(this, keyNode, enumClass);
            addChildNode(key, node);
        }
        return (EnumPropertyNode<E>) node;
    }

    protected boolean hasVarsForComputingChanged() {
        return true;
    }

    protected void setAsModified() {
        setModified(true);
    }

    @Override
    public void clearHistory() {
        // Clears this node's flag, then asks each child to clear its own, which makes the reset
        // recursive through ANode children.
        setModified(false);
        for (final ANode<?> node : getChildMap().values()) {
            node.clearHistory();
        }
    }

    protected void setModified(final boolean _modified) {
        // Assigns only on a change and fires no property event.
        if (this.modified != _modified) {
            this.modified = _modified;
        }
    }
    private void removeOldPojoModifiedListener() {
        // Detaches from the value that getRawValue gives and resets the flag, so the next read can
        // subscribe to the value that replaces it.
        if (listeningModifiedProperty && getRawValue() != null) {
            T currentValue = getRawValue();
            if (Pojo.class.isAssignableFrom(currentValue.getClass()))
            {
                Pojo rawPojo = (Pojo)currentValue;
                rawPojo.removePropertyChangeListener("modified", this);
                listeningModifiedProperty = false;
            }
            else if (ObservableListImpact.class.isAssignableFrom(currentValue.getClass()))
            {
                ObservableListImpact<?> rawList = (ObservableListImpact<?>)currentValue;
                rawList.removePropertyChangeListener("modified", this);
                listeningModifiedProperty = false;
            }

        }
    }

    protected void addNewPojoModifiedListener(T newValue) {
        // Subscribes to "modified" only when not already listening, and only on a Pojo or an
        // ObservableListImpact. Other values get no listener and leave the flag false, so each
        // later read tries again.
        if (!listeningModifiedProperty && newValue != null) {
            if (Pojo.class.isAssignableFrom(newValue.getClass()))
            {
                Pojo newPojo = (Pojo)newValue;
                newPojo.addPropertyChangeListener("modified", this);
                listeningModifiedProperty = true;
            }
            else if (ObservableListImpact.class.isAssignableFrom(newValue.getClass()))
            {
                ObservableListImpact<?> newList = (ObservableListImpact<?>)newValue;
                newList.addPropertyChangeListener("modified", this);
                listeningModifiedProperty = true;
            }
        }
    }

    @Override
    protected void invalidate(final PropertyChangeEvent evt) {
        // The pre-invalidation event detaches from the old value first, even while the activity is
        // inactive.
        if (evt.getPropertyName() == "preInvalidation") {
            removeOldPojoModifiedListener();
        }
        // While the activity is inactive, the event does not reach NodeBinding; update invalidates
        // this node again when it is called.
        if (activity.isActive()) {
            super.invalidate(evt);
        }
    }

    @Override
    public void update(final IActivity activity) {
        // Invalidates whatever the activity's state; the active check in invalidate(evt) decides
        // whether the event spreads.
        invalidate();
    }

    @Override
    public Set<IActivityUpdate> getChildUpdate() {
        // This node has no dependent activity updates.
        return Collections.emptySet();
    }

    @Override
    public String toString() {
        return getClass() + " ANode<" + getType() + "> " + super.toString();
    }

    @Override public IRONode<?> getRootNode() {
        // A base node reports no root.
        return null;
    }

    protected <N extends IRONode<?>> N addToInternal(final N node) {
        // Returns the node, so creation and registration fit in one expression; the set ignores a
        // node that is added twice.
        internalNodes.add(node);
        return node;
    }

    @Override
    public void close() {
        // Closes the binding first, then the internal nodes, and then the validator node only if
        // it was ever created, so closing never builds one.
        super.close();
        for (final IRONode<?> node : internalNodes) {
            node.close();
        }
        internalNodes.clear();
        if (validatorNode != null) {
            validatorNode.close();
        }
    }
}
