package fr.pelnenia.civavisu.core.roi.data;

import fr.pelnenia.xtools.dn.IROValueNode;

import java.util.List;
import java.util.Map;

/**
 * Definition of roi and scan consistency data nodes
 * @param <TYPEVIEW> enum type of View
 * @param <AXIS> enum tpe of axis
 */
public interface IScanConsistencyInfo<TYPEVIEW extends Enum<?>, AXIS extends Enum<?>>
{
  /**
   * Returns qties global context
   * @return IQtiesGlobalContext<AXIS>
   */
  public IQtiesGlobalContext<AXIS> getQtiesGlobalContext();

  /**
   * Returns qty context with the qty
   * @param qty
   * @return IQtyContext<AXIS>
   */
  public IQtyContext<AXIS> getQtyContext(AXIS qty);

  /**
   * Returns the list of qty
   * @return List<AXIS>
   */
  public List<AXIS> getListOfQties();

  /**
   * Returns table of association between axis and quantity context
   * @return Map<AXIS, IQtyContext<AXIS>>
   */
  public Map<AXIS, IQtyContext<AXIS>> getMap();

  /**
   * true if node scan in isometric
   * @return  IROValueNode<Boolean>
   */
  public IROValueNode<Boolean> getIsIsometricNode();

  /**
   * Return TYPEVIEW object in the node
   * @return TYPEVIEW
   */
  public TYPEVIEW getTypeView();
}
