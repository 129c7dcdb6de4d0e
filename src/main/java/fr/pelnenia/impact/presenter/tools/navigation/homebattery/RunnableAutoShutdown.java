package fr.pelnenia.impact.presenter.tools.navigation.homebattery;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.INode;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import m2m.capture.application.IApplication;

/**
 * The Class RunnableAutoShutdown.
 */
public class RunnableAutoShutdown implements Runnable {
	
	/** The shutdown timer in second */
	private final int shutdownTimer;
	
	private final INode<Integer> countOfsecondsBerforeShutdownNode;
	
	private long currentTime;
	/**
	 * Instantiates a new runnable auto shutdown.
	 *
	 * @param countOfsecondsBerforeShutdownNode the count of seconds node
	 * @param timerAutoShutdown the timer auto shutdown
	 */
	public RunnableAutoShutdown(INode<Integer> countOfsecondsBerforeShutdownNode,int timerAutoShutdown) {
		this.shutdownTimer = timerAutoShutdown;
		this.countOfsecondsBerforeShutdownNode =countOfsecondsBerforeShutdownNode;
	}
	
	/**
	 * The Run method.
	 * Calculate countdown before shutdown and wait in seconds , when it is done shutdown gekko 
	 */
	@Override
	public void run() {
		long initalTime =  System.nanoTime() ;
		// Loops until shutdownTimer seconds of monotonic time have passed; a timer of 0 or less
		// skips straight to quitting.
		while(((currentTime = System.nanoTime()) - initalTime ) < shutdownTimer * 1e9){
			try {
				// invokeAndWait blocks this thread until the node is updated on the Swing thread,
				// so each tick is published before the one-second sleep.
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						// Truncates toward zero, e.g. timer 30 and 2.4 s elapsed gives (int) 27.6
						// = 27.
						int timeBeforeShutodwn = (int) (shutdownTimer  - (currentTime - initalTime )/1e9);
						
						countOfsecondsBerforeShutdownNode.setValue(timeBeforeShutodwn);
	
						System.out.println("Time before shutdown : "+timeBeforeShutodwn+"s");
					}
				});
				Thread.sleep(1000);

			} catch (InterruptedException e) {
				// An interrupt ends the countdown with an exception, so the quit below is never
				// queued.
				throw new RuntimeException(e);
			} catch (InvocationTargetException e) {
				throw new RuntimeException(e);
			}
		}

		// Quitting is queued on the Swing thread once the countdown has run out.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				GekkoUtil.getApplication().quit(IApplication.EnumQuitType.SHUTDOWN);
			}
		});
	}	
}
