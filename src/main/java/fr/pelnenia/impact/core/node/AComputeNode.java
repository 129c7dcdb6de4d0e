/*
 * Node whose value is produced by the subclass's computePropertyValue rather than stored. The
 * property manager it installs reads through that method and ignores writes, and isSettable
 * reports false. Constructors take the value class, an activity (TrueActivity.get() by default)
 * and, optionally, nodes to register as dependencies. The dependency methods pass their arguments
 * unchanged to the parent class.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.TrueActivity;

import java.util.Collection;

public abstract class AComputeNode<T> extends ANode<T> implements IDependenciesNode {

    public AComputeNode(final Class<? extends T> type, final IRONode<?>... childs) {
        this(type, TrueActivity.get(), childs);
    }

    public AComputeNode(final Class<? extends T> clazz, final IActivity activity) {
        super(clazz, activity);
    }

    public AComputeNode(final Class<? extends T> clazz, final IActivity activity, final IRONode<?>... nodes) {
        super(clazz, activity);
        addDependencies(nodes);
    }

    @Override
    protected IPropertyManager<T> createPropertyManager() {
        // Each read of the property value runs computePropertyValue again; the manager keeps no
        // value of its own.
        return new IPropertyManager<T>() {

            @Override
            public T getPropertyValue() {
                return AComputeNode.this.computePropertyValue();
            }

            @Override
            public void setPropertyValue(final T newValue) {
                // do nothing
            }

        };
    }

    @Override
    public boolean addDependency(final INodeBinding<?> node) {
        return super.addDependency(node);
    }

    @Override
    public boolean removeDependency(final INodeBinding<?> node) {
        return super.removeDependency(node);
    }

    @Override
    public void removeAllDependencies() {
        super.removeAllDependencies();
    }

    @Override
    public void addDependencies(final INodeBinding<?>... nodes) {
        super.addDependencies(nodes);

    }

    @Override
    public void addDependencies(final Collection<? extends INodeBinding<?>> childs) {
        super.addDependencies(childs);
    }

    @Override
    public void removeDependencies(final INodeBinding<?>... nodes) {
        super.removeDependencies(nodes);
    }

    @Override
    public void removeDependencies(final Collection<? extends INodeBinding<?>> childs) {
        super.removeDependencies(childs);
    }

    /**
     * Writes are not supported, which matches the no-op setter in the property manager above.
     */
    @Override
    public boolean isSettable() {
        return false;
    }

    /**
     * Called by the property manager's getter on every read; implementations derive the node's
     * value from its dependencies.
     */
    protected abstract T computePropertyValue();

}
