/*
 * Holds an immutable description of an image dataset to display: a reference frame, the image
 * data, a colour map and a double named dynamic, all set once in the constructor and read back
 * through getters. equals and hashCode compare all four fields by value, so two states built from
 * equal inputs compare equal and hash alike.
 */
package fr.pelnenia.impact.v3d.states.data;

import fr.pelnenia.impact.v3d.color.V3DColorMap;
import fr.pelnenia.impact.v3d.data.V3DDataImage;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.states.IV3DState;

public class V3DImageDataState implements IV3DState
{

   /**
    * The fields are final and assigned without copying, so any later change to the referenced
    * objects shows through the getters and changes equals and hashCode.
    */
   private final Repere3D      repere;
   private final V3DDataImage  dataImage;
   private final V3DColorMap   colorMap;
   private final double        dynamic;

   /**
    * Constructor
    * 
    * @param repere
    * @param dataImage
    * @param colorMap
    * @param dynamic
    */
   public V3DImageDataState(Repere3D repere, V3DDataImage dataImage, V3DColorMap colorMap, double dynamic)
   {
      this.repere = repere;
      this.dataImage = dataImage;
      this.colorMap = colorMap;
      this.dynamic = dynamic;
   }

   public Repere3D getRepere()
   {
      return repere;
   }

   public V3DDataImage getDataImage()
   {
      return dataImage;
   }

   public V3DColorMap getColorMap()
   {
      return colorMap;
   }

   public double getDynamic()
   {
      return dynamic;
   }

   @Override
   public int hashCode()
   {
      final int prime = 31;
      int result = 1;
      // A null field hashes to 0, which matches equals, where two null fields count as equal.
      result = prime * result + ((repere == null) ? 0 : repere.hashCode());
      result = prime * result + ((dataImage == null) ? 0 : dataImage.hashCode());
      result = prime * result + ((colorMap == null) ? 0 : colorMap.hashCode());
      long temp;
      // The double is hashed through its bit pattern, folding the high and low 32 bits together
      // with XOR, the same scheme Double.hashCode uses.
      temp = Double.doubleToLongBits(dynamic);
      result = prime * result + (int)(temp ^ (temp >>> 32));
      return result;
   }

   @Override
   public boolean equals(Object obj)
   {
      if (this == obj)
         return true;
      if (obj == null)
         return false;
      // The exact class match, rather than instanceof, means a subclass instance never equals a
      // V3DImageDataState, which keeps equals symmetric.
      if (getClass() != obj.getClass())
         return false;
      V3DImageDataState other = (V3DImageDataState)obj;
      if (repere == null)
      {
         if (other.repere != null)
            return false;
      }
      else if (!repere.equals(other.repere))
         return false;
      if (dataImage == null)
      {
         if (other.dataImage != null)
            return false;
      }
      else if (!dataImage.equals(other.dataImage))
         return false;
      if (colorMap == null)
      {
         if (other.colorMap != null)
            return false;
      }
      else if (!colorMap.equals(other.colorMap))
         return false;
      // Comparing bit patterns makes two NaN values equal and makes 0.0 unequal to -0.0,
      // consistent with the hash above.
      if (Double.doubleToLongBits(dynamic) != Double.doubleToLongBits(other.dynamic))
         return false;
      return true;
   }

}
