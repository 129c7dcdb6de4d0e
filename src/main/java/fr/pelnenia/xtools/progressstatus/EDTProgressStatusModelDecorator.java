/*
 * Wraps a settable progress model so that it is touched only on the Swing event dispatch thread.
 * Writes and listener registration run at once when already on that thread and are queued with
 * invokeLater otherwise. Reads are not forwarded across threads; they assert that the caller is
 * already on it.
 */
package fr.pelnenia.xtools.progressstatus;

import fr.pelnenia.check.ConditionUtil;

import javax.swing.SwingUtilities;

public final class EDTProgressStatusModelDecorator
	implements IProgressStatusModel
{
	private final IProgressStatusModel progressStatusModelDelegate ;
	
	/**
	 * Constructeur.
	 * @param progressStatusModelDelegate Not null.
	 */
	public EDTProgressStatusModelDecorator(IProgressStatusModel progressStatusModelDelegate)
	{
		if (progressStatusModelDelegate == null)
			throw new IllegalArgumentException("progressStatusModelDelegate can't be null.") ;
		
		this.progressStatusModelDelegate = progressStatusModelDelegate ;
	}

	@Override
	public void addProgressListener(final IProgressStatusListener progressStatusListener)
	{
		// A listener added from another thread is registered only when the queued task runs, so
		// changes applied before then are not reported to it.
		if (SwingUtilities.isEventDispatchThread())
			progressStatusModelDelegate.addProgressListener(progressStatusListener) ;
		else
			SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run() { progressStatusModelDelegate.addProgressListener(progressStatusListener) ; }
				}) ;
	}

	@Override
	public void removeProgressListener(final IProgressStatusListener progressStatusListener)
	{		
		if (SwingUtilities.isEventDispatchThread())
			progressStatusModelDelegate.removeProgressListener(progressStatusListener) ;
		else
			SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run() { progressStatusModelDelegate.removeProgressListener(progressStatusListener) ; }
				}) ;
	}

	@Override
	public double getProgress()
	{
		assert (SwingUtilities.isEventDispatchThread()) ;
		
		return progressStatusModelDelegate.getProgress() ;
	}

	@Override
	public EnumProgressStatus getStatus()
	{
		assert (SwingUtilities.isEventDispatchThread()) ;
		
		return progressStatusModelDelegate.getStatus() ;
	}

	@Override
	public void setProgressStatus(final double progress, final EnumProgressStatus progressStatus)
	{
		// The range check runs on the caller's thread, so a bad value fails at once; any check in
		// the delegate may run later on the EDT, where its exception no longer reaches this
		// caller.
		ConditionUtil.checkInMinMax(progress, "progress", 0., "0.0", 1., "1.0") ;
		
		if (SwingUtilities.isEventDispatchThread())
			progressStatusModelDelegate.setProgressStatus(progress, progressStatus) ;
		else
			SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run() { progressStatusModelDelegate.setProgressStatus(progress, progressStatus) ; }
				}) ;
	}
}
