package fr.pelnenia.impact.core.effect;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

/**
 *
 *There are actually 2 different mechanisms :
 *-either we want to hide some information behind or we want to focus on an information previously left there
 *-the difference lies in special kind of nodes the transition wants displaying. These nodes are specific from the 
 *implementation of this special effect.
 *These special nodes are said to be INCOMING (we go to transit to them) or OUTGOING (we're currently located on them). 

 *If we want to focus on a new information (incoming), we have to delay the rendering of this node and execute some behaviour either 
 *during or after the rendering of this incoming node.
 *If we want to hide some information, (outgoing) we have to delay the "ending" of the process of displaying information
 *until we perform some behaviour allowing the displaying of the information we want to go to.

 * Basic class upon which all transition effects shall be based.
 * You have to call {@link ATransitionEffect#beginEffect(ITransitionEffectSupport, Runnable...)} to begin
 * the transition effect.
 * You have to call {@link ATransitionEffect#setDirection(ITransitionEffect.TRANSITION_DIRECTION)}  
 * to set the direction of the effect. For instance, if direction is set to LEFT, then the transition
 * will go from the left to the right OR from the right to the left, the position of the component has
 * to be taken into account.
 * You can call the method {@link ATransitionEffect#addAction(Runnable...)} to provide some actions to be launched
 * when the transition has ended while it is running. You can use several calls to this method. Each of the actions
 * will be launched at the end of the transition.
 * You have to call the method {@link ATransitionEffect#setEffectDirection(ITransitionEffect.TRANSITION_DIRECTION)} 
 * before calling the method {@link ATransitionEffect#beginEffect(ITransitionEffectSupport, Runnable...)} in order to
 * have the direction operational in a right manner.
 */
public abstract class ATransitionEffect implements ITransitionEffect{
	/**
	 * Duration of the effect in ms.
	 * This value can be overriden by subclasses by adapting the method
	 * {@link ATransitionEffect#getAnimationDuration()}.
	 * The default value is 500;
	 */
	public static final int effectDuration = 500;
	private Area clippingArea = null;
	/**
	 * Placeholder size until adjustImageSize reads the transiting component; a different component
	 * size forces the images to be rebuilt.
	 */
	private Dimension currentSize = new Dimension(1022,703); // normally set w/ the drawing component
	private TRANSITION_DIRECTION direction;
	private final AEffectActionsHandler effectActionsHandler;
	private boolean isPaintingParent = false;
	private BufferedImage screenBeforeTransition = null;
	/**
	 * A flag indicating if the Animation has been prepared but is
	 * awaiting to be started manually.
	 */
	private boolean animationTriggeredManually = false;
	/**
	 * Flag indicating if the effect has to be shown.
	 */
	protected boolean showEffect = false;
	/**
	 * Abstract interface to access the Component's transiting and transformations.
	 */
	protected ITransitionEffectSupport transitionEffectSupport;
	/**
	 * Animation position.
	 */
	protected Point imageDrawPoint = new Point(0,0);
	/**
	 * Thread running the animation. 
	 */
	protected final ATransitionEventThread thread;
	/**
	 * A flag to indicate if the transition the current component where we want this transition
	 * effect to be drawn is an outgoing one.
	 * For more information about outgoing transition we want to describe, please refer to the class javadoc.
	 */
	protected boolean isOutGoingTransition;
	private final ComponentListener componentListener;
	private boolean intermediateCommandExecuted = false;
	private class ComponentTransitionListener implements ComponentListener{

		/** 
		 *{@inheritDoc} />
		 */
		@Override
		public void componentResized(ComponentEvent e) {}

		/** 
		 *{@inheritDoc} />
		 */
		@Override
		public void componentMoved(ComponentEvent e) {}

		/** 
		 *{@inheritDoc} />
		 */
		@Override
		public void componentShown(ComponentEvent e) {}

