/*
 * The prepare, terminate and flush steps shared by every capture transition.
 */
package fr.pelnenia.impact.presenter.accueil.transition;

public interface ICaptureTransition
{
	void prepareTransition();
	
	void terminateTransition();

	void flushTransition();
}
