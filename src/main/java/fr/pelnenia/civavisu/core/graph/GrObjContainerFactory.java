/*
 * Creates an empty container with its off-screen image cache on or off.
 */
package fr.pelnenia.civavisu.core.graph;

public class GrObjContainerFactory {

	public static GrObjContainer build(boolean useCache){
		GrObjContainer grObjContainer = new GrObjContainer();
		grObjContainer.useCache( useCache );
		return grObjContainer;
	}

}
