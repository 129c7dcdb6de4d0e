package fr.pelnenia.civavisu.core.roi.data;

import fr.pelnenia.xtools.geom.g1d.Interval;

/**
 * Interface for unilateral/bilateral interactions interval to be valid
 */
public interface IValidIntervalNode
{
   /**
    * Build a valid interval for unilatral/bilaterla 
    * @param interval
    * @return Interval
    * @throws InterruptedException
    */
   public Interval buildValidInterval(Interval interval) throws InterruptedException;
}
