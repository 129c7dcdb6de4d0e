package fr.pelnenia.impact.v3d.states.specimen;

import fr.pelnenia.v3d.base.objects.states.IV3DListOfObjectsState;

/**
 * Storage of every informations about specimen list of angular dimension
 */
public class V3DSpecimenAngularDimensionListState implements IV3DListOfObjectsState
{

   /**
    * Only a count is kept; a negative value is stored as is.
    */
   private final int nbDimension;

   /**
    * Constructor
    * 
    * @param nbDimension
    */
   public V3DSpecimenAngularDimensionListState(int nbDimension)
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
