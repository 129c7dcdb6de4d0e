/*
 * Holds two visibility flags for a specimen, one for its volume and one for its profile, with
 * equals and hashCode computed from both flags by value.
 */
package fr.pelnenia.impact.v3d.states.specimen;

import fr.pelnenia.v3d.base.states.IV3DState;

/**
 * Storage of every informations about specimen
 */
public class V3DSpecimenState implements IV3DState
{

   private final boolean volumeVisible;
   private final boolean profileVisible;

   /**
    * Constructor
    * 
    * @param volumeVisible
    * @param profileVisible
    */
   public V3DSpecimenState(boolean volumeVisible, boolean profileVisible)
   {
      this.volumeVisible = volumeVisible;
      this.profileVisible = profileVisible;
   }

   /**
    * @return the volumeVisible
    */
   public boolean isVolumeVisible()
   {
      return volumeVisible;
   }

   /**
    * @return the profileVisible
    */
   public boolean isProfileVisible()
   {
      return profileVisible;
   }

   @Override
   public int hashCode()
   {
      final int prime = 31;
      int result = 1;
      // 1231 and 1237 are the values Boolean.hashCode gives for true and false. With prime 31, the
      // four flag combinations give four distinct hashes. For example, both true gives (31 + 1231)
      // * 31 + 1231 = 40353, and both false gives 40545.
      result = prime * result + (profileVisible ? 1231 : 1237);
      result = prime * result + (volumeVisible ? 1231 : 1237);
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
      V3DSpecimenState other = (V3DSpecimenState)obj;
      // The class check above ensures the cast cannot fail, so the two flags can be compared
      // directly.
      if (profileVisible != other.profileVisible)
         return false;
      if (volumeVisible != other.volumeVisible)
         return false;
      return true;
   }

}
