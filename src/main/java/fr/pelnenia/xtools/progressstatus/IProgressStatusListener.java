/*
 * Callback receiving the changed model along with the progress and status read when the change was
 * fired.
 */
package fr.pelnenia.xtools.progressstatus;

import java.util.EventListener;

public interface IProgressStatusListener
	extends EventListener
{
	void progressStatusChanged(IROProgressStatusModel progressModel, double progress, EnumProgressStatus progressStatus) ;
}
