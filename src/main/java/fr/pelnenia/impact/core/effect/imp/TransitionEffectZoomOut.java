/*
 * Shrinks a centred window onto the before screenshot as the ratio grows, framed by a black border
 * whose width grows from 0 to 4. The Graphics copy is disposed at the end, so its clip and stroke
 * never reach the caller.
 */
package fr.pelnenia.impact.core.effect.imp;

import fr.pelnenia.impact.core.effect.ATransitionEffect;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class TransitionEffectZoomOut extends ATransitionEffect {
	
	//**************************************************************************************************
    // CONSTRUCTOR
    //**************************************************************************************************
	public TransitionEffectZoomOut() {

		super();
        this.thread.setDelay(400);
	}
	
	//**************************************************************************************************
    // OVERRIDE METHODS
    //**************************************************************************************************
	@Override
    protected void draw(Graphics g) {

		// Inverting the ratio makes the window shrink: at ratio 0.75 the factor is 0.25, so an 800
		// by 600 screenshot shows through a 200 by 150 window at 300,225.
		float ratio = 1 - this.getCurrentRatio();
        Graphics2D g2d = (Graphics2D) g.create();
		int width = (int) (this.getScreenshotBeforeTransition().getWidth() * ratio);
		int height = (int) (this.getScreenshotBeforeTransition().getHeight() * ratio);
		// Keeps a 1-pixel window at the end of the animation, when the factor reaches 0.
		width = (width <= 0) ? 1 : width;
		height =(height <= 0) ? 1 : height;

		g2d.setClip(this.getScreenshotBeforeTransition().getWidth()/2 - width/2,
					this.getScreenshotBeforeTransition().getHeight()/2 - height/2,
					width,
					height);
		g2d.drawImage(this.getScreenshotBeforeTransition(), 0, 0, null);

		g2d.setClip(null);
		g2d.setStroke(new BasicStroke(4f*this.getCurrentRatio()));
		g2d.setColor(Color.BLACK);
		g2d.drawRect(this.getScreenshotBeforeTransition().getWidth()/2 - width/2,
					this.getScreenshotBeforeTransition().getHeight()/2 - height/2,
					width,
					height);
		g2d.dispose();
    }

}
