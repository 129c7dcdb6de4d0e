/*
 * Property node holding an INativeTrajet, compared by reference identity and cloned by sharing the
 * same instance. It lazily builds a derived node that gives the path's maximum time offset for the
 * wave type selected on the enclosing BalayageNode. That node recomputes whenever either the path
 * or the wave type changes.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.util.INativeTrajet;

public class INativeTrajetNode extends APropertyNode<INativeTrajet>
{
    /**
     * Created on the first request and reused afterwards.
     */
    private IRONode<Double> maxTimeOffsetNode;

    public INativeTrajetNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<INativeTrajet> cl)
    {
        super(parentNode, keyProperty, cl);
    }

    public IRONode<Double> getMaxTimeOffsetNode()
    {
        if (maxTimeOffsetNode == null)
        {

            // The wave-type node is resolved once, when the offset node is first built, and is
            // captured by the anonymous node below.
            final IRONode<EnumTypeOnde> typeOndeNode = RootNodeUtilities.getRootNode(this, BalayageNode.class).getTypeOndeNode();

            maxTimeOffsetNode = new AComputeNode<Double>(Double.class)
            {
                {
                    addDependency(INativeTrajetNode.this);
                    addDependency(typeOndeNode);
                }

                @Override
                protected Double computePropertyValue()
                {
                    INativeTrajet nativeTrajet = INativeTrajetNode.this.getValue();
                    EnumTypeOnde typeOnde = typeOndeNode.getValue();
                    if (nativeTrajet != null && typeOnde != null)
                    {
                        // Each supported wave type maps to a fixed argument for getMaxTimeOffset;
                        // any other wave type throws instead of yielding a number.
                        switch (typeOnde)
                        {
                            case ONDE_L:
                                return nativeTrajet.getMaxTimeOffset(8);
                            case ONDE_T:
                                return nativeTrajet.getMaxTimeOffset(16);
                            default:
                                throw new UnsupportedOperationException();
                        }
                    }
                    // With no path or no wave type the offset is 0.0 rather than null.
                    return 0.;
                }
            };
        }
        return maxTimeOffsetNode;
    }

    @Override
    protected boolean isEqual(final INativeTrajet o1, final INativeTrajet o2)
    {
        if (o1 == null)
        {
            if (o2 == null)
                return true;
            else
                return false;
        }
        // Non-null values are equal only when they are the same instance; a non-null o1 against a
        // null o2 is unequal.
        return o1 == o2;
    }

    /**
     * Clonage de l'objet simplement en renvoyant l'objet lui-même
     */

    @Override
    public INativeTrajet cloneValue()
    {
        // Returns the current instance itself, which is consistent with the identity-based
        // equality above.
        return getValue();
    }
}
