/*
 * Supplies an IDataIndexer, the kind FrameIdNode uses for global indices.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.access.indexer.IDataIndexer;

public interface IDataIndexerProvider {
	IDataIndexer buildDataIndexer();
}
