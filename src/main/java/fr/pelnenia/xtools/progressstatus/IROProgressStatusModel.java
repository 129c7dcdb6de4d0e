/*
 * Read-only view of a task's progress and status, plus registration of listeners notified when
 * either changes.
 */
package fr.pelnenia.xtools.progressstatus;

public interface IROProgressStatusModel
{
	void addProgressListener(IProgressStatusListener progressStatusListener) ;
	void removeProgressListener(IProgressStatusListener progressStatusListener) ;
	
	double getProgress() ;
	EnumProgressStatus getStatus() ;
}
