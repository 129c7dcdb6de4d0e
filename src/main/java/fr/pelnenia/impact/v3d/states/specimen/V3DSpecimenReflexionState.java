package fr.pelnenia.impact.v3d.states.specimen;

import fr.pelnenia.v3d.base.objects.states.IV3DListOfObjectsState;

/**
 * List state of the specimen images drawn: the specimen itself, then one reflected image per
 * reflexion (so a size of reflexions + 1).
 */
public class V3DSpecimenReflexionState implements IV3DListOfObjectsState
{
   private final int nbReflexions;

   public V3DSpecimenReflexionState(int nbReflexions)
   {
      this.nbReflexions = nbReflexions;
   }

   /**
    * Plus one for the specimen itself: 0 reflexions still draw one image, and 2 reflexions give a
    * size of 3.
    */
   @Override
   public int getSize()
   {
      return nbReflexions + 1;
   }

   @Override
   public int hashCode()
   {
      // Hashes the raw count, which stays consistent with equals.
      return nbReflexions;
   }

   @Override
   public boolean equals(Object obj)
   {
      return obj instanceof V3DSpecimenReflexionState && ((V3DSpecimenReflexionState) obj).nbReflexions == nbReflexions;
   }
}
