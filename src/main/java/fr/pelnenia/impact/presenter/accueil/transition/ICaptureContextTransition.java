/*
 * Per-transition state, set up by initContext and freed by releaseContext. DEFAULT_CONTEXT does
 * nothing for either.
 */
package fr.pelnenia.impact.presenter.accueil.transition;

public interface ICaptureContextTransition 
{
	ICaptureContextTransition DEFAULT_CONTEXT = new ICaptureContextTransition()
	{
		@Override
		public void releaseContext() { }

		@Override
		public void initContext() { }
	};
	
	void initContext();
	
	void releaseContext();
}
