package fr.pelnenia.impact.core.effect;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * Use to view an animation over a support dimension or a component (the component size)
 *
 */
@SuppressWarnings("nls")
public class TaskLoadSupport extends JComponent implements ILoadingListener {
	
	/** Load effect thread */
	private static TaskLoadThread classicLoadThread = new TaskLoadThread();

	/** Singleton pattern */
	private static TaskLoadSupport singleton;
	
	/**
	 * Get the singleton of this class
	 * @return The Singleton
	 */
	public static TaskLoadSupport getSingleton(){
		// Lazy creation without synchronization; meant to be called from one thread.
		if (singleton == null)
			singleton = new TaskLoadSupport();
		return singleton;
	}

	/**
	 * Simple constructor
	 * 
	 * Create a new support drawing classic load effect (for separate loading thread of main task thread)
	 */
	private TaskLoadSupport(){
		super();
		// The singleton registers itself on the shared load thread, which is created when the
		// class loads.
		classicLoadThread.addLoadingListener(this);
		setOpaque(true);
	}
	
	/**
	 * Registers directly on the shared thread, so it does not create the singleton.
	 */
	public static void addLoadingListener(final ILoadingListener list){
		classicLoadThread.addLoadingListener(list);
	}
	
	/**
	 * @return True if the animation is loading, false if not
	 */
	public boolean isLoading(){
		return classicLoadThread.isLoading();
	}
	
	/**
	 * Create (if needed) and activate (if the object is loading) the load effect
	 * @param owner The object that ask the loading
	 * @param thread The thread that will be executed
	 * @param loadingLabel The label to set
	 */
	public static final void activateLoadEffect(final Component owner, final Thread thread, final String loadingLabel, final Runnable ... runnables){
		// A null owner falls back to this singleton, since the load thread refuses to start with
		// no owner.
		classicLoadThread.setLoadingStatus(true, owner == null ? getSingleton() : owner, thread, runnables);
		getSingleton().setVisible(true);
	}

	private Dimension preferedSize;

	/**
	 * Get the preffered size, ie the size of the images to use in the parent container
	 * @return
	 */
	@Override
	public Dimension getPreferredSize() {
		if (preferedSize == null)
			preferedSize = new Dimension(1024, 44);
		return preferedSize;
	}

	/**
	 * Not used there, the main animation's are done elsewhere
	 */
	@Override
	public void startLoading() { }

	/**
	 * Not used there, the main animation's are done elsewhere
	 */
	@Override
	public void stopLoading() { }

	/**
	 * Update the geometry of the bar, made by the trhead itself
	 */
	public void updateBounds(){
		classicLoadThread.updateBoundsAndDraw();
	}

	/**
	 * Called after a language change. The load effect draws no text, so a repaint is all it needs.
	 */
	public void updateI18n(){
		repaint();
	}
}