		/** 
		 *{@inheritDoc} />
		 */
		@Override
		public void componentHidden(ComponentEvent e) {
			// the transiting component has been hidden: end the transition on the support side
			if (transitionEffectSupport != null && transitionEffectSupport.getComponentTransiting() != null){
				// A hidden outgoing component ends the transition on the support side and stops
				// listening, so the effect does not wait forever.
				ATransitionEffect.this.transitionEffectSupport.transitionEnded();
				ATransitionEffect.this.transitionEffectSupport.getComponentTransiting().removeComponentListener(componentListener);
				ATransitionEffect.this.desactivateEffect();
			}

		}
	}

	protected ATransitionEffect(){
		this.isOutGoingTransition = false;
		this.effectActionsHandler = new AEffectActionsHandler();
		this.direction =  TRANSITION_DIRECTION.BOTTOM;
		this.componentListener = new ComponentTransitionListener();
		thread = createThread();
	}

	/**
	 * Creates the Animation Thread used by this Transition effect to operate.
	 * @return a working ATransitionEventThread.
	 */
	protected ATransitionEventThread createThread(){
		 return new BasicTransitionEventThread(this, getAnimationDuration());
	}

	
	/**
	 * Repaints the component transiting and, once the animation has reached its middle, runs
	 * the intermediate command of the support class, if any, a single time.
	 * So popUpEvent() has to be called periodically in the update method.
	 */
	protected final void popUpEvent(){
		if (transitionEffectSupport != null){
			// Locks on the transiting component; the intermediate command runs once per start,
			// after half the animation.
			synchronized ( transitionEffectSupport.getComponentTransiting() ) {
				transitionEffectSupport.getComponentTransiting().repaint();
				if(getCurrentRatio() >= 0.5f && transitionEffectSupport.getIntermediateCommand() != null && !intermediateCommandExecuted)
				{
					transitionEffectSupport.getIntermediateCommand().run();
					intermediateCommandExecuted = true;
                }
			}
		}
	}

	/**{@inheritDoc} />**/
	@Override
	public final void beginEffect(ITransitionEffectSupport transitionSupport, Runnable... actions){
		if (transitionSupport == null)
			return;
		//we called this method twice, there is a problem with the implementation, notify that
		//"asynchronous" transition are the reason of the problem
		if (transitionEffectSupport != null){
			// Only one transition at a time: the support reference is cleared in
			// transitionEnded or when the component is empty.
			throw new RuntimeException("Previous transition not ended! CurrentTransition="+transitionEffectSupport.getClass().getName()+"  NextTransition="+transitionSupport.getClass().getName());
		}
		
		transitionEffectSupport = transitionSupport;
		// Only outgoing transitions listen for hiding, since they keep the component on screen
		// until they finish.
		if (isOutGoingTransition)
			transitionEffectSupport.getComponentTransiting().addComponentListener(componentListener);
		if (componentSizeChanged() || screenBeforeTransition == null)
			adjustImageSize(); // calls initImages which creates an image
		// For an empty component the support reference is cleared, so a later beginEffect can run.
		if (!isCurrentSizeValid()){
			setAnimationTriggeredManually(false);
			if (isOutGoingTransition)
				transitionSupport.getComponentTransiting().removeComponentListener(componentListener);
			transitionEffectSupport = null;
			return;
		}
		effectActionsHandler.addAction(actions);
		// Must follow adjustImageSize, which allocates the target image; otherwise the image is
		// null and no screenshot is taken.
		takeComponentScreenshot(screenBeforeTransition); // screenshot before the transition
		manageAnimatorLaunch();
	}
	
	
	/**
	 * Adds an action to be launched at the end of the transition.
	 * {@inheritDoc}
	 */
	@Override
	public final void addAction(Runnable... actions) {
		effectActionsHandler.addAction(actions);
	}
	
	/**
	 * @return flag indicating if the transition is running or has been prepared to be started manually.
	 */
	@Override
	public boolean isTransitionBusy(){
		return isTransitionRunning() || animationTriggeredManually;
	}
	
