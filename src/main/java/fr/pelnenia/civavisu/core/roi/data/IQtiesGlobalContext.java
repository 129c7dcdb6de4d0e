package fr.pelnenia.civavisu.core.roi.data;

import java.util.List;
import java.util.Map;

/**
 * Definition of data nodes for ROI quantities.
 * @param <AXIS> enum type of qties
 */
public interface IQtiesGlobalContext<AXIS extends Enum<?>>
{
  /**
   * Returns qty context associates with the qty
   * @param qty
   * @return IQtyContext<AXIS>
   */
  public IQtyContext<AXIS> getQtyContext(AXIS qty);

  /**
   * Returns x axis qty context
   * @return IQtyContext<AXIS>
   */
  public IQtyContext<AXIS> getXAxisQtyContext();

  /**
   * Returns y axis qty context
   * @return IQtyContext<AXIS>
   */
  public IQtyContext<AXIS> getYAxisQtyContext();

  /**
   * Returns extensible qty context
   * @param qty
   * @return IQtyContext<AXIS>
   */
  public IQtyContext<AXIS> getExtensibleQtyContext(AXIS qty);

  /**
   * Returns the list of quantity
   * @return List<AXIS>
   */
  public List<AXIS> getListOfQties();

  /**
   * List of association between quantityand quantity context
   * @return Map<AXIS, IQtyContext<AXIS>>
   */
  public Map<AXIS, IQtyContext<AXIS>> getMap();

  /**
   * Returns ID
   * @return String
   */
  public String getID();
}
