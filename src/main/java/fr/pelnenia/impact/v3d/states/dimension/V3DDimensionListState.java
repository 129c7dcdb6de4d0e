package fr.pelnenia.impact.v3d.states.dimension;

import fr.pelnenia.v3d.base.objects.states.IV3DListOfObjectsState;

/**
 * Storage of every informations about list of dimension
 */
public class V3DDimensionListState implements IV3DListOfObjectsState
{

   /**
    * Only a count is kept; nothing here checks that it is non-negative.
    */
   private final int nbDimension;

   /**
    * Constructor
    * 
    * @param nbDimension
    */
   public V3DDimensionListState(int nbDimension)
   {
      this.nbDimension = nbDimension;
   }

   /**
    * Reports the stored count unchanged.
    */
   @Override
   public int getSize()
   {
      return nbDimension;
   }

}
