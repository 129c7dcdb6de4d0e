package fr.pelnenia.impact.core.utils.timer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.Timer;

/**
 * utilities class that provides timer to notify listener of hour change.
 * every listener registered will have notifies at minute interval and a second interval
 * 
 *
 */
public final class TimerUtilities {
	
	/**
	 * SimpleDateFormat is not thread safe; these per-instance formatters are only safe when one
	 * thread uses an instance.
	 */
	private final SimpleDateFormat minutesFormatter = new SimpleDateFormat("HH:mm");
	private final SimpleDateFormat secondsFormatter = new SimpleDateFormat("HH:mm:ss");
	
	/**
	 * These awakeners are static, so every TimerUtilities instance shares the same two timers and
	 * listener lists.
	 */
	private static TimerAwakener minutesAwakener;
	private static TimerAwakener secondsAwakener;
	
	private static TimerAwakener getMinutesAwakener() {
		if( minutesAwakener == null ) {
			// 60000 ms gives one tick per minute; the tick follows the start time, not the clock
			// minute.
			minutesAwakener = new TimerAwakener(60000);
		}
		return minutesAwakener;
	}
	private static TimerAwakener getSecondsAwakener() {
		if( secondsAwakener == null ) {
			secondsAwakener = new TimerAwakener(1000);
		}
		return secondsAwakener;
	}
	
	/**
	 * gets the last event triggered has a date string, to the minute
	 * @return a string of the date
	 */
	public String getLastMinuteEventHour() {
		// Before the first tick the current time is formatted instead.
		if (getMinutesAwakener().getLastEventDate() != null) {
			return minutesFormatter.format(getMinutesAwakener().getLastEventDate());
		} 
		return minutesFormatter.format(new Date());
		
	}
	
	/**
	 * gets the last event triggered has a date string, to the second
	 * @return a string of the date
	 */
	public String getLastSecondEventHour() {
		if (getSecondsAwakener().getLastEventDate() != null) {
			return secondsFormatter.format(getSecondsAwakener().getLastEventDate());
		} 
		return secondsFormatter.format(new Date());
		
	}
	
	/**
	 * gets the current hour with a string, to the minute
	 * @return current date string
	 */
	public String getCurrentHourToMinutesPrecision() {
		Date date = new Date();
		return minutesFormatter.format(date);
	}
	
	/**
	 * gets the current hour with string, to the second
	 * @return current date string
	 */
	public String getCurrentHourToSecondsPrecision() {
		Date date = new Date();
		return secondsFormatter.format(date);
	}
	
	/**
	 * the given listener will be notified at each minute
	 * @param timerListener to add to the minutal timer
	 */
	public void addMinutesListener(ITimerListener timerListener) {
		getMinutesAwakener().addListener(timerListener);
	}
	
	/**
	 * remove give listener to the minutal timer
	 * @param timerListener to remove from the minutal timer
	 */
	public static void removeMinutesListener(ITimerListener timerListener) {
		getMinutesAwakener().removeListener(timerListener);
	}
	
	/**
	 * the given listener will be notified at each second
	 * @param timerListener to add to the second timer
	 */
	public static void addSecondsListener(ITimerListener timerListener) {
		getSecondsAwakener().addListener(timerListener);
	}
	
	/**
	 * remove give listener to the second timer
	 * @param timerListener to remove from the seconds timer
	 */
	public static void removeSecondsListener(ITimerListener timerListener) {
		getSecondsAwakener().removeListener(timerListener);
	}
	
	private static class TimerAwakener {
		
		private final Object lock = new Object();
		
		private Timer timer;
		/**
		 * Listeners are held weakly, so a listener that nobody else references is dropped and
		 * never blocks collection; callers must keep their own reference.
		 */
		private List<WeakReference<ITimerListener>> listeners;
		private Date lastEventDate;
		private final int interval;
		
		public TimerAwakener(int interval) {
			this.interval = interval;
		}
		
		private Timer getTimer() {
			if ( timer == null ) {
				// A Swing Timer fires on the event dispatch thread, so update() runs there and
				// must be short.
				timer = new Timer(interval, new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						synchronized (lock) {
							
							lastEventDate = new Date();
							
							// Cleared references are gathered and removed from the live list after
							// the loop, which walks a snapshot so update() may add or remove
							// listeners.
							List<WeakReference<ITimerListener>> toRemove = null;
							
							for ( WeakReference<ITimerListener> timerListenerWk : new ArrayList<WeakReference<ITimerListener>>(getListeners()) ) {
								if ( timerListenerWk != null ) {
									
									ITimerListener val = timerListenerWk.get();
									if( val != null ) {
										val.update();
									} else {
										
										if ( toRemove == null ) {
											toRemove = new ArrayList<WeakReference<ITimerListener>>();
										}
										toRemove.add(timerListenerWk);
									}
								}
							}
							
							
							if ( toRemove != null && !toRemove.isEmpty() ) {
								getListeners().removeAll(toRemove);
								toRemove.clear();
							}
						}	
					}
				});
			}
			return timer;
		}
		
		public Date getLastEventDate() {
			return lastEventDate;
		}
		
		private List<WeakReference<ITimerListener>> getListeners() {
			if ( listeners == null ) {
				listeners = new ArrayList<WeakReference<ITimerListener>>();
			}
			return listeners;
		}
		
		public void addListener(ITimerListener timerListener) {
			synchronized (lock) {
				getListeners().add(new WeakReference<ITimerListener>(timerListener));
				// The timer starts with the first listener; adding the same listener twice gives
				// two notifications per tick.
				if ( !getTimer().isRunning() ) {
					getTimer().start();
				}
			}
		}
		
		public void removeListener(ITimerListener timerListener) {
			synchronized (lock) {
				Object toRemove = null;
				for ( WeakReference<ITimerListener> obj : getListeners() ) {
					if ( obj == null ) {
						continue;
					}
					ITimerListener val = obj.get();
					// Only the first equal listener is removed, so a listener added twice needs
					// two calls.
					if ( val != null && val.equals(timerListener) ) {
						toRemove = obj;
						break;
					}
				}
				if ( toRemove != null ) {
					getListeners().remove(toRemove);
				}
				
				// The timer stops once no references are left; references cleared by collection
				// only leave the list on the next tick.
				if ( getListeners().isEmpty() && getTimer().isRunning() ) {
					getTimer().stop();
				}
			}
		}
	}
}
