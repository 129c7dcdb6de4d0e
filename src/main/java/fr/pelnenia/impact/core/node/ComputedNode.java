/*
 * Produces its value by calling a supplied IValueComputer, with the given nodes passed to the base
 * class as dependencies.
 */
package fr.pelnenia.impact.core.node;

public class ComputedNode<T> extends AComputeNode<T> {
    private final IValueComputer<T> computer;

    public ComputedNode(final Class<? extends T> type, final IValueComputer<T> computer, final IRONode<?>... dependencyNode) {
        super(type, dependencyNode);
        this.computer = computer;
    }

    @Override
    protected T computePropertyValue() {
        return computer.compute();
    }

    /**
     * Takes no arguments, so an implementation must read its inputs itself.
     */
    public interface IValueComputer<T> {
        T compute();
    }
}
