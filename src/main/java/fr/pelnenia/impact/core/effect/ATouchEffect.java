package fr.pelnenia.impact.core.effect;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.TimingTarget;

/**
 * The base class for TouchEvent.
 * The paint method should be overriden to implement specific painting behaviour.
 * The ending of the animation shouldn't be managed the same way according to its 
 * duration or the way we shall mount the image according to which ones we want to become
 * translucent.
 */
public abstract class ATouchEffect implements ITouchEffect {
	/**
	 * The animator controlling the animation behaviour.
	 */
	private final Animator animator;
	/**
	 * The center of the circle to use to compute the drawing of the image.
	 */
	private int centerX, centerY;
	/**
	 * The old center location of the old image.
	 */
	private int oldCenterX , oldCenterY;
	/**
	 * Indicates if the animation has to end.
	 */
	private boolean hasToEndAnimation;
	/**
	 * The current animation step index out of the total animation steps.
	 */
	private int currentAnimationStep;
	/**
	 * The time elapsed in the current animation.
	 */
	private int timeElapsed;
	/**
	 * The image buffer to be drawn.
	 */
	private BufferedImage imageToBeDrawn;
	/**
	 * The parent ATouchEffectManager.
	 */
	private final ATouchEffectManager parent;
	/**
	 * A target to be called at each Animator event.
	 */
	private final TimingTarget timingTarget;

	/**
	 * Simple constructor setting up the animation duration and the steps of the time interval.
	 * @param parent the parent ATouchEffectManager.
	 */
	protected ATouchEffect(ATouchEffectManager parent) {
		this.timingTarget = new DefaultTimingTarget();
		// Loops forever; the animation only stops when timingEvent calls stop after an end
		// request.
		this.animator = new Animator(parent.getAnimationDuration(), Animator.INFINITE,
				Animator.RepeatBehavior.LOOP, this.timingTarget);
		// -1 marks a center that has not been set by any mouse event yet.
		this.centerX = -1 ; 
		this.centerY = -1;
		this.oldCenterX = -1;
		this.oldCenterY = -1;
		this.hasToEndAnimation = false;
		this.currentAnimationStep = 0;
		// One timing event per image: with a 500 ms duration and 25 images the resolution is 20
		// ms. A duration below 25 gives 0.
		this.animator.setResolution(parent.getAnimationDuration()/ATouchEffectManager.numberImages);
		this.animator.setAcceleration(0.3f);
		this.animator.setDeceleration(0.15f);
		this.parent = parent ; 
	}

	/**
	 * Other kind of constructor setting up the animation by the passed in parameters.
	 * @param parent the parent ATouchEffectManager.
	 * @param timingTarget a timingTarget to implement the Animator calls.
	 */
	protected ATouchEffect(ATouchEffectManager parent, TimingTarget timingTarget) {
		this.timingTarget = timingTarget;
		this.animator = new Animator(parent.getAnimationDuration(), Animator.INFINITE,
				Animator.RepeatBehavior.LOOP, this.timingTarget);
		this.centerX = -1 ; 
		this.centerY = -1;
		this.oldCenterX = -1;
		this.oldCenterY = -1;
		this.hasToEndAnimation = false;
		this.currentAnimationStep = 0;
		this.animator.setResolution(parent.getAnimationDuration()/ATouchEffectManager.numberImages);
		this.animator.setAcceleration(0.3f);
		this.animator.setDeceleration(0.15f);
		this.parent = parent ; 
	}

	/**
	 * Returns the parent ATouchEffectManager.
	 * @return
	 */
	protected final ATouchEffectManager getParent(){
		return parent;
	}

	/**
	 * Returns the size of the image buffer.
	 * @return
	 */
	protected abstract Dimension getBufferImageSize();

	/**
	 * Draws the image buffer in the Graphics context provided.
	 * @param g the Graphics context.
	 */
	protected final void drawCurrentImage(Graphics g){
		// Works on a copy of the context so the clip set here does not leak back to the caller.
		Graphics2D g2d = (Graphics2D)g.create();
		g2d.setClip(getBufferImageLocation().x,
				getBufferImageLocation().y,
				this.getBufferImageSize().width,
				this.getBufferImageSize().height);
		g2d.drawImage(getImageToBeDrawn(),
				getBufferImageLocation().x,
				getBufferImageLocation().y, null);
		g2d.dispose();
	}

