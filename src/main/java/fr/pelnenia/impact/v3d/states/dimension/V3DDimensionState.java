package fr.pelnenia.impact.v3d.states.dimension;

import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.v3d.base.states.IV3DState;

/**
 * Storage of every informations about dimension element
 */
public class V3DDimensionState implements IV3DState
{

   /**
    * Neither the points nor the unit is checked or copied. With no equals or hashCode override,
    * states compare by identity.
    */
   private final String            label;
   private final Point3D           point1;
   private final Point3D           point2;
   /**
    * Direction in which the dimension line is offset from the segment point1-point2.
    */
   private final Vecteur3D         shiftDirection;
   private final EnumUnit          distanceUnit;

   /**
    * Constructor
    * 
    * @param label
    * @param point1
    * @param point2
    * @param shiftDirection
    * @param distanceUnit
    */
   public V3DDimensionState(String label, Point3D point1, Point3D point2, Vecteur3D shiftDirection, EnumUnit distanceUnit)
   {
      this.label = label;
      this.point1 = point1;
      this.point2 = point2;
      this.shiftDirection = shiftDirection;
      this.distanceUnit = distanceUnit;
   }

   /**
    * @return the point1
    */
   public Point3D getPoint1()
   {
      return point1;
   }

   /**
    * @return the point2
    */
   public Point3D getPoint2()
   {
      return point2;
   }

   /**
    * @return the shiftDirection
    */
   public Vecteur3D getShiftDirection()
   {
      return shiftDirection;
   }

   /**
    * @return the label
    */
   public String getLabel()
   {
      return label;
   }

   /**
    * @return the distanceUnit
    */
   public EnumUnit getDistanceUnit()
   {
      return distanceUnit;
   }
}
