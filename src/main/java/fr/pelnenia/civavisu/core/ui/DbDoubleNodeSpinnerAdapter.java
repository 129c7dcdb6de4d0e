/*
 * Spinner model over a Double node that steps in 3 dB increments: the value is converted to
 * decibels, moved to a neighbouring multiple of 3 and converted back. The listener fires a change
 * event after each node transaction so the spinner redisplays.
 */
package fr.pelnenia.civavisu.core.ui;

import fr.pelnenia.xtools.dn.ADataNodeListener;
import fr.pelnenia.xtools.dn.IValueNode;

import javax.swing.AbstractSpinnerModel;

/** Default implementation of a spinner model. */
public class DbDoubleNodeSpinnerAdapter extends AbstractSpinnerModel
{

  /**
   * Default constructor.
   * @param value
   */
  public DbDoubleNodeSpinnerAdapter(IValueNode<Double> value)
  {
    this.valueNode = value;

    this.valueChangeListener.listenTo(value);
  }

  /*
   * (non-Javadoc)
   * @see javax.swing.SpinnerModel#getNextValue()
   */
  @Override
  public Object getNextValue()
  {
    double curVal = this.valueNode.getValue();
    // CST times the natural log gives 20·log10(value); zero yields -Infinity and negative values
    // NaN.
    double db = CST * Math.log(curVal);
    // Rounds to the nearest multiple of 3 dB, then adds one step: 0 dB gives 3 dB (value 1.0 to
    // about 1.413), 4 dB gives 6 dB.
    db = Math.floor(db / 3.0 + 1.5) * 3.0;
    return Math.exp(db / CST);
  }

  /*
   * (non-Javadoc)
   * @see javax.swing.SpinnerModel#getPreviousValue()
   */
  @Override
  public Object getPreviousValue()
  {
    double curVal = this.valueNode.getValue();
    double db = CST * Math.log(curVal);
    // Rounds to the nearest multiple of 3 dB, then subtracts one step: 0 dB gives -3 dB, 4 dB
    // gives 0 dB.
    db = Math.floor(db / 3.0 - 0.5) * 3.0;
    return Math.exp(db / CST);
  }

  /*
   * (non-Javadoc)
   * @see javax.swing.SpinnerModel#getValue()
   */
  @Override
  public Object getValue()
  {
    return this.valueNode.getValue();
  }

  /*
   * (non-Javadoc)
   * @see javax.swing.SpinnerModel#setValue(java.lang.Object)
   */
  @Override
  public void setValue(Object value)
  {
    // A non-Number argument throws ClassCastException.
    this.valueNode.setValue(((Number) value).doubleValue());
  }

  private class ValueChangeListener extends ADataNodeListener
  {

    /*
     * (non-Javadoc)
     * @see fr.pelnenia.xtools.dn.ADataNodeListener#postProcessTransaction()
     */
    @Override
    protected void postProcessTransaction()
    {
      DbDoubleNodeSpinnerAdapter.this.fireStateChanged();
    }

  }

  private final IValueNode<Double> valueNode;

  private final ValueChangeListener valueChangeListener = new ValueChangeListener();

  /** Factor converting a natural logarithm into decibels */
  private static final double CST = 20.0 / Math.log(10.0);

}
