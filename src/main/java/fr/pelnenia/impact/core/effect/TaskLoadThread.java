package fr.pelnenia.impact.core.effect;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.imaging.ImageProviderManager;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.imagerie.algo.common.ImageFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

/**
 * This classic load thread runs the executing thread of a task while the loading status is on,
 * and draws the background of the bar.<br><br>
 * 
 * If you want to implement a load thread, please inherit of the ALoadThread class.
 *
 */
@SuppressWarnings("nls")
public final class TaskLoadThread extends ALoadThread {
	//////////////// Constants ///////////////////
	/** The height of the image */
	private final int height = 43;
	
	//////////////// Attributes ///////////////////
	/** The last command */
	private Runnable lastCommand;

	private Paint backgroundPaint, lineColor;
	
	private Image backgroundRealImage;
	
	/**
	 * Create a new TaskLoadThread : <br/>
	 * - Initialize all variables<br/>
	 * - Start the thread<br/>
	 */
	public TaskLoadThread(){
		// start runs inside the constructor, so the thread is already running when construction
		// returns.
		super();
		setName("TaskLoadThread");
		start();
	}
	
	public void updateBoundsAndDraw(){
		// The frame width is used for the bar width; the height stays fixed at 43.
		draw(GekkoUtil.getFrame().getWidth(), getHeight());
	}
	
	private void draw(final int width, final int height) {
		backgroundRealImage = ImageFactory.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
		Graphics2D g = ((BufferedImage)backgroundRealImage).createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setPaint(new GradientPaint(new Point(0,0), UiColorFactory.Specific.Background.DARKER_GRADIENT, new Point(0,height), UiColorFactory.Specific.Background.BRIGHTER_GRADIENT));
		g.fillRect(0, 0, width, height);
		
		// A 5x5 tile with a single diagonal line makes the stripes when it is repeated over the
		// bar.
		BufferedImage bi= new BufferedImage(5,5,BufferedImage.TYPE_INT_ARGB);
		Graphics2D big = bi.createGraphics();
		big.setColor(UiColorFactory.Specific.Background.STRIPED_PATTERN);

		big.drawLine(0,4,4,0);
		
		g.setPaint(new TexturePaint(bi,new Rectangle(0,0,5,5)));
		g.fillRect(0, 0, width, height);
		
		ImageProviderManager.loadImage(backgroundRealImage, true);
	}
	
	/**
	 * @return The owner of the thread as a component
	 */
	private Component getComponentOwner(){
		return (Component)super.getOwner();
	}
	
	private int getHeight(){
		return height;
	}
	
	/**
	 * Set the loading status for the thread, then the loading effect will run, 
	 * only if the hread don't already load something
	 * @param loading The new loading status
	 * @param owner The owner of the thread
	 * @param runnables Is they is some runnables, take the first one to execute at the end
	 */
	public final void setLoadingStatus(final boolean loading, final Component owner, final Thread executingThread, final Runnable ... runnables) {
		
		/**
		 * Internal status is loading, check if the state is not bloc somewhere
		 */
		if (internalIsLoading() && getExecutingThread() != null && (getExecutingThread().getState() == State.WAITING || getExecutingThread().getState() == State.TERMINATED))
			setInternalLoading(false);
		
		/**
		 * If the thread already load something, exit
		 */
		if (internalIsLoading() && loading || (loading && (owner == null || executingThread == null)))
			return;
	
		// Only the first runnable is kept; it runs once the next time stop-loading is notified.
		if (runnables != null && runnables.length > 0)
			lastCommand = runnables[0];
		
		if (loading) {
			setOwner(owner);
			setExecutingThread(executingThread);
		}	

		// The state change is queued so that it runs on this thread, not on the caller's thread.
		addTask(new Runnable(){
			@Override
			public void run() {
				setThreadLoading(loading);
			}
		});
		
		// Wakes the paused loop so it runs the queued task.
		if(getState() == State.WAITING)
			resumeRun();
	}
	
	private void setThreadLoading(final boolean loading){
		setInternalLoading(loading);
	}
	
	public Paint getLineColor(int width) {
		// The gradient is cached, so later calls with a different width return the first one.
		if(lineColor == null)
			lineColor = new LinearGradientPaint(0, 0, width, 0, new float[] {0.1f,0.5f }, new Color[] { new Color(61, 201, 204, 0), new Color(61, 201, 204, 255) });
		return lineColor;
	}
	
	public Paint getBackgroundPaint(Dimension d){
		if(backgroundPaint == null)
			backgroundPaint = new LinearGradientPaint(0, 0, 0, d.height, new float[] { 0.5f, 1.0f }, new Color[] { new Color(0.0f, 0.0f, 0.0f, 0.5f), new Color(0.0f, 0.0f, 0.0f, 0.9f) });
		return backgroundPaint;
	}

	private void checkThreadStatus(){
		// A waiting or finished executing thread ends the loading state.
		if (internalIsLoading() && (getExecutingThread().getState() == State.WAITING || getExecutingThread().getState() == State.TERMINATED))
			setInternalLoading(false);
	}
	private boolean checkInternalLoading(){
		if (internalIsLoading()){
			try {
				// About 40 checks per second while loading.
				Thread.sleep(1000/40);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			return true;
		}
		return false;
	}
	
	@Override
	protected boolean runLoop() {
		boolean action = false;
		launchExecutingThread();
		if (getExecutingThread() != null){
			checkThreadStatus();
			action |= checkInternalLoading();
		}
		
		return action;
	}
	

	@Override
	protected void notifyStopLoading(){
		super.notifyStopLoading();
		// Cleared after running so the end command runs only once.
		if(lastCommand != null){
			lastCommand.run();
			lastCommand = null;
		}
	}
}