	/**
	 * Returns the flag indicating that the animation thread is running.
	 * @return 
	 */
	@Override
	public boolean isTransitionRunning(){
		return thread != null && thread.isRunning();
	}
	
	/**{@inheritDoc} />**/
	@Override
	public final boolean paintEffects(Graphics g){
		//so as not to paint anything when taking the parent screenshot
		if (showEffect && !isPaintingParent && g != null){
			drawEffect(g);
			// need to repaint continuously so as to fire the event allowing the automaton to move on
			if (transitionEffectSupport != null)
				transitionEffectSupport.getComponentTransiting().repaint();
		}
		// True tells the caller the effect handled the painting.
		return showEffect && !isPaintingParent;
	}
	
	
	/**
	 * Set the animation flag.
	 * @param mustAnimate
	 */
	@Override
	public void setAnimationTriggeredManually(boolean mustAnimate){
		this.animationTriggeredManually = mustAnimate;
	}

	/**{@inheritDoc} />**/
	@Override
	public void setEffectDirection(TRANSITION_DIRECTION direction) {
		this.direction = direction;
	}


	/**
	 * Activates the effect, and so it will show up when the next repaint is called.
	 */
	protected void activateEffect() {
		showEffect = true;
	}

	/**
	 * Desactivates the effect.
	 */
	protected void desactivateEffect() {
		showEffect = false;
		if (transitionEffectSupport != null)
			transitionEffectSupport.getComponentTransiting().repaint();
	}

	/**
	 * Temporarily blocks mouse events linked to the current displayed component.
	 * @param block flag to indicate of we want to block it or not.
	 */
	protected void blockMouseEvent(boolean block){
		ComponentWithEffect.blockMouseEvent(block);
	}

	/**
	 * This method starts or resumes the animation Thread.
	 */
	@Override
	public void startAnimation(){
		if (thread != null && !thread.isRunning()){
			TransitionEffectFactory.setTransitionPerforming(true);
			activateEffect();
			// Reset so the intermediate command runs again for this run.
			intermediateCommandExecuted = false;
			transitionEffectSupport.getComponentTransiting().repaint();
			blockMouseEvent(true);
			
			// A finished thread cannot be started again, so a thread that is still alive is
			// resumed instead.
			if(thread.isAlive())
			{
				thread.resumeRun();
			}
			else
			{
				thread.start();
			}
		}
	}
	
	private void adjustImageSize() {
		clippingArea = null;
		currentSize = transitionEffectSupport.getComponentTransiting().getSize();
		// A clipping area replaces the component size and moves the drawing origin to its bounds.
		clippingArea = transitionEffectSupport.getScreenshotClippingArea();
	
		imageDrawPoint.x = 0;
		imageDrawPoint.y = 0;
		//case of a clipping area used to only display a specific part of the screenshot
		if (clippingArea != null){
			imageDrawPoint.x = clippingArea.getBounds().x;
			imageDrawPoint.y = clippingArea.getBounds().y;
			currentSize = clippingArea.getBounds().getSize();
		}
		if (isCurrentSizeValid()){ 
			initImages();
		}
	}

	private boolean componentSizeChanged() {
		Dimension newSize = new Dimension(transitionEffectSupport.getComponentTransiting().getWidth(), transitionEffectSupport.getComponentTransiting().getHeight());
		return ( currentSize.width != newSize.width || currentSize.height != newSize.height );
	}

	private void drawEffect(Graphics g) {
		g.setClip(imageDrawPoint.x, imageDrawPoint.y, currentSize.width, currentSize.height);
		draw(g);
	}

