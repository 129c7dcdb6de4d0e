package fr.pelnenia.impact.presenter.tools.navigation.converter.node;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.presenter.tools.navigation.converter.ASynchronizedTimeConverter;
import fr.pelnenia.impact.presenter.tools.navigation.converter.NotSynchronizedTimeConverter;
import fr.pelnenia.impact.presenter.tools.navigation.converter.SynchronizedTimeConverter;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;

import org.jdesktop.beansbinding.Converter;

/**
 * A calc property which converts a time synchronized, depending on the synchronization type.
 */
public class SynchronizedTimeConverterNode extends AComputeNode<Converter<Double, Double>> {
    private final IRONode<EnumTypeSynchronisation> synchroTypeNode;
    private final IRONode<Double> synchroTimeNode;

    /**
     * Instantiates a new SynchronizedTimeConverterNode.
     *
     * @param synchroTypeNode the synchronisation type node
     * @param synchroTimeNode the synchronisation time
     */
    public SynchronizedTimeConverterNode(IRONode<EnumTypeSynchronisation> synchroTypeNode,
                                         IRONode<Double> synchroTimeNode) {
        // No value class is passed because the result may be either of two converter types.
        super(null);
        this.synchroTypeNode = synchroTypeNode;
        this.synchroTimeNode = synchroTimeNode;
        // Both nodes are dependencies, so the converter is rebuilt when the type or the
        // synchronization time changes.
        addDependency(synchroTypeNode);
        addDependency(synchroTimeNode);
    }

    /**
     * Instantiates a new SynchronizedTimeConverterNode.
     *
     * @param synchroTypeNode the synchronisation type node
     * @param synchroTimeNode the synchronisation time
     * @param activity the activity to see the state of the property.
     */
    public SynchronizedTimeConverterNode(IRONode<EnumTypeSynchronisation> synchroTypeNode,
                                         IRONode<Double> synchroTimeNode, IActivity activity) {
        super(null, activity);
        this.synchroTypeNode = synchroTypeNode;
        this.synchroTimeNode = synchroTimeNode;
        addDependency(synchroTypeNode);
        addDependency(synchroTimeNode);
    }

    @Override
    protected ASynchronizedTimeConverter computePropertyValue() {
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
                    // The synchronization time is read only in this case; for the other types its
                    // value is ignored.
                    return new SynchronizedTimeConverter(synchroTimeNode.getValue());
                default:
                    // Reached only if a new synchronization type is added without being handled
                    // here.
                    throw new UnsupportedOperationException();
            }
        }
        return NotSynchronizedTimeConverter.get();
    }
}
