/*
 * Exposes a converted numeric node whose validation, bounds and formatting are all delegated back
 * to the reference number node through the converter held in the converter node. Values entered on
 * this side are reverse-converted, checked or formatted by the reference node's default validator,
 * then forward-converted again. The validator is built once and cached, but it reads the converter
 * node's value on every call, so a changed converter is picked up. Text-field setup installs that
 * validator, or one taken from a bounded validator node, on numeric text fields and binds a colour
 * synchronisation.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.synchro.SynchroStrategy;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.validator.INumberTextFieldValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;

import org.jdesktop.beansbinding.Converter;

/**
 * Defines a {@link INumberNode} encapsulating a {@link IRONode}, binded with a {@link Converter}.
 * @param <S> Source type
 * @param <T> Target type
 */
public class ConvertedNumberNode<S extends Number,T extends Number> extends ConvertedNode<S,T> implements INumberNode<T>{
    /**
     * Lazily created by getDefaultValidator and reused afterwards.
     */
    private INumberValidator<T> defaultValidator = null;
    /**
     * Optional source of the resolution; when null, getResolution falls back to a fixed value
     * chosen by the target type.
     */
    private IRONode<T> resolutionNode = null;


    /**
     * Leaves resolutionNode null, so the resolution depends on the target type.
     */
    public ConvertedNumberNode(Class<? extends T> type,INumberNode<S> refNode,IRONode<? extends Converter<S,T>> converterNode){
        super(type, refNode, converterNode);
    }

    public ConvertedNumberNode(Class<? extends T> type,INumberNode<S> refNode,IRONode<? extends Converter<S,T>> converterNode,IActivity activity){
        super(type, refNode, converterNode,activity);
    }

    /**
     * Variant that takes its resolution from resolutionNode instead of the type-based default.
     */
    public ConvertedNumberNode(Class<? extends T> type,INumberNode<S> refNode,IRONode<T> resolutionNode,IRONode<? extends Converter<S,T>> converterNode){
        super(type, refNode, converterNode);
        this.resolutionNode = resolutionNode;
    }

    public ConvertedNumberNode(Class<? extends T> type,INumberNode<S> refNode,IRONode<T> resolutionNode,IRONode<? extends Converter<S,T>> converterNode,IActivity activity){
        super(type, refNode, converterNode,activity);
        this.resolutionNode = resolutionNode;
    }

    @Override
    public INumberValidator<T> getDefaultValidator() {
        // Captured by the anonymous validator; only its value, the converter, is read later, on
        // each call.
        IRONode<? extends Converter<S, T>> converterNode = getConverterNode();
        if(this.defaultValidator==null){
            this.defaultValidator = new INumberValidator<T>() {
                @Override
                public boolean verify(T value) {
                    // A null value is accepted without consulting the reference node.
                    if(value==null){
                        return true;
                    }else if(refNode instanceof INumberNode){
                        INumberNode<S> numberNode = (INumberNode<S>) refNode;
                        S checkedValue;
                        // When the checked value is the node's current value, the reference's own
                        // value is used instead of reverse-converting it, so the current state is
                        // checked exactly as the reference holds it.
                        if(value.equals(getValue())){
                            checkedValue = numberNode.getValue();
                        }else {
                            checkedValue = ((Converter<S, T>) converterNode.getValue()).convertReverse(value);
                        }
                        // The reference node's validator decides, on the source-side value.
                        return numberNode.getDefaultValidator().verify( checkedValue );
                    }else {
                        return true;
                    }
                }

                @Override
                public T getMinValue() {
                    if(refNode instanceof INumberNode){
                        INumberNode<S> numberNode = (INumberNode<S>) refNode;
                        // Bounds are the reference bounds passed through convertForward; with an
                        // offset converter of +10, a reference minimum of 0 becomes 10.
                        return ((Converter<S,T>)converterNode.getValue()).convertForward( numberNode.getDefaultValidator().getMinValue() );
                    }else
                        return null;
                }
                @Override
                public T getMaxValue() {
                    if(refNode instanceof INumberNode){
                        INumberNode<S> numberNode = (INumberNode<S>) refNode;
                        return ((Converter<S,T>)converterNode.getValue()).convertForward( numberNode.getDefaultValidator().getMaxValue() );
                    }else
                        return null;
                }
                @Override
                public T getResolution() {
                    // Without resolutionNode, a Double type gives 0.0 and an Integer type gives 1;
                    // any other type throws UnsupportedOperationException.
                    if(resolutionNode == null){
                        if(getType() == Double.class){
                            return getType().cast( 0d );
                        }else if (getType() == Integer.class){
                            return getType().cast( 1 );
                        }else throw new UnsupportedOperationException();
                    }else
                        return resolutionNode.getValue();
                }
                @Override
                public T formatValue(Number value) {
                    if(refNode instanceof INumberNode){
                        INumberNode<S> numberNode = (INumberNode<S>) refNode;
                        Converter<S, T> converter = (Converter<S, T>)converterNode.getValue();
                        S refValue;
                        // Same shortcut as in verify: the current value maps straight to the
                        // reference value, and other values are reverse-converted first.
                        if(value.equals(getValue())){
                            refValue = numberNode.getValue();
                        }else {
                            refValue=(S)((Converter)converterNode.getValue()).convertReverse(value);
                        }
                        // Formatting happens on the source side, then the result is converted
                        // forward; the round trip is value to source, format, then back to target.
                        S formattedRefValue = numberNode.getDefaultValidator().formatValue( refValue );
                        return converter.convertForward( formattedRefValue );
                    }else
                        return null;
                }
                @Override
                public Class<? extends T> getType() {
                    // Reports the enclosing node's type, which getResolution uses to choose its
                    // default.
                    return ConvertedNumberNode.this.getType();
                }
            };
        }
        return this.defaultValidator;
    }

    @Override
    protected void installTextFieldConstraints(Object target, SynchroStrategy ss, String propertyName, boolean withColorSynchro) {
        // Does nothing unless the type is numeric and the target is a numeric text-field
        // validator.
        if(Number.class.isAssignableFrom( getType() ) && target instanceof INumberTextFieldValidator<?>) {
            INumberTextFieldValidator<T> numberTextFieldValidator = (INumberTextFieldValidator<T>) target;
            numberTextFieldValidator.installPropertyValidator( getDefaultValidator() );
            if (withColorSynchro) {
                // Colour feedback is bound only on request, using this node's own validator node.
                getValidatorNode().createUniColorSynchro(numberTextFieldValidator.getTextField()).bind();
            }
        }

    }

    @Override
    protected void installTextFieldConstraints(Object target, SynchroStrategy ss, String propertyName, IValidatorNode<T> validatorNode) {
        if(Number.class.isAssignableFrom( getType() ) && target instanceof INumberTextFieldValidator<?>) {
            INumberTextFieldValidator<T> numberTextFieldValidator = (INumberTextFieldValidator<T>) target;
            // A bounded validator node supplies its own validator; any other validator node falls
            // back to the default validator.
            if(validatorNode instanceof BoundedNumberFieldValidatorNode) {
                BoundedNumberFieldValidatorNode fieldValidatorNode = (BoundedNumberFieldValidatorNode) validatorNode;
                numberTextFieldValidator.installPropertyValidator( fieldValidatorNode.getValidator() );
            }else
                numberTextFieldValidator.installPropertyValidator(getDefaultValidator());
            // Unlike the other overload, colour feedback is always bound here, driven by the given
            // validator node.
            validatorNode.createUniColorSynchro(numberTextFieldValidator.getTextField()).bind();
        }

    }
}
