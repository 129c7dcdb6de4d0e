package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;

import org.jdesktop.beansbinding.Converter;

/**
 * Define a not editable {@link INumberNode} referencing value as reference, add to it an offset computed from other reference.
 */
public class ConvertedOffsetNode extends ConvertedDoubleNode {
    /** static class implementing Converter for Offset (double) */
    public static class OffsetConverter extends Converter <Double,Double> {
        /**
         * Left mutable and nullable; SafeOffsetConverter relies on checking it for null.
         */
        Double offset;
        public OffsetConverter(Double offset){
            this.offset=offset;
        }
        @Override
        public Double convertForward(Double value){
            // Throws NullPointerException when value or offset is null; use SafeOffsetConverter
            // where either can be absent.
            return value+offset;
        }
        @Override
        public Double convertReverse(Double value){
            return value-offset;
        }
    }

    /** Safe converter */
    public static class SafeOffsetConverter extends OffsetConverter {

        public SafeOffsetConverter(Double offset) {
            super( offset );
        }

        @Override
        public Double convertForward( Double value ) {
            // Returns null instead of throwing when the input or the offset is missing, e.g. while
            // the offset node has no value yet.
            if(value == null || offset == null){
                return null;
            }else
                return super.convertForward( value );
        }

        @Override
        public Double convertReverse( Double value ) {
            if(value == null || offset == null){
                return null;
            }else
                return super.convertReverse( value );
        }
    }

    private final INumberNode<Double> refNode;
    /**
     * Default constructor;
     * @param refNode reference node - Constant value
     * @param offsetNode offset value node
     */
    public ConvertedOffsetNode(INumberNode<Double> refNode, IRONode<Double> offsetNode){
        this(refNode,offsetNode, TrueActivity.get());
    }
    /**
     * Default constructor;
     * @param refNode reference Node - constant value
     * @param offsetNode offset value node
     * @param activity {@link IActivity} on this node
     */
    public ConvertedOffsetNode(INumberNode<Double> refNode, IRONode<Double> offsetNode, IActivity activity){
        // A fresh SafeOffsetConverter is built from the offset node's current value each time the
        // compute node recomputes, so a change to the offset changes the conversion.
        super(refNode, new AComputeNode<OffsetConverter>(OffsetConverter.class,offsetNode) {
            @Override
            protected OffsetConverter computePropertyValue() {
                return new SafeOffsetConverter(offsetNode.getValue());
            }
        },activity);
        this.refNode = refNode;
        // Both nodes are declared as dependencies so this node is invalidated when either the
        // reference value or the offset changes.
        addDependency(refNode);
        addDependency(offsetNode);
    }

    @Override
    public INumberValidator<Double> getDefaultValidator() {
        // The reference validator is read through the offset converter, so its bounds are
        // shifted by the offset like the value.
        if(this.refNode instanceof INumberNode){
            return super.getDefaultValidator();
        }else {
            return BasicDoubleValidator.defaultValidator;
        }
    }

}
