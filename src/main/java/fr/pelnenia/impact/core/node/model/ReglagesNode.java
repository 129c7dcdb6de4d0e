package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.apiCivaUT.Reglages;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;

/**
 * Node over Reglages whose equality and cloning work on the reference rather than the content.
 */
public class ReglagesNode extends APropertyNode<Reglages>
{

    public ReglagesNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Reglages> cl)
    {
        super(parentNode, keyProperty, cl);
    }

    /**
     * Test if value is equal to another by comparaison of reference
     */
    @Override
    protected boolean isEqual(Reglages o1, Reglages o2)
    {
        // Two nulls are equal; a null and a non-null are not.
        if (o1 == null)
        {
            if (o2 == null)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            // Identity comparison: two distinct Reglages with equal content count as different.
            return (o1 == o2);
        }
    }

    /**
     * To avoid a duplication method return the current value of setup
     */
    @Override
    public Reglages cloneValue()
    {
        // Returns the same instance, so a caller changing the "clone" changes the current value.
        return this.getValue();
    }

}
