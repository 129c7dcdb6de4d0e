/*
 * Holds the result of a WT dimension measure: a 2D sizing manager, a list of sizing extensions and
 * a boolean array of point positions. All three are set once by the constructor and returned by
 * the getters as the same references, with no copy.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.sizing;

import java.util.List;

public class CaptureSizingWTDimensionMeasure implements ICaptureSizingWTDimensionMeasure {

   public CaptureSizingWTDimensionMeasure(CaptureSizingUtil.IManagerSizing2D managerSizing,List<CaptureSizingUtil.SizingExtension> sizingExtensions,boolean[] positionsPoint) {
      this.managerSizing = managerSizing;
      this.sizingExtensions = sizingExtensions;
      this.positionsPoint = positionsPoint;
   }
      @Override
   public List<CaptureSizingUtil.SizingExtension> getExtensions() {
         return sizingExtensions;
      }
   @Override
   public CaptureSizingUtil.IManagerSizing2D getManagerSizing2D() {
         return managerSizing;
      }

   CaptureSizingUtil.IManagerSizing2D managerSizing;
   List<CaptureSizingUtil.SizingExtension> sizingExtensions;
   /**
    * The getter hands out this array itself, so any write by a caller changes what later callers
    * see.
    */
   boolean[] positionsPoint;

   @Override
   public boolean[] getPositionsPoint() {
      return this.positionsPoint;
   }
}
