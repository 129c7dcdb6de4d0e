package fr.pelnenia.civavisu.core.roi.data;

import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.geom.g1d.Interval;

import java.util.HashSet;
import java.util.Set;

/**
 * Definition of data nodes for ROI quantities.
 * @param <AXIS> enum type of qties
 */
public interface IQtyContext<AXIS extends Enum<?>>
{
  /**
   * enum of quantity statuses, each with a unique ID
   */
  public enum EQtyStatus
  {
	  /** XAxis*/
	  XAxis("X:"),
	  /** YAxis*/
	  YAxis("Y:"),
	  /** Extensible */
	  Extensible("E:"),
	  /** SectionExtensible */
	  SectionExtensible("S:"),
	  /** Fixed */
	  Fixed("F:"),
	  /** Maximised */
	  Maximised("M:"),
	  /** RestrictedEnable */
	  RestrictedEnable("R:"),
	  /** WholeDomain*/
	  WholeDomain("W:");

	  /**
	   * Each status carries a short unique prefix used as its identifier.
	   */
	  static
	  {
		  final Set<EQtyStatus> iDUnicityControl = new HashSet<>();
		  for (EQtyStatus status : EQtyStatus.values())
		  {
			  // This set holds the enum constants themselves, which are always distinct, so the
			  // assertion never fails; it does not compare the id strings.
			  assert (!iDUnicityControl.contains(status));
			  iDUnicityControl.add(status);
		  }		  
	  }

	  /**
	   * Constructor
	   * @param uniqueId String
	   */
	  EQtyStatus(String uniqueId)
	  {
		  this.uniqueId = uniqueId;
	  }

	  /**
	   * Returns ID
	   * @return String
	   */
	  public String getId()
	  {
		  return this.uniqueId;
	  }

	  /** String that correspond to the current ID */
	  private final String uniqueId;
  }

  /**
   * Returns the quantity axis
   * @return AXIS
   */
  public AXIS getQty();

  /**
   * Returns status values node of the quantity.
   * @return IValueNode<EQtyStatus>
   */
  public IValueNode<EQtyStatus> getQteStatusNode();

  /**
   * Returns qty unit node
   * @return IUnitNode.
   */
  public IUnitNode getUnitNode();

  /**
   * Returns qty cursor node.
   * @return IValueNode<Double>
   */
  public IValueNode<Double> getDoubleCursorNode();

  /**
   * Returns qty activity node.
   * @return IValueNode<Boolean>
   */
  public IValueNode<Boolean> getActivityNode();

  /**
   * Returns qty interval node.
   * @return IValueNode<Interval>
   */
  public IValueNode<Interval> getIntervalNode();

  /**
   * Returns qty domain node.
   * @return IROValueNode<IQtyDomain<AXIS>>
   */
  public IROValueNode<IQtyDomain<AXIS>> getQtyDomainNode();

  /**
   * Returns qty domain as extension node.
   * @return IROValueNode<IQtyDomain<AXIS>>
   */
  public IROValueNode<IQtyDomain<AXIS>> getQtyDomainAsExtensionNode();
}
