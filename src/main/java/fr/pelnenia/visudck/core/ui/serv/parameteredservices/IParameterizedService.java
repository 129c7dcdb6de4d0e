package fr.pelnenia.visudck.core.ui.serv.parameteredservices;

import fr.pelnenia.civa.srv.IServiceParameter;
import fr.pelnenia.civa.srv.IServiceWithParameter;

/**
 * Interface des services parametres.
 */
public interface IParameterizedService<T extends IServiceParameter>
	         extends IServiceWithParameter<T>
{

}
