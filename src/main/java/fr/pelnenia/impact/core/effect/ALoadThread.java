package fr.pelnenia.impact.core.effect;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Base thread of the load effects.
 * 
 * This class use two thread :<br/>
 * - One is the AWT thread : Able to manage the graphical fonctions<br/>
 * - The second one is a thread manage the effects only (give the effect the name of the thread to see them in debug mode<br/> 
 *
 */
public abstract class ALoadThread extends Thread{

	/** Time between two call of action (dt) */
	protected final int waitCondition = 0;
	
	/**
	 * Tasks are queued from caller threads and drained by this thread inside checkCommands.
	 */
	private final List<Runnable> commands ;
	
	/** Indicate the executing thread, when the loading with stop the run will be executed */
	private Thread executingThread;

	/** Indicate if the thread is loading or not (indicate if the thread is running). Permit to call setLoadingEffect one times between two set of call */ 
	private volatile boolean loading ;
	
	/** Owner of the animation (only usable if the animation run on a graphical view) */
	private Object owner;
	
	/** If set to true, the thread end his execution */
	private boolean stop = false;
	
	private Dimension supportDimension;

	/** The loading listeners list */
	private final List<ILoadingListener> listeners = new ArrayList<ILoadingListener>();

	/** Running status */
	private boolean on = false;
	
	/**
	 * lock on listeners
	 */
	private final ReadWriteLock listenersRwLock = new ReentrantReadWriteLock();

	/** Default constructor - Create the thread
	 */
	public ALoadThread (){
		// The subclass constructor may start the thread, so commands must be built before that can
		// happen.
		super();
		commands = Collections.synchronizedList(new ArrayList<Runnable>());
	}
	
	/**
	 * Run the thread and mark it as running
	 */
	@Override
	public synchronized void start () {
		super.start();
		// Set after the thread starts, so run may reach pause before this flag becomes true.
		on = true;
	}

	/**
	 * Add a loading listener
	 * @param list The listener
	 */
	public void addLoadingListener(final ILoadingListener list){
		final Lock wLock = listenersRwLock.writeLock();
		wLock.lock();
		try {
			// A listener already registered is not added again, so it is never notified twice.
			if (!listeners.contains(list))
				listeners.add(list);
		}
		finally {
			wLock.unlock();
		}
	}
	
	/**
	 * Remove a loading listener
	 * @param list The listener to remove 
	 */
	public void removeLoadingListener(final ILoadingListener list){
		final Lock wLock = listenersRwLock.writeLock();
		wLock.lock();
		try {
			if (listeners.contains(list))
				listeners.remove(list);
		}
		finally {
			wLock.unlock();
		}
	}
	
	/**
	 * Call start loading for all graphical support
	 */
	private void notifyStartLoading() {
		final Lock rLock = listenersRwLock.readLock();
		rLock.lock();
		try {
			// Listeners run under the read lock; a listener that adds or removes a listener here
			// would block on the write lock.
			for (final ILoadingListener list : listeners)
				list.startLoading();
		}
		finally {
			rLock.unlock();
		}
	}
	
	/**
	 * Call stop loading for all graphical support
	 */
	protected void notifyStopLoading() {
		final Lock rLock = listenersRwLock.readLock();
		rLock.lock();
		try{
			for (final ILoadingListener list : listeners)
				list.stopLoading();
		}
		finally{
			rLock.unlock();
		}
	}
	
	/**
	 * Add a new task to the thread
	 * @param r The Runnable object to run
	 */
	protected void addTask(final Runnable r){
		// The list is already synchronized, but the explicit lock keeps additions out while
		// checkCommands runs and clears it.
		synchronized(commands){
			commands.add(r);
		}
	}
	
	/**
	 * @return The owner of the load effect
	 */
	protected Object getOwner(){
		return owner;
	}
	
	/**
	 * Set the owner of the load effect
	 * @param owner
	 */
	protected void setOwner(final Object owner){
		this.owner = owner;
	}
	
	/**
	 * Set the loading of the effect
	 * @param loading The new loading value
	 */
	protected void setInternalLoading(final boolean loading){
		this.loading = loading;
	}
	
	/**
	 * Check if there is some pending commands, if yes, run the whiole set of command and remove it
	 * @return true it there is some pending commands, false if not
	 */
	private boolean checkCommands(){
		synchronized(commands){
			// Commands run while holding the lock, so a command that calls addTask from another
			// thread waits until the drain ends.
			if (commands.size() > 0) {
				// The pending commands are copied and the list cleared first, so each queued command
				// runs only once and a command may queue another for the next pass.
				final List<Runnable> pending = new ArrayList<Runnable>(commands);
				commands.clear();
				for (final Runnable r : pending)
					r.run();
				return true;
			}
			return false;
		}
	}

	/**
	 * Get a font metrics for a specific font
	 * use BufferdImage to get if because Graphics can be null if JComponent is not printed.
	 * @param font The font
	 * @return The FontMetrics object association to the font
	 */
	public static final FontMetrics createFontMetrics(final Font font){
		// A 1x1 image gives a Graphics even when no component is displayed.
		final BufferedImage tmp = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		final Graphics g = tmp.createGraphics();

        final FontMetrics fm = g.getFontMetrics(font);
        g.dispose();

		return fm;
	}
	
	/**
	 * @return The thread executing the real work while the load effect is running
	 */
	protected Thread getExecutingThread(){
		return executingThread;
	}

	/**
	 * Interpolation simple using a pourcent vs min max values
	 * @param min The min value
	 * @param max The max value
	 * @param val The val [0.0,1.0] to interpolate
	 */
	protected float getRatioOn(final float min, final float max, final float val) {
		final float diff = max - min;
		// With min 2, max 10 and val 0.25 the result is 4; val is not clamped.
		return min + (diff * val);
	}
	
	/**
	 * @return The suporting dimension (width and height of the background)
	 */
	protected Dimension getSupportDimension(){
		return supportDimension;
	}

	/**
	 * @return True if the thread is still working, false if it is waiting or over
	 */
	public final boolean isLoading() {
		// A thread that has not started, or is blocked or sleeping, still counts as loading.
		return getState() != State.WAITING && getState() != State.TERMINATED;
	}
	
	/**
	 * @return True if the thread is loading something, false if it's not
	 */
	protected boolean internalIsLoading(){
		return loading;
	}
	

	/**
	 * Stop the loading and wait until resumeRun is called
	 */
	protected synchronized void pause () {
		// The executing thread is released and listeners are told to stop before the thread waits.
		if (!commands.isEmpty())
			return;
		try {
			executingThread = null;
			setInternalLoading(false);
			notifyStopLoading();
			on = false;
			// The loop guards against spurious wake-ups; only resumeRun sets on back to true.
			while (!on)
				wait();
		} catch (InterruptedException IE) {
			throw new RuntimeException(IE);
		}
	}

	/**
	 * Resume the drawing
	 */
	protected synchronized void resumeRun() {
		// notify only wakes the waiter once this method returns and the monitor is released, so
		// setting on last is still seen.
		notify();
		notifyStartLoading();
		on = true;
	}
	
	
	/**
	 * Nothing to implement here, subclass use runLoop for running properly their tasks 
	 */
	@Override
	public final void run() {
		boolean action = true;
		// stop is not volatile and is read only between iterations, so stopping may be delayed or
		// may wait for a resume.
		while (!stop){
			action = false;

			/***********************************************/
			// Update all command's 
			/***********************************************/
			action |= checkCommands();
			
			/***********************************************/
			// Run the loop 
			/***********************************************/
			action |= runLoop();

			// Pauses only when no command ran and the loop did no work.
			if (!action)
				pause();
		}
	}

	/**
	 * Stop the thread
	 */
	protected void stopThread(){
		stop = true;
	}
	
	/**
	 * Run the loop tasks
	 */
	abstract protected boolean runLoop();

	/**
	 * Set the executing thread object
	 * @param executingThread The new executing thread
	 */
	protected void setExecutingThread(final Thread executingThread) {
		this.executingThread = executingThread;
	}
	
	/**
	 * Set the supporting dimension
	 * @param d The supportint dimension
	 */
	protected void setSupportDimension(final Dimension d){
		this.supportDimension = d;
	}
	
	
	/**
	 * Start the executingThread thread, only if it has not been started yet
	 */
	protected void launchExecutingThread() {
		// A thread already started is never started again, which would otherwise throw
		// IllegalThreadStateException.
		if (executingThread != null && executingThread.getState() == State.NEW)
			executingThread.start();
	}
	
	//// List of all phase of the animation //////
	/**
	 * <li>NO_ANIMATION : No animation, just the load text</li>
	 * <li>BACKGROUND_FADE_IN : Debute a fade in of the background</li>
	 * <li>ANIMATION_RUNNING : Debute the animation itseft (line loading)</li>
	 * <li>BACKGROUND_FADE_OUT : Debute the hide of the fader/li>
	 */
	protected static enum Phase {
		NO_ANIMATION, BACKGROUND_FADE_IN, ANIMATION_RUNNING, BACKGROUND_FADE_OUT
	}
}
