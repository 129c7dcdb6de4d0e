package fr.pelnenia.civavisu.core.ui;

import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.DnUtilities;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.beans.PropertyChangeEvent;

import javax.swing.AbstractSpinnerModel;

/** Default implementation of a spinner model. */
abstract public class AValueNodeWithUnitSpinnerAdapter<N extends Number> extends AbstractSpinnerModel
{

  /**
   * Default constructor.
   * @param curseur
   * @param unitNode
   * @param stepNode
   * @param valueType
   */
  public AValueNodeWithUnitSpinnerAdapter(IValueNode<N> curseur, IUnitNode unitNode, IROValueNode<N> stepNode, Class<N> valueType)
  {
    // All four arguments are required; a null one fails at construction rather than later during
    // spinning.
    if (null==curseur)
    {
      throw new IllegalArgumentException("Argument 'curseur' can't be null!");
    }
    
    if (null==unitNode)
    {
      throw new IllegalArgumentException("Argument 'unitNode' can't be null!");
    }
    
    if (null==stepNode)
    {
      throw new IllegalArgumentException("Argument 'stepNode' can't be null!");
    }
    
    if (null==valueType)
    {
      throw new IllegalArgumentException("Argument 'valueType' can't be null!");
    }
    
    // Store argument: 'curseur'
    this.rawValueNode = curseur;
    
    // Store argument: 'unitNode'
    this.unitNode = unitNode;
    
    // Store argument: 'stepNode'
    this.stepNode = stepNode;
    
    // Setup 'valueChangeListener'
    this.valueChangeListener.listenTo(curseur);
    
    // Store argument: 'valueType'
    this.valueType = valueType;
  }
  
  /**
   * Converts the given object to the value type, or null if it is not a supported number.
   * @param o
   * @return N
   */
  private N castObjectToNumber(Object o)
  {
    // Only Integer and Double value types are converted; any other type, or a non Number input
    // such as null, gives null.
    N value;
    if (o instanceof Number)
    {
      if (valueType == Integer.class)
      {
        value = valueType.cast(Integer.valueOf(((Number)o).intValue()));
      }
      else if (valueType == Double.class)
      {
        value = valueType.cast(Double.valueOf(((Number)o).doubleValue()));
      }
      else
      {
        value = null;
      }
    }
    else
    {
      value = null;
    }
    return value;
  }
  @Override
  public final N getValue()
  {
    return this.rawValueNode.getValue();
  }

  @Override
  public final void setValue(Object value)
  {
    // An unsupported or null input is written to the node as null unless the current value is
    // already null.
    N newValue = castObjectToNumber(value);
    N oldValue = this.rawValueNode.getValue();
    if (!DnUtilities.isEquals(oldValue, newValue))
    {
      // The adjusting flag wraps the write, and the listener watches the adjusting property to
      // learn that a change from this model has finished.
      this.rawValueNode.setAjusting(true);
      this.rawValueNode.setValue(newValue);
      this.rawValueNode.setAjusting(false);
    }

  }

  /**
   * The step is applied in displayed units and the result converted back to raw: with a displayed
   * value of 10 and a step of 0.5, the raw value of 10.5 is returned. A negative step still moves
   * upward because of Math.abs.
   */
  @Override
  public final N getNextValue()
  {
    // Get current displayed value
    Double currentDisplayedValue = this.unitNode.getValue().getDisplayed(this.rawValueNode.getValue().doubleValue());

    // The next value
    Double nextValue;

    // Check if current displayed value is ok
    if (currentDisplayedValue != null)
    {
      // Compute next value
      nextValue = this.unitNode.getValue().getRaw(currentDisplayedValue + Math.abs(this.stepNode.getValue().doubleValue()));
    }

    // Invalid current displayed value
    else
    {
      // No next value
      nextValue = null;
    }

    // Return computed next value
    return castObjectToNumber(nextValue);
  }

  /**
   * Mirrors getNextValue, always moving downward by the absolute step in displayed units.
   */
  @Override
  public final N getPreviousValue()
  {
    // Get current displayed value
    Double currentDisplayedValue = this.unitNode.getValue().getDisplayed(this.rawValueNode.getValue().doubleValue());

    // The previous value
    Double previousValue;

    // Check if current displayed value is ok
    if (currentDisplayedValue != null)
    {
      // Compute previous value
      previousValue = this.unitNode.getValue().getRaw(currentDisplayedValue - Math.abs(this.stepNode.getValue().doubleValue()));
    }

    // Invalid current displayed value
    else
    {
      // No previous value
      previousValue = null;
    }

    // Return computed previous value
    return castObjectToNumber(previousValue);
  }

  // ------------------------------------------------------------------------------------------------------------------------------------------

  /** Internal data node listener */
  private class ValueChangeListener extends ANodeListener
  {

    // --------------------------------------------------------------------------------------------------------------------------------------

    /*
     * (non-Javadoc)
     * @see fr.pelnenia.xtools.dn.ANodeListener#handlePropertyChangeEvent(java.beans.PropertyChangeEvent)
     */
    @Override
    protected void handlePropertyChangeEvent(PropertyChangeEvent evt)
    {
      // Get property name
      String propertyName = evt.getPropertyName();

      // Process property name
      if (propertyName == "DataNodeAjusting" && !AValueNodeWithUnitSpinnerAdapter.this.rawValueNode.isAjusting())
      {
        // Set as modified
        this.setChanging();
      }

      // Unhandled property
      else
      {
        // Super processing
        super.handlePropertyChangeEvent(evt);
      }

    }

    /*
     * (non-Javadoc)
     * @see fr.pelnenia.xtools.dn.ANodeListener#postProcessTransaction()
     */
    @Override
    protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException
    {
      // Spinner listeners are told once per node transaction, not once per property event.
      AValueNodeWithUnitSpinnerAdapter.this.fireStateChanged();
    }

    // --------------------------------------------------------------------------------------------------------------------------------------
  }

  /** Regular data node for read/write access */
  private final IValueNode<N> rawValueNode;

  /** Unit data node */
  private final IUnitNode unitNode;

  /** Step (number to add or to subtract at each step) node for read only access */
  private final IROValueNode<N> stepNode;

  /** Internal data node listener */
  private final ValueChangeListener valueChangeListener = new ValueChangeListener();

  /**
   * Target type used to convert spinner values back to N.
   */
  private final Class<N> valueType;
}