	/**
	 * Returns the location were to draw the current image buffer.
	 * @return
	 */
	protected abstract Point getBufferImageLocation();

	/**
	 * Returns the location where to clear the old Area not used anymore.
	 * @return
	 */
	protected abstract Point getBufferImageOldLocation();

	/**
	 * Returns the Animator used for this effect.
	 * @return
	 */
	protected final Animator getAnimator(){
		return this.animator;
	}

	/**
	 * Returns the x-center of the circle.
	 * @return
	 */
	protected int getCenterX() {
		return centerX;
	}

	/**
	 * Sets the x-center of the circle.
	 * @param centerX
	 */
	protected void setCenterX(int centerX) {
		// Once an end has been requested the effect stays where it is until the animator ends.
		if (hasToEndAnimation)
			return;
		this.centerX = centerX;
	}

	/**
	 * Returns the y-center of the circle.
	 * @return
	 */
	protected int getCenterY() {
		return centerY;
	}

	/**
	 * Sets the y-center of the circle.
	 * @param centerY center.
	 */
	protected void setCenterY(int centerY) {
		if (hasToEndAnimation)
			return;
		this.centerY = centerY;
	}
	
	protected void setCenter(int x, int y){
		if (hasToEndAnimation)
			return;
		this.centerX = x;
		this.centerY = y;
	}

	/**
	 * Returns the current animation step.
	 * @return
	 */
	protected int getCurrentAnimationStep() {
		return currentAnimationStep;
	}

	/**
	 * Sets the current animation step.
	 * @param currentAnimationStep
	 */
	protected void setCurrentAnimationStep(int currentAnimationStep) {
		this.currentAnimationStep = currentAnimationStep;
	}

	/**
	 * Returns the flag indicating if this effect has to end his animation.
	 * @return
	 */
	protected boolean getHasToEndAnimation() {
		return hasToEndAnimation;
	}
	
	protected void setHasToEndAnimation(boolean stopAnimation){
		this.hasToEndAnimation = stopAnimation;
	}

	/**
	 * Returns the old x-center.
	 * @return
	 */
	protected int getOldCenterX() {
		return oldCenterX;
	}

	/**
	 * Sets the old x-center of the circle.
	 * @param oldCenterX 
	 */
	protected void setOldCenterX(int oldCenterX) {
		this.oldCenterX = oldCenterX;
	}

	/**
	 * Returns the old y-center.
	 * @return
	 */
	protected int getOldCenterY() {
		return oldCenterY;
	}

	/**
	 * Sets the old y-center of the circle.
	 * @param oldCenterY
	 */
	protected void setOldCenterY(int oldCenterY) {
		this.oldCenterY = oldCenterY;
	}

	/**
	 * Returns the time of the current animation step.
	 * @return
	 */
	protected int getTimeElapsed() {
		return timeElapsed;
	}

	/**
	 * Sets the current animation elapsed time.
	 * @param timeElapsed
	 */
	protected void setTimeElapsed(int timeElapsed) {
		this.timeElapsed = timeElapsed;
	}

	/**
	 * Increases the current animation step.
	 */
	protected void nextStep() {
		// Wraps to 0 after the last image, so steps run 0..24 for 25 images; timingEvent relies on
		// reaching 0 to stop.
		if (currentAnimationStep == ATouchEffectManager.numberImages-1)
			currentAnimationStep=0;
		else currentAnimationStep++;
	}

