package fr.pelnenia.impact.core.synchro;

/**
 * Two operations for starting and stopping synchronisation of this client model with the server.
 */
public interface ISynchroService {
	
	// Establish synchronization of datas between server and this client model.
	void bind();
	
	// Blocks synchro of datas between server and this client model.
	void unbind();

}
