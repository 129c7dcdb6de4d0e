package fr.pelnenia.visudck.core.ui.serv.parameteredservices;

import fr.pelnenia.civa.srv.IServiceParameter;
import fr.pelnenia.civa.srv.IServiceWithParameter;

/**
 * Service generique prenant en compte des parametres.
 */
public abstract class AParameteredService<T extends IServiceParameter>
                      extends ABaseServiceWithParameter<T>
                      implements IServiceWithParameter<T>
{

	/**
	 * Constructeur.
	 * @param type Le type de parametres acceptes.
	 */
	public AParameteredService(final Class<T> type)
	{
		// Adds no behavior of its own; it only passes the type up to the base class.
		super(type);
	}
}
