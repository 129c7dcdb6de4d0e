package fr.pelnenia.impact.presenter.converter.node;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;

import org.jdesktop.beansbinding.Converter;

public class CombinedConverterNode<S, I, T> extends AComputeNode<Converter<S, T>> {

    private final IRONode<? extends Converter<S, I>> firstConverterNode;
    private final IRONode<? extends Converter<I, T>> secondConverterNode;

    public CombinedConverterNode(
            IRONode<? extends Converter<S, I>> firstConverterNode,
            IRONode<? extends Converter<I, T>> secondConverterNode) {
        // Both converter nodes go to the superclass here; the null first argument is passed
        // through unchanged.
        super(null, firstConverterNode, secondConverterNode);
        this.firstConverterNode = firstConverterNode;
        this.secondConverterNode = secondConverterNode;
    }

    @Override
    protected Converter<S, T> computePropertyValue() {
        Converter<S, I> firstConverter = firstConverterNode.getValue();
        Converter<I, T> secondConverter = secondConverterNode.getValue();

        // The wrapper keeps the two converters read just above and never reads the nodes again, so
        // a new wrapper is built on each recomputation.
        return new CombinedConverter<>(firstConverter, secondConverter);
    }

    public static class CombinedConverter<S, I, T> extends Converter<S, T> {
        private final Converter<S, I> firstConverter;
        private final Converter<I, T> secondConverter;

        public CombinedConverter(Converter<S, I> firstConverter, Converter<I, T> secondConverter) {
            this.firstConverter = firstConverter;
            this.secondConverter = secondConverter;
        }

        @Override
        public T convertForward(S source) {
            I intermediary = firstConverter.convertForward(source);
            return secondConverter.convertForward(intermediary);
        }

        @Override
        public S convertReverse(T target) {
            I intermediary = secondConverter.convertReverse(target);
            return firstConverter.convertReverse(intermediary);
        }
    }

}
