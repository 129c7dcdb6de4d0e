package fr.pelnenia.visudck.core.ui.serv.parameteredservices.stateservice;

import fr.pelnenia.civa.srv.IServiceParameter;
import fr.pelnenia.civa.srv.IStateService;

/**
 * This interface describes a derivate state service.
 */
public interface IUniStateService<T extends IServiceParameter> extends IStateService<T> {
}
