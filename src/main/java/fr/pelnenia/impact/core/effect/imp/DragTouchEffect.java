/*
 * Shows a small dot that steps through its manager's prepared images until it is told to end, then
 * stops its animator instead of advancing, and repaints the whole parent when cleared.
 */
package fr.pelnenia.impact.core.effect.imp;

import fr.pelnenia.impact.core.effect.ATouchEffect;
import fr.pelnenia.impact.core.effect.ATouchEffectManager;

import java.awt.Dimension;
import java.awt.Point;

/**
 * A drag effect. During a specific stage, this effect is stopped
 */
public class DragTouchEffect extends ATouchEffect {

	public DragTouchEffect(ATouchEffectManager newmanager) {
		super(newmanager);
	}

	@Override
	protected Dimension getBufferImageSize() {
		return new Dimension(4,4);
	}

	@Override
	protected Point getBufferImageLocation() {
		return new Point(getCenterX() - getBufferImageSize().width/2, getCenterY() - getBufferImageSize().height);
	}

	@Override
	protected Point getBufferImageOldLocation() {
		return new Point(getOldCenterX() - getBufferImageSize().width/2, getOldCenterY() - getBufferImageSize().height/2);
	}

	@Override
	protected void manageLoopAnimation(float ratio) {
		// While the end flag is unset, each tick shows the image for the current step and moves to
		// the next; once it is set, the tick only stops the animator.
		if(!getHasToEndAnimation()){
			// BufferedImage corresponding to the current ratio
			setImageToBeDrawn(getParent().getBufferedImages()[getCurrentAnimationStep()]);
			// Move through the ripple states
			nextStep();
		}
		else{
			getAnimator().stop();
		}
	}

	@Override
	protected void clearAnimationResult() {
		getParent().repaint();
		getParent().removeChildEffect(this);
	}

	@Override
	protected void paintMethod() {
		// Painting goes through the parent's update rather than the region repaints the ripple
		// effect uses.
		getParent().update();
	}

}
