/*
 * Declares initialising, forcing and relocating indication positioning.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications;

public interface ICaptureIndicationPositionningService {
	void forcePositionningIndications();
	void relocateAllIndications();
	void initPositionningService();
}
