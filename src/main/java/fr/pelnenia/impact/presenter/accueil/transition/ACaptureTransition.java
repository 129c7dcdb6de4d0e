/*
 * Base class for capture transitions that own a context built by the subclass. prepareTransition
 * calls initContext and then the subclass hook. terminateTransition calls the subclass hook and
 * then releaseContext, so the context is live during both hooks. Both methods are final, so
 * subclasses cannot change this order.
 */
package fr.pelnenia.impact.presenter.accueil.transition;

public abstract class ACaptureTransition<_C_ extends ICaptureContextTransition> implements ICaptureTransition
{
	private final ICaptureTransitionManager captureTransitionManager;
	private       _C_                       context;
	
	public ACaptureTransition(final ICaptureTransitionManager captureTransitionManager)
	{
		this.captureTransitionManager = captureTransitionManager;
	}
	
	protected ICaptureTransitionManager getCaptureTransitionManager()
	{
		return captureTransitionManager;
	}
	
	// Obligatoire de redefinir le context
	protected abstract _C_ buildInternalContext();
	
	/**
	 * The context is built lazily on first use and reused afterwards. If buildInternalContext
	 * returns null, it is called again on the next access.
	 */
	protected _C_ getContext()
	{
		if (context == null)
			context = buildInternalContext();
		return context;
	}
	
	@Override
	public final void prepareTransition()
	{
		getContext().initContext();
		this.prepareInternalTransition();
	}
	
	protected abstract void prepareInternalTransition();

	@Override
	public final void terminateTransition()
	{
		this.terminateInternalTransition();
		getContext().releaseContext();
	}

	protected abstract void terminateInternalTransition();
}
