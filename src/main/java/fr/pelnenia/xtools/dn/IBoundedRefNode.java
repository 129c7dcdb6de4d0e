package fr.pelnenia.xtools.dn;

/**
 * <b>DESCRIPTION:</b> This interface defines extensions to the interface
 * {@link IRefValueNode} that bounds the modifiability of its references in the
 * graphical context.<br>
 * <br>
 *
 * This node is useful when you need to report graphically values that are
 * limited to a certain bound. For instance, when selecting a date only the days
 * of the month over which the time is reported should be allowed and the other
 * values should be disabled. By using this node's capability, specific
 * drawer(s) may enable or disable the modifiability of these reference.<br>
 * <br>
 *
 * Note that, it is not the responsibility of this node to ensure the coherence
 * of the values to which the modifiability is applied.
 */
public interface IBoundedRefNode<C extends Comparable<C>>
    extends IRefValueNode<C> {
  /**
   * Set explicit limits to indexing.
   *
   * @param lowerBound the lower index limit. Whether equal or less than upperBound.
   *
   * @param upperBound the upper index limit. whether equal or greater than lowerBound.
   */
  public void setBounds(C lowerBound, C upperBound);

  /**
   * Set the lower limit of the index.
   *
   * @param lowerBound the lower limit of indexing whether equal or less than upperBound.
   */
  public void setLowerBound(C lowerBound);

  /**
   * Set the upper limit of the index.
   *
   * @param upperBound the upper indexing limit whether equal or greater than the bottom.
   */
  public void setUpperBound(C upperBound);

  /** @return The greatest value of the lower index limit. */
  public C getLowerBound();

  /** @return The lowest value of the top index limit. */
  public C getUpperBound();

  /**
   * @return The node that triggers the case of the bounded drawing areas
   *         (either enabled or disabled).
   */
  public IROValueNode<Boolean> getSynchroNode();
}
