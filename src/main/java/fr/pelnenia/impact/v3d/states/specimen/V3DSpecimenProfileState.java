/*
 * Describes a specimen profile by its reference frame, a description string and a profile
 * extrusion. The matching geometry is built lazily through V3DSpecimenFactory the first time
 * getGeometry is called, then cached in a volatile field that every caller shares. Equality and
 * hashing use only the three constructor inputs and never the cached geometry, so a state whose
 * geometry is already built equals one whose geometry is not.
 */
package fr.pelnenia.impact.v3d.states.specimen;

import fr.pelnenia.apiCivaUT.profile.ProfileExtrusion;
import fr.pelnenia.apiCivaUT.v3d.IV3DGeometry;
import fr.pelnenia.impact.v3d.tools.V3DSpecimenFactory;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.objects.states.IV3DGeometryState;

public class V3DSpecimenProfileState implements IV3DGeometryState
{
   private final Repere3D           repere;
   private final String             proflieDescription;
   private final ProfileExtrusion   profileExtrusion;
   /**
    * The field stays null until the first getGeometry call. It is volatile so that a geometry
    * published by one thread is seen fully built by other threads that read it without the lock.
    */
   private volatile IV3DGeometry    geometry;

   /**
    * Constructeur - Instancie un profil
    * 
    * @param repere
    * @param proflieDescription
    * @param profileExtrusion
    */
   public V3DSpecimenProfileState(Repere3D repere, String proflieDescription, ProfileExtrusion profileExtrusion)
   {
      this.repere = repere;
      this.proflieDescription = proflieDescription;
      this.profileExtrusion = profileExtrusion;
   }

   public Repere3D getRepere()
   {
      return repere;
   }

   public IV3DGeometry getGeometry()
   {
      // This is double-checked locking. The unlocked check avoids synchronizing once the geometry
      // exists, and the second check inside the lock stops two threads that both saw null from
      // building it twice.
      if (geometry == null)
      {
         synchronized (this)
         {
            if (geometry == null)
         {
            // If the factory throws, the field stays null and the next call tries again. If the
            // factory returns null, every later call rebuilds.
            this.geometry = V3DSpecimenFactory.buildProfileExtrusion(proflieDescription, profileExtrusion);
         }
      }
      }
      return geometry;
   }

   @Override
   public int hashCode()
   {
      final int prime = 31;
      int result = 1;
      // Only the inputs are hashed, so computing a hash never triggers the geometry build and
      // never depends on it.
      result = prime * result + ((profileExtrusion == null) ? 0 : profileExtrusion.hashCode());
      result = prime * result + ((proflieDescription == null) ? 0 : proflieDescription.hashCode());
      result = prime * result + ((repere == null) ? 0 : repere.hashCode());
      return result;
   }

   @Override
   public boolean equals(Object obj)
   {
      if (this == obj)
         return true;
      if (obj == null)
         return false;
      if (getClass() != obj.getClass())
         return false;
      V3DSpecimenProfileState other = (V3DSpecimenProfileState)obj;
      if (profileExtrusion == null)
      {
         if (other.profileExtrusion != null)
            return false;
      }
      else if (!profileExtrusion.equals(other.profileExtrusion))
         return false;
      if (proflieDescription == null)
      {
         if (other.proflieDescription != null)
            return false;
      }
      else if (!proflieDescription.equals(other.proflieDescription))
         return false;
      if (repere == null)
      {
         if (other.repere != null)
            return false;
      }
      else if (!repere.equals(other.repere))
         return false;
      return true;
   }

}
