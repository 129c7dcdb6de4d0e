/*
 * Wraps a Range value that takes one of three concrete kinds: SoundpathRange, DepthRange or
 * DistanceAndDepthRange. There is one child node accessor per kind. A type node is built on first
 * use and pairs each RangeType constant with its Range class. clearLastValues clears that type
 * node as well, once it exists.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.PropertyTypeNode;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.DistanceAndDepthRange;
import fr.pelnenia.impact.uimodel.Range;
import fr.pelnenia.impact.uimodel.SoundpathRange;

public class RangeNode extends APropertyNode<Range> implements IRangeNode
{

    /**
     * Each constant is paired with exactly one Range subclass through the addType calls in
     * getTypeNode.
     */
    public enum RangeType
    {
        Soundpath,
        Depth,
        DistanceAndDepth
    }

    /**
     * Stays null until getTypeNode first runs, and is reused after that.
     */
    private PropertyTypeNode<RangeType, Range> typeNode;

    public RangeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Range> cl)
    {
        super(parentNode, keyProperty, cl);
    }

    @Override
    public SoundpathRangeNode getSoundpathRangeNode()
    {
        // The child is looked up by value class alone, with no property name, and then cast to the
        // matching node type.
        return (SoundpathRangeNode) this.getChildNode(SoundpathRange.class);
    }

    @Override
    public DepthRangeNode getDepthRangeNode()
    {
        return (DepthRangeNode) this.getChildNode(DepthRange.class);
    }

    @Override
    public DistanceAndDepthRangeNode getDistanceAndDepthRangeNode()
    {
        return (DistanceAndDepthRangeNode) this.getChildNode(DistanceAndDepthRange.class);
    }

    @Override
    public INode<RangeType> getTypeNode()
    {
        // The three type mappings are registered only once, on the first call, so every later call
        // returns the same node.
        if (this.typeNode == null)
        {
            this.typeNode = new PropertyTypeNode<RangeType, Range>(RangeType.class, this, new PropertyTypeNode.PropertyTypeFactory());
            this.typeNode.addType(RangeType.Soundpath, SoundpathRange.class);
            this.typeNode.addType(RangeType.Depth, DepthRange.class);
            this.typeNode.addType(RangeType.DistanceAndDepth, DistanceAndDepthRange.class);
        }
        return this.typeNode;
    }

    @Override
    public void clearLastValues()
    {
        super.clearLastValues();
        // The type node is skipped while it has never been built, since there is nothing in it to
        // clear.
        if (this.typeNode != null)
            this.typeNode.clearLastValues();
    }

}
