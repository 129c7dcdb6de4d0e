package fr.pelnenia.apiCivaUT.profile;

/**
 * Interface to access to a set of profiles and the associated geometrical extrusion.
 */
public interface IExtrudedProfilesAccessor {

  /**
   * @return the number of profiles
   */
	int getNumberOfProfiles();

  /**
   * @param indice of a profile
   * @return the profile
   */
	IProfile2D getProfile(int indice);

  /**
   * @return the extrusion of the profiles
   */
	ProfileExtrusion getProfileExtrusion();

}
