/*
 * Wraps an optional raypath provider as ray state info for the 3D view. The skip count, focal law,
 * flags and nominal time go straight to the ARaysStateInfo base, while shot-count and 3D path
 * queries go through the provider. A null provider is tolerated: the shot count falls back to one
 * and path queries return null. Two constructors chain to the seven-argument one and then fill one
 * inherited beam field, either a single beam characteristics object or an observable list of them.
 */
package fr.pelnenia.impact.v3d.states;

import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.uimodel.BeamCharacteristics;
import fr.pelnenia.impact.util.ARaysStateInfo;
import fr.pelnenia.impact.util.NativeRaypathTools;

import java.util.List;

public class RelectureRaysStateInfo extends ARaysStateInfo
{
   private final IRaypathProvider raypathProvider;

   /**
    * Runs the seven-argument constructor first, which sets the final provider field, then fills
    * only the inherited single-beam field.
    */
   public RelectureRaysStateInfo(IRaypathProvider raypathProvider, Integer nbSkips,
                                 List<Double> focLaw, boolean isTofd,
                                 boolean isSelected, boolean isFirstElem, double nominalTime,
                                 BeamCharacteristics beamCharacteristics) {
      this(raypathProvider, nbSkips, focLaw, isTofd, isSelected, isFirstElem, nominalTime);
      this.beamCharacteristics = beamCharacteristics;
   }

   /**
    * Same chain as above, but fills the inherited observable list of beam characteristics instead
    * of the single object.
    */
   public RelectureRaysStateInfo(IRaypathProvider raypathProvider, Integer nbSkips,
                                 List<Double> focLaw, boolean isTofd,
                                 boolean isSelected, boolean isFirstElem, double nominalTime,
                                 ObservableListCore<BeamCharacteristics> beamCharacteristicsList) {
      this(raypathProvider, nbSkips, focLaw, isTofd, isSelected, isFirstElem, nominalTime);
      this.beamCharacteristicsList = beamCharacteristicsList;
   }

   public RelectureRaysStateInfo(IRaypathProvider raypathProvider, Integer nbSkips, List<Double> focLaw,
                                  boolean isTofd, boolean isSelected, boolean isFirstElem, double nominalTime) {
      super(nbSkips, focLaw, isTofd, isSelected, isFirstElem, nominalTime);
      this.raypathProvider = raypathProvider;
   }

   /**
    * Answers true for every instance; nothing about the provider or the path is checked.
    */
   public boolean checkRaypathValidity() {
      return true;
   }

   /**
    * Without a provider one shot is reported, so a caller looping over shots still makes a single
    * pass.
    */
   public int getShotCount() {
      if(raypathProvider!=null){
         return raypathProvider.getShotCount();
      }
      return 1;
   }

   public double[] getTrajet3D(int shotIndex, double[] trajCache) {
      if(raypathProvider==null){
         return null;
      }

      // Returns the local 3D path the provider builds for this shot, with trajCache handed on as
      // received.
      return raypathProvider.getRaypath3DLocal(shotIndex, trajCache, false);
   }

   /**
    * Converts the local path from getTrajet3D with NativeRaypathTools; the provider check here
    * keeps the no-provider null from reaching the converter.
    */
   public double[] getTrajet3DDirect(int shotIndex, double[] trajCache) {
      if(raypathProvider==null){
         return null;
      }

      return NativeRaypathTools.convertRaypathDirect(getTrajet3D(shotIndex,trajCache));
   }
}
