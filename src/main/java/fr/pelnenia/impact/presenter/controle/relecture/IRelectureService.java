package fr.pelnenia.impact.presenter.controle.relecture;

/**
 * Lifecycle of the relecture nodes: compute fills them, uninstall removes them.
 */
public interface IRelectureService {

	/**
	 * Compute automatically all nodes.
	 */
	public void compute();
	
	/**
	 * Uninstall all nodes.
	 */
	public void uninstall();
}
