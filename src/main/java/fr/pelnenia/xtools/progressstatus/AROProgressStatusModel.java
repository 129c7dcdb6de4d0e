/*
 * Base for progress models that holds the listener registry and notifies it; subclasses supply
 * getProgress and getStatus and call fireProgressStatusChanged after each change.
 */
package fr.pelnenia.xtools.progressstatus;

import fr.pelnenia.civa.event.ListenerList;

public abstract class AROProgressStatusModel implements IROProgressStatusModel
{	
	private final ListenerList<IProgressStatusListener> progressStatusListeners = ListenerList.build() ;
	
	@Override
	public void addProgressListener(IProgressStatusListener progressStatusListener)
	{
		if (progressStatusListener == null)
			throw new IllegalArgumentException("progressStatusListener can't be null.");
		
		progressStatusListeners.add(progressStatusListener) ;
	}
	
	@Override
	public void removeProgressListener(IProgressStatusListener progressStatusListener)
	{
		if (progressStatusListener == null)
			throw new IllegalArgumentException("progressStatusListener can't be null.");

		progressStatusListeners.remove(progressStatusListener) ;
	}
	
	protected final void fireProgressStatusChanged()
	{
		// With no listeners the getters are not called at all, which spares subclasses that
		// compute their values lazily.
		if (progressStatusListeners.size() > 0)
		{		
			// Values are read once, and the same snapshot goes to every listener, with this model
			// as the source.
			final double progress = getProgress() ;
			final EnumProgressStatus progressStatus = getStatus() ;
			for (IProgressStatusListener progressStatusListener : progressStatusListeners.getListeners())
				progressStatusListener.progressStatusChanged(this, progress, progressStatus) ;
		}
	}
}
