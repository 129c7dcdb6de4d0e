/*
 * Receives an ActiveEvt each time an active state change is reported.
 */
package fr.pelnenia.civa.util;

public interface IActivableListener
{
	void activeChanged(ActiveEvt evt);
}
