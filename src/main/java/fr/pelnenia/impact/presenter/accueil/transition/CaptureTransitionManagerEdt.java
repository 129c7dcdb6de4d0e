/*
 * Wraps another transition manager and forwards each call to it, but only when the caller is on
 * the Swing event dispatch thread.
 */
package fr.pelnenia.impact.presenter.accueil.transition;

import javax.swing.SwingUtilities;

public class CaptureTransitionManagerEdt implements ICaptureTransitionManager
{
	final ICaptureTransitionManager proxy;
	
	public CaptureTransitionManagerEdt(final ICaptureTransitionManager proxy)
	{
		this.proxy = proxy;
	}

	/**
	 * Off that thread, it throws a RuntimeException naming the current thread, so the wrapped
	 * manager is never reached.
	 */
	private void checkThread()
	{
		if (!SwingUtilities.isEventDispatchThread())
		{
			throw new RuntimeException("-- TransitionManager Rel to Acq -- Bad call : " + Thread.currentThread().getName());
		}
	}
	
	@Override
	public ICaptureCallBackTransition buildCallBackTransition() 
	{
		checkThread();
		return proxy.buildCallBackTransition();
	}

	@Override
	public void addCaptureTransition(final ICaptureTransition transition) 
	{
		checkThread();
		proxy.addCaptureTransition(transition);
	}

	@Override
	public void removeCaptureTransition(final ICaptureTransition transition) 
	{
		checkThread();
		proxy.removeCaptureTransition(transition);
	}

	@Override
	public void releaseRessources() 
	{
		checkThread();
		proxy.releaseRessources();
	}
}
