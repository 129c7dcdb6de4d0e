/*
 * A service contract whose single method synchronizes cursors on demand.
 */
package fr.pelnenia.visudck.us.ibst.ui_new.serv;

import fr.pelnenia.civa.srv.IService;

public interface ISynchronizeCursorsService extends IService 
{

	public void synchronizeCursors() ;
	
}
