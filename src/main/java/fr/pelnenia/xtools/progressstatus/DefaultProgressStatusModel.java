/*
 * Settable progress model holding one progress value and one status, starting at 0 and WAITING,
 * and notifying listeners only when a call actually changes either.
 */
package fr.pelnenia.xtools.progressstatus;

import fr.pelnenia.check.ConditionUtil;

public final class DefaultProgressStatusModel
	extends AROProgressStatusModel
	implements IProgressStatusModel
{
	private double progress = 0.0 ;
	private EnumProgressStatus progressStatus = EnumProgressStatus.WAITING ;
	
	@Override
	public double getProgress()
	{
		return progress ;
	}

	@Override
	public EnumProgressStatus getStatus()
	{
		return progressStatus ;
	}
	
	@Override
	public void setProgressStatus(double progress, EnumProgressStatus progressStatus)
	{
		// Range and null checks run before any state changes, so a rejected call leaves the model
		// untouched.
		ConditionUtil.checkInMinMax(progress, "progress", 0., "0.0", 1., "1.0") ;
		if (progressStatus == null)
			throw new IllegalArgumentException("progressStatus can't be null.");
					
		// Enforced only when assertions are enabled; otherwise an incoherent pair such as SUCCESS
		// with 0.5 is stored.
		assertCoherency(progress, progressStatus);
		
		boolean progressChanged = false ;
		// Plain == comparison: setting the same pair again fires nothing, and a change to both
		// values still yields one notification.
		if (this.progress != progress)
		{
			this.progress = progress ;
			progressChanged = true ;
		}
		
		boolean statusChanged = false ;
		if (this.progressStatus != progressStatus)
		{
			this.progressStatus = progressStatus ;
			statusChanged = true ;
		}
		
		if (progressChanged || statusChanged)
		{
			super.fireProgressStatusChanged() ;
		}
	}
	
	public static void assertCoherency(double progress, EnumProgressStatus progressStatus)
	{
		assert (progressStatus != null) ;
		
		// coherence entre le status et le progress
		// si le status est WAITING, doit etre a 0.
		// si le status est SUCCESS, doit etre a 1.0
		if (progressStatus == EnumProgressStatus.SUCCESS)
			assert progress == 1.0 ;
		else if (progressStatus == EnumProgressStatus.WAITING)
			assert progress == 0.0 ;
		else
		{
			// cas in progress, error and interrupted
		}
	}
}
