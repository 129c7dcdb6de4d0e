/*
 * Callback for a transition's prepare, terminate and flush steps. DEFAULT_TRANSITION does nothing
 * in each step and reports isDefaultTransition as true, so callers can tell it apart from real
 * callbacks.
 */
package fr.pelnenia.impact.presenter.accueil.transition;

public interface ICaptureCallBackTransition
{
	ICaptureCallBackTransition DEFAULT_TRANSITION = new ICaptureCallBackTransition() 
	{
		@Override
		public void terminateTransition() {}
		
		@Override
		public void prepareTransition() {}
		
		@Override
		public void flushTransition() {};
		
		@Override
		public boolean isDefaultTransition() { return true; }
	};
		
	void prepareTransition();
	
	void terminateTransition();
	
	void flushTransition();
	
	boolean isDefaultTransition();
}
