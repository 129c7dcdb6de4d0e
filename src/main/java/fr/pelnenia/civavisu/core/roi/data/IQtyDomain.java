package fr.pelnenia.civavisu.core.roi.data;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.xtools.geom.g1d.Interval;

/**
 * Definition of data nodes for ROI quantities.
 * @param <AXIS> enum type of qties
 */
public interface IQtyDomain<AXIS extends Enum<?>>
{
  /**
   * Returns the quantity axis
   * @return AXIS
   */
  public AXIS getQty();

  /**
   * Returns status of the quantity.
   * @return {@link IQtyContext.EQtyStatus}
   */
  public IQtyContext.EQtyStatus getQtyStatus();

  /**
   * Returns qty unit
   * @return IUnit.
   */
  public IUnit getUnit();

  /**
   * Returns value of qty cursor.
   * @return Double
   */
  public Double getDoubleCursorValue();

  /**
   * Returns qty activity.
   * @return boolean
   */
  public boolean getActivity();

  /**
   * Returns activity interval.
   * @return Interval
   */
  public Interval getInterval();
}
