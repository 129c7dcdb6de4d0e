package fr.pelnenia.impact.v3d.states.specimen;

import fr.pelnenia.v3d.base.objects.states.IV3DListOfObjectsState;

/**
 * List state whose size is the number of specimen profiles (one per DXF profile).
 */
public class V3DSpecimenProfileListState implements IV3DListOfObjectsState
{
   private final int nbProfiles;

   public V3DSpecimenProfileListState(int nbProfiles)
   {
      this.nbProfiles = nbProfiles;
   }

   @Override
   public int getSize()
   {
      return nbProfiles;
   }

   /**
    * Only the profile count is hashed and compared: two states with the same count are equal,
    * whatever the profiles themselves hold.
    */
   @Override
   public int hashCode()
   {
      return nbProfiles;
   }

   @Override
   public boolean equals(Object obj)
   {
      return obj instanceof V3DSpecimenProfileListState && ((V3DSpecimenProfileListState) obj).nbProfiles == nbProfiles;
   }
}
