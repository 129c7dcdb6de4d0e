/*
 * Presents a wrapped cursor over type S as a cursor over type T, converting values through the
 * converter held in converterNode while the wrapped cursor keeps the index. Index movement, the
 * index node and the reach flags all go to refNode. Step requests in T are turned into steps in S:
 * the current ref value is converted forward, the step is added or subtracted, the result is
 * converted back, and refNode turns that S step into an index increment. The converter is read
 * from its node on each call, so swapping it affects the next computation.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ConvertedNumberNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.core.utils.number.NumberUtil;
import fr.pelnenia.impact.presenter.controle.relecture.converter.AMultiReflexiveConverter;
import fr.pelnenia.impact.presenter.controle.relecture.converter.CursorConverter;

import java.util.List;

import org.jdesktop.beansbinding.Converter;

/**
 * Needed for the raw AMultiReflexiveConverter casts in the two step computations.
 */
@SuppressWarnings("rawtypes")
public class ConvertedCursorNode<S extends Number, T extends Number> extends ConvertedNumberNode<S, T>
        implements ICursorNode<T> {

    private final ICursorNode<S> refNode;
    private final IRONode<Converter<S, T>> converterNode;
    /**
     * Built on the first getMinValueNode call and reused afterwards; null until then, like the max
     * node below.
     */
    private IRONode<T> minConvertedValueNode;
    private IRONode<T> maxConvertedValueNode;

	/**
	 * The wrapped cursor and converter node are kept here as well, for the delegation and the step
	 * conversions below.
	 */
	public ConvertedCursorNode(final Class<? extends T> type, ICursorNode<S> refNode,
			IRONode<Converter<S, T>> converterNode) {
		super(type, refNode, converterNode);
		this.refNode = refNode;
		this.converterNode = converterNode;
	}

    @Override
    public INode<Integer> getIndexNode() {
        return refNode.getIndexNode();
    }

    @Override
    public final IRONode<CursorConverter<T>> getIndexConverterNode() {
        // Each call returns a new node combining the wrapped cursor's index converter with this
        // converter.
        return new CombinedCursorConverterNode<>(refNode.getIndexConverterNode(), converterNode);
    }

    @Override
    public int computeNextIncrement(T step) {
        Converter<S, T> converter = converterNode.getValue();
		final S currentRefValue = refNode.getValue();
		final T currentValue = converter.convertForward(currentRefValue);
		final T nextValue = NumberUtil.add(currentValue, step);
        final S refStep;
        // A multi-reflexive converter can map one T value back to several S values, so each
        // candidate is measured against the current ref value and the smallest delta under
        // NumberUtil.min is kept; the list must hold at least one value because get(0) seeds the
        // minimum.
        if (converter instanceof AMultiReflexiveConverter) {
			final List<S> nextRefValueList = ((AMultiReflexiveConverter) converter)
					.convertReverseMultiReflexive(nextValue);
            S minRefStep = NumberUtil.delta(nextRefValueList.get(0), currentRefValue);
            for (final int i : MathUtil.range(1, nextRefValueList.size() - 1)) {
                S diff = NumberUtil.delta(nextRefValueList.get(i), currentRefValue);
                minRefStep = NumberUtil.min(minRefStep, diff);
            }
            refStep = minRefStep;
        } else {
			// With a converter doubling values, a ref value of 3 and a step of 2, the value 6
			// becomes 8, which converts back to 4, and the ref step is delta(4, 3).
			S nextRefValue = converter.convertReverse(nextValue);
			refStep = NumberUtil.delta(nextRefValue, currentRefValue);
        }
        return refNode.computeNextIncrement(refStep);
    }

    @Override
    public int computePreviousIncrement(T step) {
        Converter<S, T> converter = converterNode.getValue();
		final S currentRefValue = refNode.getValue();
		final T currentValue = converter.convertForward(currentRefValue);
		final T previousValue = NumberUtil.sub(currentValue, step);
        final S refStep;
        if (converter instanceof AMultiReflexiveConverter) {
            final List<S> previousRefValueList = ((AMultiReflexiveConverter) converter)
                    .convertReverseMultiReflexive(previousValue);
            // Arguments are in the order current, then previous, the reverse of the next-increment
            // case.
            S minRefStep = NumberUtil.delta(currentRefValue, previousRefValueList.get(0));
            for (final int i : MathUtil.range(1, previousRefValueList.size() - 1)) {
				final S delta = NumberUtil.delta(currentRefValue, previousRefValueList.get(i));
                minRefStep = NumberUtil.min(minRefStep, delta);
            }
            refStep = minRefStep;
        } else {
			S previousRefValue = converter.convertReverse(previousValue);
			refStep = NumberUtil.delta(currentRefValue, previousRefValue);
        }
        return refNode.computePreviousIncrement(refStep);
    }

    @Override
    public int increment(int n) {
        return refNode.increment(n);
    }

    @Override
    public int decrement(int n) {
        return refNode.decrement(n);
    }


    @Override
    public IRONode<T> getMinValueNode() {
        if (minConvertedValueNode == null) {
            // Depends on both the ref min node and the converter node, so the converted minimum is
            // recomputed when either changes.
            minConvertedValueNode = new AComputeNode<T>(getType(), refNode.getMinValueNode(), converterNode) {
				@Override
				protected T computePropertyValue() {
					final S minValue = refNode.getMinValueNode().getValue();
					final Converter<S, T> converter = converterNode.getValue();
					return converter.convertForward(minValue);
				}
            };
        }
        return minConvertedValueNode;
    }

	@Override
    public IRONode<T> getMaxValueNode() {
        if (maxConvertedValueNode == null) {
            maxConvertedValueNode = new AComputeNode<T>(getType(), refNode.getMaxValueNode(), converterNode) {
				@Override
				protected T computePropertyValue() {
					final S maxValue = refNode.getMaxValueNode().getValue();
					final Converter<S, T> converter = converterNode.getValue();
					return converter.convertForward(maxValue);
				}
            };
        }
        return maxConvertedValueNode;
    }

	@Override
    public IRONode<Boolean> getMinReachedNode() {
        // Reach flags are the wrapped cursor's own and are not recomputed from the converted
        // values.
        return refNode.getMinReachedNode();
    }

    @Override
    public IRONode<Boolean> getMaxReachedNode() {
        return refNode.getMaxReachedNode();
    }

    public ICursorNode<S> getRefNode() {
        return refNode;
    }

}
