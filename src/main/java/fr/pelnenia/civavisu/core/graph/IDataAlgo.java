/*
 * Fills an IGraphicData from an accessor, reporting progress; may be interrupted.
 */
package fr.pelnenia.civavisu.core.graph;

public interface IDataAlgo {

	void buildData(IGraphicData data, IDataAccessor acc, IDataProgress progress) throws InterruptedException;
}