	private void emptyImage(BufferedImage image) {
		Graphics2D g2d = image.createGraphics();
		// CLEAR makes every pixel fully transparent, so the old screenshot does not show through.
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.CLEAR));
		g2d.fillRect(0, 0, image.getWidth(), image.getHeight());
		g2d.dispose();
	}

	private boolean isCurrentSizeValid(){
		return currentSize.width > 0 && currentSize.height > 0;
	}


	private void manageAnimatorLaunch(){
		if (thread != null && !thread.isRunning() && !animationTriggeredManually){
			startAnimation();
		}
	}
	
	/*** abstracts and protected methods ***/


	/**
	 * Called at the end of the transition.
	 */
	protected void animationEnded() {
		//this method can be overriden in order to put the relevant behaviour at the end of the transition's animation
	}

	/**
	 * Responsible for the rendering of the effect.
	 * @param g Graphics context upon which we want to draw the effect.
	 */
	protected abstract void draw(Graphics g);
	
	/**
	 * Returns the effect duration in ms.
	 * @return
	 */
	protected int getAnimationDuration(){
			return effectDuration;
	}
	/**
	 * Returns a clipped area for the screenshot to be taken. It can be used to only take a portion of the 
	 * component into consideration.
	 * @return
	 */
	protected Area getClipArea(){
		return clippingArea;
	}

	/**
	 * Returns this effect's animation progression as a completion ratio.
	 */
	protected final float getCurrentRatio(){
		// Requires the thread; a subclass whose createThread returns null makes this throw.
		return thread.getAnimationRatio();
	}

	protected final Dimension getCurrentSize() {
		return currentSize;
	}

	/**
	 * Returns the effect direction.
	 */
	protected final TRANSITION_DIRECTION getDirection() {
		return direction;
	}

	protected final BufferedImage getScreenshotBeforeTransition(){
		return screenBeforeTransition;
	}

	protected void initImages(){
		screenBeforeTransition  = new BufferedImage(currentSize.width, currentSize.height, BufferedImage.TYPE_INT_ARGB);
	}

	/**
	 * Method to automatically set the effect direction.
	 * @param direction
	 */
	protected void setDirection(TRANSITION_DIRECTION direction) {
		this.direction = direction;
	}

	protected void takeComponentScreenshot(BufferedImage image){
		if (transitionEffectSupport != null && image != null){
			isPaintingParent = true;
			emptyImage(image);
			Graphics2D g = image.createGraphics();
			// Shifts the origin so the clipped region lands at image position 0,0.
			g.translate(-imageDrawPoint.x, -imageDrawPoint.y);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			transitionEffectSupport.getComponentTransiting().paint(g);
			g.dispose();
			isPaintingParent = false;
		}
	}

	/**
	 * Returns the flag indicating that this transition effect is an "outgoing" one. An outgoing transition
	 * is a transition which we have to "wait" for its completion before leaving the scene to let enter the 
	 * incoming.
	 * @return true if this transition is an outgoing one, false otherwise.
	 */
	protected boolean isOutGoingTransition(){
		return isOutGoingTransition;
	}

	/**
	 * Called when a transition ends. It can be a transition where we hide some information behind the effect or
	 * some new information are masked and we want to display them.
	 * This method is not to be confused with {@link ATransitionEffect#animationEnded()}.
	 */
	protected void transitionEnded(){
		// Runs on the Swing event thread, as the animation thread may call this.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				setAnimationTriggeredManually(false);
				//launch all the actions inputed by the user of this method
				effectActionsHandler.launchRunnableCommands();
				//If this transition is an outgoing one, just clean the support of the effect.
				//Then, the drawing will be done through the normal flow of the application as if no effect was running.
				if (!isOutGoingTransition){
					desactivateEffect();
					ITransitionEffectSupport tes = transitionEffectSupport;
					// Cleared before tes.transitionEnded so a transition started from there is not
					// rejected.
					transitionEffectSupport = null; // remove his reference for next transition processing
					if (tes != null){
						tes.transitionEnded();
						tes.getComponentTransiting().repaint();
					}
				}
				else{
					// Outgoing transitions keep the effect shown and leave ending to the
					// application flow.
					transitionEffectSupport = null; // remove his reference for next transition processing
				}
				animationEnded();
				blockMouseEvent(false);
				TransitionEffectFactory.setTransitionPerforming(false);
			}
		});
	}
}
