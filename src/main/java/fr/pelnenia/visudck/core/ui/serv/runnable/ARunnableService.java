/*
 * Common base joining the AService class with the IRunnableService contract.
 */
package fr.pelnenia.visudck.core.ui.serv.runnable;

import fr.pelnenia.civa.srv.AService;
import fr.pelnenia.civa.srv.IRunnableService;

public abstract class ARunnableService extends AService implements IRunnableService {

}
