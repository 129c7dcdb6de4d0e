package fr.pelnenia.civavisu.core.ui;

import fr.pelnenia.xtools.dn.ADataNodeListener;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;

import javax.swing.AbstractSpinnerModel;

/** Default implementation of a spinner model. */
public class DoubleNodeSpinnerAdapter extends AbstractSpinnerModel
{

  /**
   * Default constructor.
   * @param value IDoubleNode
   * @param delta double
   */
  public DoubleNodeSpinnerAdapter(IDoubleNode value, double delta)
  {
    // The delta is used as given; a negative delta makes next go down and previous go up.
    this.valueNode = value;
    this.delta = delta;

    // Spinner listeners are refreshed after each transaction on the node.
    this.valueChangeListener.listenTo(value);
  }

  // ------------------------------------------------------------------------------------------------------------------------------------

  /**
   * Setter of delta
   * @param delta double
   */
  public void setDelta(double delta)
  {
    // The new delta applies from the next step on; no change event is fired, since the displayed
    // value does not change.
    this.delta = delta;
  }

  // ------------------------------------------------------------------------------------------------------------------------------------
  @Override
  public Object getNextValue()
  {
    double curVal = this.valueNode.getValue();
    // There are no bounds, so the value can be stepped without limit in either direction.
    return curVal + this.delta;
  }

  @Override
  public Object getPreviousValue()
  {
    double curVal = this.valueNode.getValue();
    return curVal - this.delta;
  }

  @Override
  public Object getValue()
  {
    return this.valueNode.getValue();
  }

  @Override
  public void setValue(Object value)
  {
    // Any Number is accepted and widened to double; a non Number throws ClassCastException.
    this.valueNode.setValue(((Number) value).doubleValue());
  }

  // ------------------------------------------------------------------------------------------------------------------------------------------

  private class ValueChangeListener extends ADataNodeListener
  {

    /**
     * Collect and process treatment at the end of the node transaction.
     */
    @Override
    protected void postProcessTransaction()
    {
      // Notification is sent once per node transaction, after all its changes are in.
      DoubleNodeSpinnerAdapter.this.fireStateChanged();
    }
  }

  // ------------------------------------------------------------------------------------------------------------------------------------------

  /** Value node */
  private final IDoubleNode valueNode;
  /** Value to add with the current value to get the next value */
  private double delta = 1.0;
  /** Internal data node listener */
  private final ValueChangeListener valueChangeListener = new ValueChangeListener();

  // ------------------------------------------------------------------------------------------------------------------------------------------
}
