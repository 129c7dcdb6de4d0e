/*
 * Supplies the unit of the U axis, taken from one of the specimen unit nodes or from the default
 * mm unit depending on the plane and coordinate system. The constructor listens to the plane,
 * coordinate-system and both specimen unit nodes, then cancels the instance so a first computation
 * runs. After each transaction, postProcessTransaction picks the reference node again and copies
 * its value. The unit can't be set from outside.
 */
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.EIbstCoordinateSystem;
import fr.pelnenia.civavisu.src.ibst.EPlan;
import fr.pelnenia.common.util.units.AUnitNode;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.common.util.units.MmUnit;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;

public final class UAxisUnitNode
extends AUnitNode {
   private final IROValueNode<EPlan> planNode;
   private final IROValueNode<EIbstCoordinateSystem> coordinateSystemNode;
   private final IUnitNode xSpecimenUnitNode;
   private final IUnitNode ySpecimenUnitNode;

   /**
    * This is the only name reported as allowed, whatever unit is copied from the reference node.
    */
   private static String[] MM_UNIT_NAMES = { "mm" };

   private IUnitNode refNode;	
   
   public UAxisUnitNode(IROValueNode<EPlan> planNode, IROValueNode<EIbstCoordinateSystem> coordinateSystemNode, IUnitNode xSpecimenUnitNode, IUnitNode ySpecimenUnitNode) {
      this.planNode = planNode;
      this.coordinateSystemNode = coordinateSystemNode;
      this.xSpecimenUnitNode = xSpecimenUnitNode;
      this.ySpecimenUnitNode = ySpecimenUnitNode;
      listenTo(this.planNode);
      listenTo(this.coordinateSystemNode);
      listenTo(this.xSpecimenUnitNode);
      listenTo(this.ySpecimenUnitNode);
      cancelInstance();
   }

   
   @Override
   public String[] getAllowedUnitNames() {
      return MM_UNIT_NAMES;
   }
   
   @Override
   public boolean isSettable() {
      return false;
   }

   /**
    * Always throws UnsupportedOperationException, matching isSettable returning false.
    */
   @Override
   public void setUnit(String name)
   throws IllegalArgumentException {
      throw new UnsupportedOperationException();
   }   
   
   @Override
   protected void postProcessTransaction()
   throws UnavailableValueException, InterruptedException {
      updateRefNode();
   }
   
   
   /**
    * The XZ plane in global coordinates follows the X specimen unit, and YZ in global follows the
    * Y specimen unit. Every other pair, including any non-global system or a null plane, falls
    * back to MmUnit's default node.
    */
   private void updateRefNode() {
      EPlan plan = planNode.getValue();
      EIbstCoordinateSystem coordinateSystem = coordinateSystemNode.getValue();
      if ((plan == EPlan.XZ) && (coordinateSystem == EIbstCoordinateSystem.GLOBAL)) {
         refNode = xSpecimenUnitNode;
      }
      else if ((plan == EPlan.YZ) && (coordinateSystem == EIbstCoordinateSystem.GLOBAL)) {
         refNode = ySpecimenUnitNode;
      }
      else {
         refNode = MmUnit.getDefaultNode();
      }
      // The current value is copied from the reference node; both specimen unit nodes are
      // listened to.
      changeCurrentValue(refNode.getValue());
   }
}
