/*
 * Presents the inverse of a source Boolean node for both reading and writing, through a converter
 * that negates in each direction.
 */
package fr.pelnenia.impact.core.node;

import org.jdesktop.beansbinding.Converter;

public class BooleanReverserNode extends ConvertedNode<Boolean, Boolean> {

    public BooleanReverserNode(final INode<Boolean> nodeSrc) {
        super(Boolean.class, nodeSrc, createConverterNode());
    }

    /**
     * The converter is wrapped in an external node because ConvertedNode takes its converter as a
     * node.
     */
    private static IRONode<Converter<Boolean, Boolean>> createConverterNode() {
        return NodeFactory.getInstance().createExternalNode(new Converter<Boolean, Boolean>() {
            @Override
            public Boolean convertForward(Boolean value) {
                return !value;
            }

            @Override
            public Boolean convertReverse(Boolean value) {
                return !value;
            }
        });
    }

}
