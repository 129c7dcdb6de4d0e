/*
 * Numeric node whose value comes from an integer index mapped through a converter node, with the
 * index kept between a minimum and a maximum index node. While a continuous adjustment runs,
 * adjust snaps the index to the nearest rank but the node reports the raw clamped value, so the
 * displayed value can sit between two ranks until cancelAdjustment restores the start value or
 * commitAdjustment keeps the index. Increment and decrement move the index by whole ranks and stop
 * at the bounds. Nodes for the value bounds and for the reached flags are built lazily, and a
 * default validator checks text field input in index space. A listener on both bound nodes pulls
 * the index back inside them, and close removes it.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.BoundedNumberFieldValidatorNode;
import fr.pelnenia.impact.core.node.IAdjustableNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.synchro.SynchroStrategy;
import fr.pelnenia.impact.core.utils.number.NumberUtil;
import fr.pelnenia.impact.core.utils.validator.INumberTextFieldValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.presenter.controle.relecture.converter.CursorConverter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.jdesktop.beansbinding.Converter;

public abstract class ACursorNode<N extends Number> extends ANode<N>
          implements ICursorNode<N>, IAdjustableNode<N>
{
    /**
     * Converts in both directions between an index and a value: convertForward gives the value for
     * an index, and convertReverse gives the index for a value.
     */
    private final IRONode<CursorConverter<N>> converterNode;
    private final INode<Integer>              indexNode;
    private final IRONode<Integer>            minIndexNode;
    private final IRONode<Integer>            maxIndexNode;

    /**
     * These four stay null until their getter first runs, which then builds them once and keeps
     * them.
     */
    private IRONode<N>                        minValueNode;
    private IRONode<N>                        maxValueNode;
    private IRONode<Boolean>                  minReachedNode;
    private IRONode<Boolean>                  maxReachedNode;

    // Valeur courante durant les ajustements continues
    private N                                 adjusting = null;
    // Valeur initiale avant ajustements continues
    private N                                 initial   = null;

    /**
     * Kept in a field so that close can remove the same instance it added to both bound nodes.
     */
    private final PropertyChangeListener      boundListener;

    public ACursorNode(Class<? extends N> type,
                       IRONode<CursorConverter<N>> converterNode,
                       INode<Integer> indexNode,
                       IRONode<Integer> minIndexNode,
                       IRONode<Integer> maxIndexNode)
    {
        super(type);
        this.converterNode = converterNode;
        this.indexNode = indexNode;
        this.minIndexNode = minIndexNode;
        this.maxIndexNode = maxIndexNode;
        // Only the index and the converter are registered as dependencies; the bounds act on the
        // value only by moving the index through the listener below.
        addDependency(indexNode);
        addDependency(converterNode);

        boundListener = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // Cappe l'index dans les bornes min/max lorsqu'elles changent
                final int index = indexNode.getValue();
                // The bounds are read when the event fires. With min 0 and max 10, index 12
                // becomes 10; if min were above max, the min test runs first and wins, so min 5,
                // max 3, index 4 gives 5.
                final int minIndex = minIndexNode.getValue();
                final int maxIndex = maxIndexNode.getValue();

                if (index < minIndex) {
                    indexNode.setValue( minIndex );
                }
                else if (index > maxIndex) {
                    indexNode.setValue( maxIndex );
                }
            }
        };

        // The listener is tied to the value property, so it reacts only to changes of the bound
        // values.
        minIndexNode.addPropertyChangeListener("value", boundListener);
        maxIndexNode.addPropertyChangeListener("value", boundListener);
    }

    //---------------------------------------------------------------------
    // IAdjustableNode
    //---------------------------------------------------------------------
    @Override
    public void adjust(N value)
    {
        // The start value is captured only on the first call of a series, so cancelAdjustment
        // returns to the value before the first adjust and not to any value set in between.
        if (initial == null) {
            initial = getValue();
        }

        // The bounds are in value space and may run in descending order when the converter maps a
        // higher index to a lower value, which is why both orders are handled below.
        N minValue = getMinValueNode().getValue();
        N maxValue = getMaxValueNode().getValue();

        // Cappe la valeur d'ajustement sur le rang courant, dans le sens ascendant ou decendant
        if (minValue.doubleValue()<=maxValue.doubleValue()) {
            // With an ascending range min 0 and max 10, input 12 clamps to 10; with a descending
            // range min 10 and max 0, input -3 clamps to 0 and input 15 clamps to 10.
            if (value.doubleValue()<minValue.doubleValue()) {
                adjusting = minValue;
            }
            else if (value.doubleValue()>maxValue.doubleValue()) {
                adjusting = maxValue;
            }
            else {
                adjusting = value;
            }
        }
        else {
            if (value.doubleValue()<maxValue.doubleValue()) {
                adjusting = maxValue;
            }
            else if (value.doubleValue()>minValue.doubleValue()) {
                adjusting = minValue;
            }
            else {
                adjusting = value;
            }
        }

        Converter<Integer,N> converter = converterNode.getValue();
        // The index moves to the rank matching the clamped value, but the property manager keeps
        // returning the adjusting value until the adjustment ends.
        indexNode.setValue( converter.convertReverse(adjusting) );
        invalidate();
    }

    @Override
    public boolean isAdjusting()
    {
        // True from the first adjust until cancelAdjustment or commitAdjustment clears the
        // adjusting value.
        return (adjusting!=null);
    }

    @Override
    public void cancelAdjustment()
    {
        // When no adjust happened since the last cancel or commit, initial is null and nothing is
        // restored; the method only clears the adjusting value and invalidates.
        if (initial != null)
        {
            setValue( initial );
            initial = null;
        }
        adjusting = null;
        invalidate();
    }

    @Override
    public void commitAdjustment()
    {
        // The index left by the last adjust is kept, so after invalidation the value becomes
        // convertForward of that index, which is the rank nearest the adjusted value and may
        // differ from it.
        initial = null;
        adjusting = null;
        invalidate();
    }

    @Override
    protected IPropertyManager<N> createPropertyManager()
    {
        return new IPropertyManager<N>() {
            @Override
            public N getPropertyValue() {
                final int index = indexNode.getValue();
                Converter<Integer,N> converter = converterNode.getValue();

                // Pendant l'ajustement on retourne la valeur ajustee qui est
                // habituellement intercalee entre 2 rangs (valeur courante + de courte duree)
                if (adjusting != null) {
                    return adjusting;
                }
                else {
                    // Outside adjustment the value is always the converter's image of the current
                    // index, so it can only take rank values.
                    return converter.convertForward(index);
                }
            }

            @Override
            public void setPropertyValue(N value)  {
                Converter<Integer,N> converter = converterNode.getValue();
                // A null value is ignored and leaves the index as it is; otherwise the converted
                // index is written without a bounds check here.
                if (value != null) {
                    indexNode.setValue( converter.convertReverse(value) );
                }
            }
        };
    }

    @Override
    public INode<Integer> getIndexNode()
    {
        return indexNode;
    }

    @Override
    public IRONode<CursorConverter<N>> getIndexConverterNode()
    {
        return converterNode;
    }

    //---------------------------------------------------------------------
    // Navigation
    //---------------------------------------------------------------------
    @Override
    public int computeNextIncrement(N step)
    {
        // Counts how many index positions one step in value space covers, never fewer than 1. For
        // example, index 4 maps to 2.0; with step 0.5, 2.5 reverses to index 9, giving 5; a step
        // smaller than one rank reverses to the same index and gives 1.
        Converter<Integer,N> converter = converterNode.getValue();
        final int currentIndex = indexNode.getValue();
        final N currentValue = converter.convertForward(currentIndex);

        // Incremente d'un pas
        final N nextValue = NumberUtil.add(currentValue, step);
        final int nextIndex = converter.convertReverse(nextValue);

        // Calcul etendue
        return Math.max(1, Math.abs(nextIndex - currentIndex));
    }

    @Override
    public int computePreviousIncrement(N step)
    {
        // Mirrors computeNextIncrement with a subtracted step, and also never returns less than 1.
        Converter<Integer,N> converter = converterNode.getValue();
        final int currentIndex = indexNode.getValue();
        final N currentValue = converter.convertForward(currentIndex);

        // Decremente d'un pas
        N previousValue = NumberUtil.sub(currentValue, step);
        int previousIndex = converter.convertReverse(previousValue);

        // Calcul etendue
        return Math.max(1, Math.abs(currentIndex - previousIndex));
    }

    @Override
    public int increment(int n)
    {
        // Only forward moves are accepted here; moving back goes through decrement.
        if (n < 0) {
            throw new UnsupportedOperationException();
        }
        int index = indexNode.getValue();
        int maxIndex = maxIndexNode.getValue();
        // Returns how far the index really moved. With index 8, max 10 and n 5, the index is set
        // to 10 and 2 is returned.
        if (index + n <= maxIndex) {
            indexNode.setValue( index + n );
            return n;
        }
        indexNode.setValue( maxIndex );
        return maxIndex - index;
    }

    @Override
    public int decrement(int n)
    {
        if (n < 0) {
            throw new UnsupportedOperationException();
        }
        int index = indexNode.getValue();
        int minIndex = minIndexNode.getValue();
        // With index 3, min 0 and n 5, the index is set to 0 and 3 is returned instead of 5.
        if (index - n >= minIndex) {
            indexNode.setValue( index - n );
            return n;
        }
        indexNode.setValue( minIndex );
        return index - minIndex;
    }

    //---------------------------------------------------------------------
    // Supports relatifs au domaine de definition
    //---------------------------------------------------------------------
    @Override
    public final IRONode<N> getMinValueNode()
    {
        // Built on first call with minIndexNode and converterNode passed as the nodes it is
        // computed from, so its value is the converter's image of the min index.
        if (minValueNode == null) {
            minValueNode =
                        new AComputeNode<N>(getType(), minIndexNode, converterNode)
                        {
                            @Override
                            protected N computePropertyValue() {
                                int minIndex = minIndexNode.getValue();
                                return converterNode.getValue().convertForward(minIndex);
                            }
                        };
        }
        return minValueNode;
    }

    @Override
    public final IRONode<N> getMaxValueNode()
    {
        if (maxValueNode == null) {
            maxValueNode =
                        new AComputeNode<N>(getType(), maxIndexNode, converterNode)
                        {
                            @Override
                            protected N computePropertyValue() {
                                final int maxIndex = maxIndexNode.getValue();
                                return converterNode.getValue().convertForward(maxIndex);
                            }
                        };
        }
        return maxValueNode;
    }

    @Override
    public final IRONode<Boolean> getMinReachedNode()
    {
        if (minReachedNode == null) {
            // The test uses <= rather than ==, so an index that sits below the min bound also
            // reads as reached.
            minReachedNode =
                        new AComputeNode<Boolean>(Boolean.class, indexNode, minIndexNode)
                        {
                            @Override
                            protected Boolean computePropertyValue() {
                                final int index = indexNode.getValue();
                                final int minIndex = minIndexNode.getValue();
                                return (index<=minIndex);
                            }
                        };
        }
        return minReachedNode;
    }


    @Override
    public final IRONode<Boolean> getMaxReachedNode()
    {
        if (maxReachedNode == null) {
            // The test uses >= rather than ==, so an index above the max bound also reads as
            // reached.
            maxReachedNode =
                        new AComputeNode<Boolean>(Boolean.class, indexNode, maxIndexNode)
                        {
                            @Override
                            protected Boolean computePropertyValue() {
                                final int index = indexNode.getValue();
                                final int maxIndex = maxIndexNode.getValue();
                                return (index>=maxIndex);
                            }
                        };
        }
        return maxReachedNode;
    }

    //---------------------------------------------------------------------
    // Liaisons avec le monde exterieur
    //---------------------------------------------------------------------
    @Override
    protected void installTextFieldConstraints(Object target, SynchroStrategy ss,
                                               String propertyName, IValidatorNode<N> validatorNode)
    {
        // Targets that are not number text field validators are left untouched; the validator
        // node's own bounded validator is preferred over the default one when there is one.
        if (target instanceof INumberTextFieldValidator) {
            INumberTextFieldValidator<N> numberTextFieldValidator = (INumberTextFieldValidator<N>)target;

            if (validatorNode instanceof BoundedNumberFieldValidatorNode) {
                BoundedNumberFieldValidatorNode fieldValidatorNode = (BoundedNumberFieldValidatorNode)validatorNode;
                numberTextFieldValidator.installPropertyValidator(fieldValidatorNode.getValidator());
            }
            else {
                numberTextFieldValidator.installPropertyValidator( getDefaultValidator() );
            }

            validatorNode.createUniColorSynchro(numberTextFieldValidator.getTextField()).bind();
        }
    }

    @Override
    protected void installTextFieldConstraints(Object target, SynchroStrategy ss,
                                               String propertyName, boolean withColorSynchro) {
        if (target instanceof INumberTextFieldValidator) {
            INumberTextFieldValidator<N> numberTextFieldValidator = (INumberTextFieldValidator<N>)target;
            numberTextFieldValidator.installPropertyValidator( getDefaultValidator() );

            // The color synchro is bound only on request, and it uses this node's own validator
            // node because none is passed in.
            if (withColorSynchro) {
                getValidatorNode().createUniColorSynchro(numberTextFieldValidator.getTextField()).bind();
            }
        }
    }

    /**
     * Built once on first use and then shared by every text field that installs it.
     */
    private INumberValidator<N> defaultValidator;
    @Override
    public INumberValidator<N> getDefaultValidator()
    {
        if (defaultValidator == null) {
            defaultValidator = new INumberValidator<N>() {
                @Override
                public boolean verify(N value) {
                    // Checking happens in index space: the value is reversed to an index and
                    // accepted only within both bounds, inclusive.
                    int index = converterNode.getValue().convertReverse(value);
                    return (index >= minIndexNode.getValue()) &&
                           (index <= maxIndexNode.getValue());
                }

                @Override
                public N getMinValue() {
                    return ACursorNode.this.getMinValueNode().getValue();
                }

                @Override
                public N getMaxValue() {
                    return ACursorNode.this.getMaxValueNode().getValue();
                }

                @Override
                public N getResolution() {
                    // Only Double and Integer node types are supported: Double gets a resolution
                    // of 0 and Integer a resolution of 1, and any other type throws.
                    if (getType() == Double.class)
                        return (N)Double.valueOf(0d);
                    else if (getType() == Integer.class)
                        return (N)Integer.valueOf(1);
                    else
                        throw new UnsupportedOperationException();
                }

                @Override
                public N formatValue(Number value) {
                    // For Integer, intValue drops the fraction, so 2.9 becomes 2; any type other
                    // than Double or Integer throws, as in getResolution.
                    if (getType() == Double.class)
                        return (N)Double.valueOf(value.doubleValue());
                    else if (getType() == Integer.class)
                        return (N)Integer.valueOf(value.intValue());
                    else
                        throw new UnsupportedOperationException();
                }

                @Override
                public Class<? extends N> getType() {
                    return ACursorNode.this.getType();
                }
            };
        }
        return defaultValidator;
    }

    @Override
    public void close() {
        // Removing the listener from both bound nodes stops later bound changes from moving this
        // node's index.
        super.close();
        minIndexNode.removePropertyChangeListener("value", boundListener);
        maxIndexNode.removePropertyChangeListener("value", boundListener);
    }
}
