/*
 * Derived Double node computing first minus second, treating a null operand as zero, and
 * recomputing when either operand changes. The two-argument constructor supplies
 * TrueActivity.get() as the activity.
 */
package fr.pelnenia.impact.core.node.operators;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.TrueActivity;

public class SubtractionNode extends AComputeNode<Double>
{
  private final IRONode<Double> first;
  private final IRONode<Double> second;

  public SubtractionNode(IRONode<Double> first, IRONode<Double> second)
  {
    this(first, second, TrueActivity.get());
  }

  public SubtractionNode(IRONode<Double> first, IRONode<Double> second, IActivity activity)
  {
    super(Double.class, activity);
    this.first = first;
    this.second = second;
    addDependencies(first, second);
  }

  @Override
  protected Double computePropertyValue()
  {
    // Worked cases: first null and second 3.0 gives -3.0; first 5.0 and second null gives 5.0;
    // both null gives 0.0. The result is never null.
    if (first.getValue() == null)
    {
      if (second.getValue() != null)
      {
        return -second.getValue();
      }
      else
      {
        return 0.0;
      }
    }
    else if (second.getValue() == null)
    {
      return first.getValue();
    }
    else
    {
      return first.getValue() - second.getValue();
    }
  }
}
