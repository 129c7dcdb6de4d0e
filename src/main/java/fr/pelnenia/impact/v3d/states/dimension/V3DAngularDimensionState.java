package fr.pelnenia.impact.v3d.states.dimension;

import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.v3d.base.states.IV3DState;

/**
 * Storage of every informations about dimension object
 */
public class V3DAngularDimensionState implements IV3DState
{

   private final String    label;
   private final Point3D   origin;
   private final Vecteur3D vector1;
   /**
    * Both arms and the normal are stored as given, with no normalization or check of their angle.
    */
   private final Vecteur3D vector2;
   private final Vecteur3D normal;
   private final double    angle;
   private final double    baseScale;
   private final double    arcScale;

   /**
    * Constructor
    * 
    * @param label
    * @param origin
    * @param vector1
    * @param vector2
    * @param angle
    * @param baseScale
    * @param arcScale
    * @param normal
    */
   public V3DAngularDimensionState(String label, Point3D origin, Vecteur3D vector1, Vecteur3D vector2, double angle, double baseScale, double arcScale, Vecteur3D normal)
   {
      // This class does not override equals or hashCode, so two states with identical values are
      // distinct objects.
      this.label = label;
      this.origin = origin;
      this.vector1 = vector1;
      this.vector2 = vector2;
      this.baseScale = baseScale;
      this.angle = angle;
      this.arcScale = arcScale;
      this.normal = normal;
   }

   /**
    * Constructor
    * 
    * @param label
    * @param origin
    * @param vector1
    * @param vector2
    * @param angle
    * @param baseScale
    * @param arcScale
    */
   public V3DAngularDimensionState(String label, Point3D origin, Vecteur3D vector1, Vecteur3D vector2, double angle, double baseScale, double arcScale)
   {
      // The normal is derived from vector1 x vector2, so it follows the right-hand order of the
      // arms; swapping them flips it. Collinear arms give a zero cross product before
      // normalization.
      this(label, origin, vector1, vector2, angle, baseScale, arcScale, vector1.cross(vector2).normalize());
   }

   /**
    * @return the baseScale
    */
   public double getBaseScale()
   {
      return baseScale;
   }

   /**
    * @return the origin
    */
   public Point3D getOrigin()
   {
      return origin;
   }

   /**
    * @return the vector1
    */
   public Vecteur3D getVector1()
   {
      return vector1;
   }

   /**
    * @return the vector2
    */
   public Vecteur3D getVector2()
   {
      return vector2;
   }

   /**
    * @return the normal
    */
   public Vecteur3D getNormal()
   {
      return normal;
   }

   /**
    * @return the arcScale
    */
   public double getArcScale()
   {
      return arcScale;
   }

   /**
    * @return the angle
    */
   public double getAngle()
   {
      return angle;
   }

   /**
    * @return the label
    */
   public String getLabel()
   {
      return label;
   }

}
