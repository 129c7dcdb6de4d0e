package fr.pelnenia.apiCivaUT.profile;

/**
 * Interface to access to 2D profile caracteristics
 */
public interface IProfile2D {

	/**
	 * @return the description of a profile
	 */
	public String getDescription();	

}