	/**
	 * Called by the parent ATouchEffectManager when managing mouse events.
	 * @param e
	 */
	@Override
	public void manageMouseEvents(MouseEvent e){
		//first check if the mouseEvent triggers the animation
		if ((MouseEventType.mouseEventsMap.get(e.getID())&getParent().getMouseEventIDTrigger() )>0 && !this.getAnimator().isRunning()){
			// The center is set before start so the first frame is drawn at the pointer.
			this.setCenter(e.getX(), e.getY());
			this.getAnimator().start();
		}
		//then the mouseEvent can stop the animation
		else if ((MouseEventType.mouseEventsMap.get(e.getID())&getParent().getMouseEventIDEnder() )>0 && this.getAnimator().isRunning()){
			// Only flags the end; the animation keeps running until the step wraps to 0 so the
			// cycle finishes.
			this.setHasToEndAnimation(true);
		}
		// then check if this animation can be dragged and do it in case the effect can be translated : 
		//get the new x-center and y-center
		else if (!this.getHasToEndAnimation()){
			this.setCenter(e.getX(), e.getY());
			paintMethod();
		}
	}
	
	@Override
	public void manageMouseEvents(CustomMouseEvent e){
		//first check if the mouseEvent triggers the animation
		if ((e.getMouseEventType()&getParent().getMouseEventIDTrigger() )>0 && !this.getAnimator().isRunning()){
			this.setCenter(e.getPosX(), e.getPosY());
			this.getAnimator().start();
		}
		//then the mouseEvent can stop the animation
		else if ((e.getMouseEventType()&getParent().getMouseEventIDEnder() )>0 && this.getAnimator().isRunning()){
			this.setHasToEndAnimation(true);
		}
		// then check if this animation can be dragged and do it in case the effect can be translated : 
		//get the new x-center and y-center
		else if (!this.getHasToEndAnimation()){
			this.setCenter(e.getPosX(), e.getPosY());
			paintMethod();
		}
	}

	/**
	 * Managed the Animator loop event. Override this method to adapt the Animator loop-timing event.
	 */
	protected abstract void manageLoopAnimation(float fraction);

	/**
	 * Called when the effect animation ends. It's the effect clean up method.
	 * The image buffer has been created and then it shall be cleaned.
	 * Also the parent has to be told that a ChildEffectRemoving action has been done so as 
	 * to clean the ChildEffectList.
	 */
	protected abstract void clearAnimationResult();

	/**
	 * Override this method to draw the buffer and update the component dedicated buffer.
	 */
	protected abstract void paintMethod();

	/**
	 * Returns the image to be painted.
	 * @return
	 */
	protected BufferedImage getImageToBeDrawn() {
		return imageToBeDrawn;
	}

	/**
	 * Sets the image to be drawn, usually a reference going through the parent buffered images
	 * array according to the current animation step.
	 * @param imageToBeDrawn
	 */
	protected void setImageToBeDrawn(BufferedImage imageToBeDrawn) {
		this.imageToBeDrawn = imageToBeDrawn;
	}

	/**
	 * Default timing target driving the animation of this effect.
	 */
	private class DefaultTimingTarget implements TimingTarget{

		/** 
		 *{@inheritDoc} />
		 */
		public void begin() {
			// Restarts at the first image of the parent's shared array each time the animator
			// begins.
			ATouchEffect.this.currentAnimationStep = 0;
			setImageToBeDrawn(parent.getBufferedImages()[getCurrentAnimationStep()]);
		}

		/** 
		 *{@inheritDoc} />
		 */
		public void end(){
			// Resets the state so the same effect can be started again after clearAnimationResult.
			ATouchEffect.this.currentAnimationStep = 0;
			ATouchEffect.this.hasToEndAnimation = false; 
			ATouchEffect.this.clearAnimationResult();
		}

		/** 
		 *{@inheritDoc} />
		 */
		public void repeat() {
		}

		/** 
		 *{@inheritDoc} />
		 */
		public void timingEvent(float fraction) {
			ATouchEffect.this.manageLoopAnimation(fraction);
			ATouchEffect.this.paintMethod();
			// The old center is recorded after painting so the next paint can clear the previous
			// area.
			ATouchEffect.this.oldCenterX = ATouchEffect.this.centerX;
			ATouchEffect.this.oldCenterY = ATouchEffect.this.centerY;
			//if the current animation step is 0 and the animation has to be ended
			//stop the animation
			if (ATouchEffect.this.currentAnimationStep == 0 &&
					ATouchEffect.this.hasToEndAnimation){
				// Stopping only at step 0 ends the effect on a full cycle; end() then runs the
				// cleanup.
				ATouchEffect.this.animator.stop();
			}
		}
	}

}
