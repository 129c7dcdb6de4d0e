package fr.pelnenia.impact.v3d.states.specimen;

import fr.pelnenia.v3d.base.objects.states.IV3DListOfObjectsState;

/**
 * Storage of every informations about specimen list of volume
 */
public class V3DSpecimenVolumeListState implements IV3DListOfObjectsState
{

   /**
    * Size of the volume list; getNbVolumes and getSize return the same value.
    */
   private final int nbVolumes;

   /**
    * Constructor
    * 
    * @param nbVolumes
    */
   public V3DSpecimenVolumeListState(int nbVolumes)
   {
      this.nbVolumes = nbVolumes;
   }

   /**
    * @return the nbVolumes
    */
   public int getNbVolumes()
   {
      return nbVolumes;
   }

   /**
    * Reports the same stored count as getNbVolumes.
    */
   @Override
   public int getSize()
   {
      return nbVolumes;
   }

}
