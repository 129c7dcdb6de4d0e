package fr.pelnenia.visudck.core.ui.serv.parameteredservices;

import fr.pelnenia.civa.srv.IServiceParameter;
import fr.pelnenia.civa.srv.IServiceWithParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * Service parametre immutable.
 */
public abstract class AImmutableParameteredService<T extends IServiceParameter>
                      extends AParameteredService<T>
                      implements IServiceWithParameter<T>
{
	/** La liste des parametres acceptes. */
	private final List<T> acceptedParameters;
	/** La liste des parametres autorises. */
	private final List<T> enabledParameters;

	/**
	 * Constructeur.
	 * @param type Le type de parametres acceptes.
	 * @param acceptedParameters La liste des parametres acceptes.
	 */
	public AImmutableParameteredService(final Class<T> type,
			                            final List<T> acceptedParameters)
	{
		// With this constructor every accepted parameter is also enabled.
		this(type, acceptedParameters, acceptedParameters);
	}

	/**
	 * Constructeur.
	 * @param type Le type de parametres acceptes.
	 * @param acceptedParameters La liste des parametres acceptes.
	 * @param enabledParameters La liste des parametres autorises.
	 */
	public AImmutableParameteredService(final Class<T> type,
			                            final List<T> acceptedParameters,
			                            final List<T> enabledParameters)
	{
		super(type);
		// Both lists are copied, so later changes to the caller's lists do not affect the service;
		// the getters return these internal copies.
		this.acceptedParameters = new ArrayList<>(acceptedParameters);
		this.enabledParameters = new ArrayList<>(enabledParameters);
	}

	/**
	 * @see fr.pelnenia.civa.srv.IServiceWithParameter#getAcceptedParameters()
	 */
	@Override
	public List<T> getAcceptedParameters()
	{
		return this.acceptedParameters;
	}

	@Override
	public List<T> getEnabledParameters()
	{
		return this.enabledParameters;
	}
}
