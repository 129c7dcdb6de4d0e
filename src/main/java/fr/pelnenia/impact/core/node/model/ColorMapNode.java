/*
 * Exposes a colour map's properties as child nodes: the min and max bounds, a key string, a
 * palette mode and an overlay colour. Each child is requested from the base class by property name
 * and expected type. The min and max bounds can also be read through a chain built on first
 * request: the raw double node is wrapped in a ValidNumberNode, which is checked by one shared
 * AutoDoubleValidatorNode, and the result is passed through a caller-supplied converter node.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.AutoDoubleValidatorNode;
import fr.pelnenia.impact.core.node.ConvertedDoubleNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.StringPropertyNode;
import fr.pelnenia.impact.core.node.ValidNumberNode;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumApplyPalette;

import org.jdesktop.beansbinding.Converter;

public class ColorMapNode extends APropertyNode<ColorMap> {

    /**
     * Converted min bound, built on the first call to getConvertedMinNode and returned unchanged
     * after that.
     */
    private ConvertedDoubleNode minNode;
    private ConvertedDoubleNode maxNode;
    /**
     * Validator shared by the min and max chains, so both bounds are checked by the same node
     * instance.
     */
    private AutoDoubleValidatorNode validatorNode;

    public ColorMapNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ColorMap> cl) {
        super(parentNode, keyProperty, cl);
    }

    public DoublePropertyNode getMinNode() {
        return (DoublePropertyNode) getChildNode("min", Double.class);
    }

    public DoublePropertyNode getMaxNode() {
        return (DoublePropertyNode) getChildNode("max", Double.class);
    }

    public StringPropertyNode getKeyNode() {
        return (StringPropertyNode) getChildNode("key", String.class);
    }

    /**
     * Built once, from the factory's one and zero constant nodes and TrueActivity.get(), and then
     * reused by every later call and by both converted bound chains.
     */
    public AutoDoubleValidatorNode getAutoValidatorNode() {
        if (validatorNode == null) {
            validatorNode = new AutoDoubleValidatorNode(
                    NodeFactory.getInstance().getOneConstNode(),
                    NodeFactory.getInstance().getZeroConstNode(),
                    NodeFactory.getInstance().getZeroConstNode(),
                    TrueActivity.get()
            );
        }
        return validatorNode;
    }

    /**
     * Wraps the min node in a ValidNumberNode, validated by the shared validator, and then in the
     * converter. The converterNode given on the first call is kept, so a different converter
     * passed on a later call has no effect.
     */
    public ConvertedDoubleNode getConvertedMinNode(IRONode<? extends Converter<Double, Double>> converterNode) {
        if (minNode == null) {
            minNode = new ConvertedDoubleNode(
                    new ValidNumberNode(getMinNode(), getAutoValidatorNode()),
                    converterNode,
                    TrueActivity.get()
            );
        }
        return minNode;
    }

    /**
     * Same chain as getConvertedMinNode but for the max bound, with its own cache field and the
     * same shared validator.
     */
    public ConvertedDoubleNode getConvertedMaxNode(IRONode<? extends Converter<Double, Double>> converterNode) {
        if (maxNode == null) {
            maxNode = new ConvertedDoubleNode(
                    new ValidNumberNode(getMaxNode(), getAutoValidatorNode()),
                    converterNode,
                    TrueActivity.get()
            );
        }
        return maxNode;
    }

    public EnumApplyPaletteNode getEnumApplyPaletteNode() {
        return (EnumApplyPaletteNode) getChildNode("enumApplyPalette", EnumApplyPalette.class);
    }

    public IntegerPropertyNode getOverlayColorNode() {
        return (IntegerPropertyNode) getChildNode("overlayColor", Integer.class);
    }

}
