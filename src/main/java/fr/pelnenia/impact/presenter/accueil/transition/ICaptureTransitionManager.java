/*
 * Registers and removes capture transitions, builds callback transitions, and releases the
 * manager's resources.
 */
package fr.pelnenia.impact.presenter.accueil.transition;

public interface ICaptureTransitionManager 
{
	void addCaptureTransition(final ICaptureTransition transition);
	
	void removeCaptureTransition(final ICaptureTransition transition);
	
	ICaptureCallBackTransition buildCallBackTransition();
	
	void releaseRessources();
}
