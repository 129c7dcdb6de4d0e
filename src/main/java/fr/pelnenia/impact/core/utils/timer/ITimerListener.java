package fr.pelnenia.impact.core.utils.timer;

/**
 * event notifier to use through a timer
 * 
 *
 */
public interface ITimerListener {
	
	/**
	 * does the listener treatment
	 */
	public void update();

}
