/*
 * Lookup arrays read by global index; FrameIdNode reads the frame id map.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

public interface IIndexMapProvider {
	int[] getFrameIdMap();
	int[] getShotIndexMap();
}
