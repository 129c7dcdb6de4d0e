/*
 * Supplies one accessor per pass, indexed from zero to getNbPass minus one.
 */
package fr.pelnenia.civavisu.core.graph.part;

public interface IMultiPassAccessor<ACC> {
	public int getNbPass() throws InterruptedException;
	public ACC getAccessor(int pass) throws InterruptedException;
}
