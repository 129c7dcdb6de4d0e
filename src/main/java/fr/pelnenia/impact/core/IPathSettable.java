/*
 * Contract for objects given a path and told to load binaries.
 */
package fr.pelnenia.impact.core;

public interface IPathSettable {

	public void setPath(String _path);
	public void loadBinaries(boolean reload);
	
}
