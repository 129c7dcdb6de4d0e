package fr.pelnenia.xtools.progressstatus;

public interface IProgressStatusModel
	extends IROProgressStatusModel
{
	/**
	 * Set the current progress and status values at one time.
	 * @param progress Must be in [0., 1.].
	 * @param progressStatus Not null.
	 */
	void setProgressStatus(double progress, EnumProgressStatus progressStatus) ;
}
