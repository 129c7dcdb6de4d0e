package fr.pelnenia.visudck.core.ui.serv;

/**
 * Service de lissage de l'image;
 *
 */
public interface ISmoothingService
{
	/**
	 * @return <code>true</code> si l'image est lissee, <code>false</code> sinon.
	 */
	boolean isSmoothed();

	/**
	 * Change l'etat de lissage de l'image
	 * @param value <code>true</code> si l'on souhaite que l'image soit lissee,
	 *              <code>false</code> sinon.
	 */
	void setSmoothed(boolean value);
}
