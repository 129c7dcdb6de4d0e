/*
 * Cursor whose index comes from a raw integer property node and is clamped into the converter's
 * min and max index range on every read. The raw node keeps whatever value is written to it, even
 * out of range. IndexWrapperNode reads the raw node together with the two bound nodes, returns the
 * clamped value, and is the index node handed to the base cursor. getPropertyIndexNode exposes the
 * raw node so callers can drive the cursor without a delegate.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.node.ANumberNode;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.validator.BasicIntegerValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.ICursorConverterNode;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.PropertyValueNode;

/**
 * {@link PropertyCursorNode} est une version spÃ©ciale de {@link ACursorNode}
 * dont l'index est dÃ©terminÃ© Ã  partir d'une {@link PropertyValueNode} brute,
 * bornÃ©e par les index min et max du convertisseur
 *
 */
public class PropertyCursorNode<N extends Number>
    extends ACursorNode<N>
{

    private final IPropertyValueNode<Integer> propertyIndexNode;

    public PropertyCursorNode(Class<? extends N> type, final ICursorConverterNode<N> converterNode)
    {
        // Starts the raw index at the middle of the range using integer division, so min 0 and max
        // 9 give 4. Both bound nodes must already hold values, or unboxing throws
        // NullPointerException.
        this(type, converterNode,
                new PropertyValueNode<Integer>((converterNode.getMinIndexNode().getValue() + converterNode.getMaxIndexNode().getValue()) / 2)
                {
                    @Override
                    public void setValue(Integer newValue)
                    {
                        super.setValue(newValue);
                    }
                });
    }

    private PropertyCursorNode(Class<? extends N> type, ICursorConverterNode<N> converterNode,
                               PropertyValueNode<Integer> propertyIndexNode)
    {
        super(type,
                converterNode,
                new IndexWrapperNode(propertyIndexNode, converterNode.getMinIndexNode(),
                        converterNode.getMaxIndexNode()),
                converterNode.getMinIndexNode(), converterNode.getMaxIndexNode());
        this.propertyIndexNode = propertyIndexNode;
        this.addToInternal(getIndexNode());
    }

    public IPropertyValueNode<Integer> getPropertyIndexNode()
    {
        return propertyIndexNode;
    }

    /**
     * This cursor has no delegate, so the call always fails with UnsupportedOperationException;
     * getPropertyIndexNode is the way to move it.
     */
    public CursorBehaviourUtil.ICursorDelegate getDelegate()
    {
        throw new UnsupportedOperationException();
    }

    private static class IndexWrapperNode
            extends ANumberNode<Integer>
    {
        private final IRONode<Integer> minIndexNode, maxIndexNode;

        private final IPropertyValueNode<Integer> propertyIndexNode;

        private final ANodeListener propertyIndexNodeListener;

        protected IndexWrapperNode(PropertyValueNode<Integer> propertyIndexNode,
                                   IRONode<Integer> minIndexNode,
                                   IRONode<Integer> maxIndexNode)
        {
            super(Integer.class);
            this.propertyIndexNode = propertyIndexNode;
            this.minIndexNode = minIndexNode;
            this.maxIndexNode = maxIndexNode;


            // The raw node is not a dependency; a listener follows it and invalidates the wrapper
            // once a transaction on it has been processed. The two bounds are added as
            // dependencies instead.
            propertyIndexNodeListener = new ANodeListener()
            {
                @Override
                protected void postProcessTransaction()
                        throws UnavailableInstanceException, InterruptedException
                {
                    IndexWrapperNode.this.invalidate();
                }
            };
            propertyIndexNodeListener.listenTo(propertyIndexNode);

            addDependency(minIndexNode);
            addDependency(maxIndexNode);
        }

        @Override
        protected IPropertyManager<Integer> createPropertyManager()
        {
            return new IPropertyManager<Integer>()
            {
                @Override
                public Integer getPropertyValue()
                {
                    // Clamps on read: with min 0 and max 9, a raw 12 reads as 9 and a raw -3 reads
                    // as 0. A null among the three values throws on unboxing.
                    int index = propertyIndexNode.getValue();
                    int minIndex = minIndexNode.getValue();
                    int maxIndex = maxIndexNode.getValue();
                    if (index < minIndex)
                    {
                        return minIndex;
                    }
                    if (index > maxIndex)
                    {
                        return maxIndex;
                    }
                    return index;
                }

                @Override
                public void setPropertyValue(Integer value)
                {
                    // Writes go to the raw node unclamped, so setting 12 with a range of 0 to 9
                    // reads back as 9 while the raw node still holds 12.
                    propertyIndexNode.setValue(value);
                }
            };
        }

        @Override
        public INumberValidator<Integer> getDefaultValidator() {
            return BasicIntegerValidator.defaultValidator;
        }
    }
}
