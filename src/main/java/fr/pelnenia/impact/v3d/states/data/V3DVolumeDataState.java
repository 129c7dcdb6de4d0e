/*
 * Holds an immutable description of a volume dataset to display: a reference frame, the data grid,
 * a colour map and an array of float iso values. equals and hashCode compare all four fields, the
 * array by content, so two states whose arrays hold the same values in the same order compare
 * equal.
 */
package fr.pelnenia.impact.v3d.states.data;

import fr.pelnenia.impact.v3d.color.V3DColorMap;
import fr.pelnenia.impact.v3d.data.V3DDataGrid;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.states.IV3DState;

import java.util.Arrays;

public class V3DVolumeDataState implements IV3DState
{

   private final Repere3D     repere;
   private final V3DDataGrid  dataGrid;
   private final V3DColorMap  colorMap;
   /**
    * The array reference is stored and returned as is, so changing its elements after construction
    * changes this state's equality and hash.
    */
   private final float[]      isoValues;

   /**
    * Constructor
    * 
    * @param repere
    * @param dataGrid
    * @param colorMap
    * @param isoValues
    */
   public V3DVolumeDataState(Repere3D repere, V3DDataGrid dataGrid, V3DColorMap colorMap, float[] isoValues)
   {
      this.repere = repere;
      this.dataGrid = dataGrid;
      this.colorMap = colorMap;
      this.isoValues = isoValues;
   }

   public Repere3D getRepere()
   {
      return repere;
   }

   public V3DDataGrid getDataGrid()
   {
      return dataGrid;
   }

   public V3DColorMap getColorMap()
   {
      return colorMap;
   }

   public float[] getIsoValues()
   {
      return isoValues;
   }

   @Override
   public int hashCode()
   {
      final int prime = 31;
      int result = 1;
      result = prime * result + ((repere == null) ? 0 : repere.hashCode());
      result = prime * result + ((dataGrid == null) ? 0 : dataGrid.hashCode());
      result = prime * result + ((colorMap == null) ? 0 : colorMap.hashCode());
      // Arrays.hashCode hashes by content and returns 0 for a null array. An empty array hashes to
      // 1, so a null array and an empty one hash differently.
      result = prime * result + Arrays.hashCode(isoValues);
      return result;
   }

   @Override
   public boolean equals(Object obj)
   {
      if (this == obj)
         return true;
      if (obj == null)
         return false;
      // The exact class match excludes subclasses, so a subclass instance never equals this class.
      if (getClass() != obj.getClass())
         return false;
      V3DVolumeDataState other = (V3DVolumeDataState)obj;
      if (repere == null)
      {
         if (other.repere != null)
            return false;
      }
      else if (!repere.equals(other.repere))
         return false;
      if (dataGrid == null)
      {
         if (other.dataGrid != null)
            return false;
      }
      else if (!dataGrid.equals(other.dataGrid))
         return false;
      if (colorMap == null)
      {
         if (other.colorMap != null)
            return false;
      }
      else if (!colorMap.equals(other.colorMap))
         return false;
      // Arrays.equals compares the lengths and then each element in turn. Two null arrays are
      // equal, but a null array and an empty one are not.
      if (!Arrays.equals(isoValues, other.isoValues))
         return false;
      return true;
   }

}
