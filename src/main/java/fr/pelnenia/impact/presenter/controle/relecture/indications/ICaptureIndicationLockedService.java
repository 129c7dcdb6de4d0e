/*
 * Declares two no-argument calls, locked and unlocked, returning nothing.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications;

public interface ICaptureIndicationLockedService {
	void locked();
	
	void unlocked();
}
