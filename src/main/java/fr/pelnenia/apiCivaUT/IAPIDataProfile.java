package fr.pelnenia.apiCivaUT;

public interface IAPIDataProfile extends AutoCloseable {

	/**
	 * Raw native pointer; it should not be used after close.
	 */
	public abstract long getProfilePtr();

	/**
	 * Indique si le profil est valide ou non
	 * 
	 * @return si le profil est valide ou non
	 */
	public abstract boolean isValid();

}
