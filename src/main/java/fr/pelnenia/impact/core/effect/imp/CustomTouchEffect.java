package fr.pelnenia.impact.core.effect.imp;

import fr.pelnenia.impact.core.effect.ATouchEffect;
import fr.pelnenia.impact.core.effect.ATouchEffectManager;

import java.awt.Dimension;
import java.awt.Point;

/**
 * An example of implementation of a touch effect
 */
public class CustomTouchEffect extends ATouchEffect {

	public CustomTouchEffect(ATouchEffectManager newmanager){
		super(newmanager);
	}

	@Override
	protected Dimension getBufferImageSize() {
		// Must match the 80x80 size in CustomTouchEffectManager, since frames come from the
		// parent's prebuilt images.
		return new Dimension(80,80);
	}

	@Override
	protected Point getBufferImageLocation() {
		// Centres the 80x80 frame on the touch point: a center of (100,100) gives (60,60).
		return new Point(getCenterX() - getBufferImageSize().width/2, getCenterY() - getBufferImageSize().height/2);
	}

	@Override
	protected Point getBufferImageOldLocation() {
		// Same centring for the previous center, so the old frame area can be repainted away.
		return new Point(getOldCenterX() - getBufferImageSize().width/2, getOldCenterY() - getBufferImageSize().height/2);
	}

	@Override
	protected void manageLoopAnimation(float ratio) {
		// BufferedImage corresponding to the current ratio
		setImageToBeDrawn(getParent().getBufferedImages()[getCurrentAnimationStep()]);

		// Move through the ripple states
		nextStep();
	}

	@Override
	protected void clearAnimationResult() {
		// Detaches this effect from its manager once the animation is over.
		getParent().removeChildEffect(this);
	}

	@Override
	protected void paintMethod() {
		// repaint the old image location -> hence removing the previous frame (if not at the beginning)
		if(getBufferImageOldLocation().x >= 0){
			getParent().repaint(getBufferImageOldLocation().x, getBufferImageOldLocation().y, getBufferImageSize().width, getBufferImageSize().height); // Area where the image has to be cleared
		}
		// Repaint the new area
		getParent().repaint(getBufferImageLocation().x,getBufferImageLocation().y,getBufferImageSize().width, getBufferImageSize().height);
	}
}
