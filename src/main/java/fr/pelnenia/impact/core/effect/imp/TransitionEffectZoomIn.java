/*
 * Reveals the before screenshot through a centred window that grows with the ratio, framed by a
 * white border whose width shrinks from 5 to 0. All drawing goes to a copy of the Graphics, so the
 * clip and stroke stay off the caller's context.
 */
package fr.pelnenia.impact.core.effect.imp;

import fr.pelnenia.impact.core.effect.ATransitionEffect;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class TransitionEffectZoomIn extends ATransitionEffect {

	//**************************************************************************************************
    // CONSTRUCTOR
    //**************************************************************************************************
	public TransitionEffectZoomIn() {
		super();
        this.thread.setDelay(400);
    }
	
	//**************************************************************************************************
    // OVERRIDE METHODS
    //**************************************************************************************************
	@Override
    protected void draw(Graphics g) {

    	float ratio = this.getCurrentRatio();
        Graphics2D g2d = (Graphics2D) g.create();
		int width = (int) (this.getScreenshotBeforeTransition().getWidth() * ratio);
		int height = (int) (this.getScreenshotBeforeTransition().getHeight() * ratio);
		// A 1-pixel minimum keeps the window non-empty at ratio 0.
		width = (width <= 0) ? 1 : width;
		height =(height <= 0) ? 1 : height;
		
		// Example: an 800 by 600 screenshot at ratio 0.5 shows through a 400 by 300 window whose
		// corner is at 200,150.
		g2d.setClip(this.getScreenshotBeforeTransition().getWidth()/2 - width/2, 
					this.getScreenshotBeforeTransition().getHeight()/2 - height/2,
					width,
					height);
		g2d.drawImage(this.getScreenshotBeforeTransition(), 0, 0, null);
		
		g2d.setClip(null);
		g2d.setStroke(new BasicStroke(5f*(1-this.getCurrentRatio())));
		g2d.setColor(Color.WHITE);
		g2d.drawRect(this.getScreenshotBeforeTransition().getWidth()/2 - width/2, 
					this.getScreenshotBeforeTransition().getHeight()/2 - height/2,
					width,
					height);
		g2d.dispose();
    }

}
