package fr.pelnenia.civavisu.core.graph.part.curve;

import java.awt.geom.GeneralPath;

/**
 * Curve datas.
 */
public class CurveData
   {
   //
   private GeneralPath[]	pathes;

   //
   public CurveData()
      {
      // Data stays null until setData is called.
      ;
      }

   /**
    * Get raw data.
    * @return Data, if set {@link #setData} at least once before. null else.
    */
   public GeneralPath[] getData()
      {
      return pathes;
      }

   /**
    * Set raw data for curve drawble.
    * @param pathes Data to set.
    */
   public void setData( GeneralPath[] pathes )
      {
      // The array is stored as given, not copied.
      this.pathes = pathes;
      return;
      }
   }
