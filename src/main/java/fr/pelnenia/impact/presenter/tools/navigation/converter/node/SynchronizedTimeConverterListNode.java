package fr.pelnenia.impact.presenter.tools.navigation.converter.node;

import fr.pelnenia.impact.core.node.AListRONode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.tools.navigation.converter.NotSynchronizedTimeConverter;
import fr.pelnenia.impact.presenter.tools.navigation.converter.SynchronizedTimeConverter;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;

import org.jdesktop.beansbinding.Converter;

/**
 * A calc PropertyList which converts times synchronized, depending on the synchronization type.
 * The PropertyList's getValue() is supposed to be used as a beanProperty for continuous time binding.
 * </p>
 */
public class SynchronizedTimeConverterListNode extends AListRONode<Converter<Double, Double>> {
    private final IRONode<EnumTypeSynchronisation> synchroTypeNode;
    private final IListRONode<Double> synchroTimeListNode;

    /**
     * Instantiates a new SynchronizedTimeConverterListNode.
     *
     * @param sizeNode a node to get the size of the list.
     * @param synchroTypeNode the synchronisation type node
     * @param synchroTimeListNode the synchronisation time list
     */
    public SynchronizedTimeConverterListNode(IRONode<Integer> sizeNode,
                                             IRONode<EnumTypeSynchronisation> synchroTypeNode,
                                             IListRONode<Double> synchroTimeListNode) {
        super(sizeNode);
        this.synchroTypeNode = synchroTypeNode;
        this.synchroTimeListNode = synchroTimeListNode;
        // Both the type and the time list are dependencies, so every element is recomputed when
        // either changes.
        addDependencies(new INodeBinding[]{synchroTypeNode});
        addDependencies(new INodeBinding[]{synchroTimeListNode});
    }

    @Override
    protected Converter<Double, Double> computeValueAt(int index) {
        // A null type falls through to the non-synchronized converter rather than failing in the
        // switch.
        EnumTypeSynchronisation synchroType = synchroTypeNode.getValue();
        if (synchroType != null) {
            switch (synchroTypeNode.getValue()) {
                case NON:
                // Synchronizing items themselves are not shifted, so they share the
                // non-synchronized converter with unsynchronized ones.
                case SYNCHRONISANTE:
                    return NotSynchronizedTimeConverter.get();
                case SYNCHRONISEE:
                    // Only synchronized items read the time list, so its value at this index
                    // matters only in this case.
                    return new SynchronizedTimeConverter(synchroTimeListNode.getValueAt(index));
                default:
                    // Reached only if a new synchronization type is added without being handled
                    // here.
                    throw new UnsupportedOperationException();
            }
        }
        return NotSynchronizedTimeConverter.get();
    }
}
