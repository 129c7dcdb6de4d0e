/*
 * Supplies the Swing AbstractAction used for video generation.
 */
package fr.pelnenia.visudck.core.ui.serv;

import javax.swing.AbstractAction;

public interface IGenerationVideoService {
		AbstractAction generateVideo();
}
