/*
 * Custom look for a vertical JSlider: it paints a fixed background strip, a narrow track, ticks
 * and labels, and passes the thumb's size and drawing to a Thumb object. The base BasicSliderUI
 * geometry pass calls the overridden calculate methods. These pin the track at x 111, place the
 * tick strip so it ends 6 px inside the track, and keep the thumb at x 0, so all painting uses
 * slider pixel coordinates. paint draws the background, ticks, track, labels and thumb in that
 * order, each only when the clip reaches its rectangle. Ticks and labels change their length or
 * font when they fall inside the thumb's vertical span, which is read from thumbRect.
 */
package fr.pelnenia.impact.test.testslider;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.plaf.basic.BasicSliderUI;

public class MySliderUi extends BasicSliderUI {

	/**
	 * Supplies both the thumb size used in layout and the thumb's drawing; it is set once in the
	 * constructor.
	 */
	private Thumb thumb=null;

	public MySliderUi(JSlider currentSlider, Thumb thumb) {
		super(currentSlider);
		this.thumb = thumb;
	}

	public MySliderUi(JSlider currentSlider) {
		// Falls back to a default Thumb, so the slider gets the fixed shape that Thumb builds.
		this(currentSlider,new Thumb());
	}


	public void paintThumb(Graphics g) {
		Rectangle knobBounds = this.thumbRect;

		// Moves the origin to the thumb's corner so Thumb can draw in its own coordinates from
		// 0,0. g is the caller's object, not a copy, so the shift is undone afterwards.
		g.translate(knobBounds.x, knobBounds.y);

		thumb.draw(g, this.slider);

		g.translate(-knobBounds.x, -knobBounds.y);
	}

	protected Dimension getThumbSize() {
		// The base class sizes thumbRect from this value, so the thumb's layout box is the
		// bounding box of Thumb's shape.
		return thumb.getSize();
	}

	protected void calculateTickRect() {
		this.tickRect.width = (this.slider.getPaintTicks()) ? getTickLength() : 0;
		// Worked example: trackRect.x is 111 and the tick length is 20, so the ticks span x 97 to
		// 117, running 6 px past the track's left edge. With ticks turned off the width is 0 and x
		// is 117.
		this.tickRect.x = this.trackRect.x - this.tickRect.width+6;
		this.tickRect.y = this.trackRect.y;
		// Uses the same vertical span as the track, so the values from yPositionForValue land
		// inside it.
		this.tickRect.height = this.trackRect.height;
	}

	 @Override
	   public void paint(Graphics g, JComponent c) {
		 // The background comes first so everything else paints over it. The strip at x 85 to 143
		 // lines up with the opening Thumb leaves at x 87 to 141 while the thumb sits at x 0.
		 paintBackground(g,c);
	        recalculateIfInsetsChanged();
	        recalculateIfOrientationChanged();
	        Rectangle clip = g.getClipBounds();
	        // Recomputes the layout when the clip misses the track while the track is enabled;
	        // otherwise the rectangles from the last geometry pass are reused.
	        if (!clip.intersects(trackRect) && slider.getPaintTrack()) {
	            calculateGeometry();
	        }
	        if (slider.getPaintTicks() && clip.intersects(tickRect)) {
	            paintTicks(g);
	        }
	        if (slider.getPaintTrack() && clip.intersects(trackRect)) {
	            paintTrack(g);
	        }
	        if (slider.getPaintLabels() && clip.intersects(labelRect)) {
	            paintLabels(g);
	        }
	        // The thumb is painted last so it covers the ticks, track and labels beneath it.
	        if (clip.intersects(thumbRect)) {
	            paintThumb(g);
	        }
	    }

	 private void paintBackground(Graphics g, JComponent c){
		 // Works on a copy so the translation and paint do not leak back into g.
		 Graphics2D g2d = (Graphics2D) g.create();
			g2d.translate(85, 0);
			g2d.setColor(Color.WHITE);
			g2d.fillRoundRect(0, 0, 58, c.getHeight(), 10, 10);
			
			Color c1 = new Color(109,113,114);
			Color c2 = new Color(153,160,162);
			// Cyclic gradient between x 4 and x 26 of the strip: it runs from c1 to c2 over 22 px,
			// then mirrors back, repeating across the 56 px fill.
			Paint grad = new GradientPaint(4, 0, c1, 26, 0, c2,true);
			g2d.setPaint(grad);
			
			// Inset 1 px at the sides and 4 px at the top and bottom, so a white rim of the
			// rounded rectangle stays visible.
			g2d.fillRect(1, 4, 56, c.getHeight()-8);
			g2d.dispose();
			
	 }
	 
	 
	 public void paintTrack(Graphics g)
	 {
		 Rectangle trackBounds = this.trackRect;
			Graphics2D g2d = (Graphics2D) g.create();
			// Draws the track as three nested vertical strips, 7, 5 and 3 px wide and centered on
			// each other, each inset 1 px at the top and bottom.
			g2d.translate(trackBounds.x, trackBounds.y);
			g2d.setColor(new Color(107,85,51));
			g2d.fillRect(0, 1, 7,trackBounds.height-2);
			g2d.setColor(new Color(187,143,37));
			g2d.fillRect(1, 1, 5,trackBounds.height-2);
			g2d.setColor(new Color(227,143,37));
			g2d.fillRect(2, 1, 3,trackBounds.height-2);
			g2d.dispose();
			

			// A second pass on a fresh copy, in slider coordinates, draws a band that follows the
			// thumb and matches the 100 px tall opening Thumb cuts out at thumb y 20 to 120.
			g2d = (Graphics2D) g.create();
			g2d.setColor(new Color(107,85,51));
			
			// The band starts 20 px below the thumb top, or just under the track top when that
			// point lies above the track. Worked example: thumbRect.y -15 and trackRect.y 10 give
			// y 11 and h 100 - (10 + 15 - 20) = 95.
			int y=(thumbRect.y+20)>trackRect.y?(thumbRect.y+20):(trackRect.y+1);
			int h=(thumbRect.y+20)>trackRect.y?(100):(100-(trackRect.y-thumbRect.y-20));
			
			// Shortens the band when the window runs past the track bottom. With trackRect.y 10,
			// height 300 and thumbRect.y 200, the thumb y + 120 is 320, so h2 is 99 - 10 = 89; the
			// smaller of h and h2 is used.
			int h2 = ((thumbRect.y+120)>(trackRect.y+trackRect.height)?(99-((thumbRect.y+120)-(trackRect.y+trackRect.height))):100);
			h = h<h2?h:h2;
			g2d.fillRect(104, y, 13,h );
			g2d.setColor(new Color(187,143,37));
			g2d.fillRect(105, y, 11,h);
			g2d.setColor(new Color(227,143,37));
			g2d.fillRect(106, y, 9,h);
			g2d.dispose();
			

	 }
	 
	 @Override
	 protected void calculateTrackRect() {	
	     // The x is fixed and does not depend on the slider width. The width copies
	     // thumbRect.width, which calculateThumbSize has already set from getThumbSize by the time
	     // the base geometry pass reaches this.
	     trackRect.x = 111;
	     trackRect.y = contentRect.y + trackBuffer;
	     trackRect.width = thumbRect.width;
	     // Keeps trackBuffer pixels free at the top and bottom of the content area.
	     trackRect.height = contentRect.height - (trackBuffer * 2);
	 }
	 
	 @Override
	 protected void calculateThumbLocation() 
	 {
		  // The base class sets the thumb's y from the slider value; only the x is overridden, so
		  // the thumb's left edge sits at x 0.
		  super.calculateThumbLocation();
		  thumbRect.x=0; 
	 }
	 
	 
	 @Override
	 protected void calculateLabelRect() {
	        // Left to right places the labels 3 px right of the tick strip; right to left places
	        // them flush against the strip's left edge.
	        if (slider.getComponentOrientation().isLeftToRight()) {
	            labelRect.x = tickRect.x + tickRect.width + 3;
	            labelRect.width = getWidthOfWidestLabel();
	        } else {
	            labelRect.width = getWidthOfWidestLabel();
	            labelRect.x = tickRect.x - labelRect.width;
	        }
	        // Stretched by trackBuffer at both ends so labels centered on the first and last
	        // values still fit.
	        labelRect.y = tickRect.y - trackBuffer;
	        labelRect.height = tickRect.height + (trackBuffer * 2);
	    }
	 
	 @Override
	   protected int getTickLength() {
	     // A fixed length, which calculateTickRect uses as the width of the tick strip.
	     return 20;
	   }
	 
	 
	 public void paintTicks(Graphics g) {
	    	 Rectangle tickBounds = tickRect;
             g.setColor(new Color(80,78,69));
	         // Only x is shifted, because yPositionForValue already returns slider coordinates, so
	         // the tick y values are used as they are.
	         g.translate(tickBounds.x, 0);
             int value = slider.getMinimum();
             int yPos=0;
      	
             if (slider.getMinorTickSpacing() > 0) {
            	 int offset =0;
                 if (!slider.getComponentOrientation().isLeftToRight()) {
                     // Right to left shifts the minor ticks by half the strip width, rounded up:
                     // 10 px for a 20 px strip.
                     offset = tickBounds.width - tickBounds.width / 2;
                     g.translate(offset, 0);
                 }
                 // minor ticks follow a repeating pattern of ten lengths
                 while (value <= slider.getMaximum()) {
                     // Each pass through the loop uses ten minor spacings. Away from the thumb,
                     // the start x of the ticks in a group runs 3, 4, 5, 6, 7, 8, 7, 6, 5, 4.
                     yPos = yPositionForValue(value);
                     paintMinorTickForVertSlider(g, tickBounds, yPos);
                     value += slider.getMinorTickSpacing();
                    
                     yPos = yPositionForValue(value);
                     paintMinorTickForVertSlider1(g, tickBounds, yPos);
                     value += slider.getMinorTickSpacing();
                     yPos = yPositionForValue(value);
                     paintMinorTickForVertSlider2(g, tickBounds, yPos);
                     value += slider.getMinorTickSpacing();
                     yPos = yPositionForValue(value);
                     paintMinorTickForVertSlider3(g, tickBounds, yPos);
                     value += slider.getMinorTickSpacing();
                     yPos = yPositionForValue(value);
                     paintMinorTickForVertSlider4(g, tickBounds, yPos);
                     value += slider.getMinorTickSpacing();
                     yPos = yPositionForValue(value);
                     paintMinorTickForVertSlider5(g, tickBounds, yPos);
                     value += slider.getMinorTickSpacing();
                     yPos = yPositionForValue(value);
                     paintMinorTickForVertSlider4(g, tickBounds, yPos);
                     value += slider.getMinorTickSpacing();
                     yPos = yPositionForValue(value);
                     paintMinorTickForVertSlider3(g, tickBounds, yPos);
                     value += slider.getMinorTickSpacing();
                     yPos = yPositionForValue(value);
                     paintMinorTickForVertSlider2(g, tickBounds, yPos);
                     value += slider.getMinorTickSpacing();
                     yPos = yPositionForValue(value);
                     paintMinorTickForVertSlider1(g, tickBounds, yPos);
                     value += slider.getMinorTickSpacing();
                 }
                 if (!slider.getComponentOrientation().isLeftToRight()) {
                     g.translate(-offset, 0);
                 }
             }

             if (slider.getMajorTickSpacing() > 0) {
                 value = slider.getMinimum();
                 
                 if (!slider.getComponentOrientation().isLeftToRight()) {                 
                     // Right to left nudges the major ticks 2 px to the right; the shift is undone
                     // after the loop.
                     g.translate(2, 0);
                 }
	             while (value <= slider.getMaximum()) {
	                  yPos = yPositionForValue(value);
	                  paintMajorTickForVertSlider(g, tickBounds, yPos);
	                  value += slider.getMajorTickSpacing();
	             }
	                
	             if (!slider.getComponentOrientation().isLeftToRight()) {                 
	            	 g.translate(-2, 0);
	             }
	         }
	        
	         // Undoes the horizontal shift, since g is the caller's object.
	         g.translate(-tickBounds.x, 0);
	 }

	    protected void paintMajorTickForVertSlider(Graphics g, Rectangle tickBounds, int yPos) {
	    	
	    	// A tick whose y lies strictly inside the thumb's vertical span starts 5 px further
	    	// left. Worked example: with thumbRect.y 40 and height 142, ticks with 40 < yPos < 182
	    	// get longer.
	    	if((thumbRect.y+thumbRect.height)>yPos && thumbRect.y<yPos)
	    	{
	    		g.drawLine(-7, yPos, tickBounds.width+2, yPos);
	    	}
	    	else
	    	g.drawLine(-2, yPos, tickBounds.width+2, yPos);
	 
	    }
	    
	    /**
	     * The minor tick variants differ only in their end points. Each starts 5 px further left
	     * inside the thumb's span, and all except variant 5 end 7 px short of the strip's right
	     * edge.
	     */
	    protected void paintMinorTickForVertSlider(Graphics g, Rectangle tickBounds, int yPos) {
	    	if((thumbRect.y+thumbRect.height)>yPos && thumbRect.y<yPos)
	    	{
	    		g.drawLine(-2, yPos, tickBounds.width-7, yPos);
	    	}

	    	else
	    	g.drawLine(3, yPos, tickBounds.width-7, yPos);
       
        }
	    
        protected void paintMinorTickForVertSlider1(Graphics g, Rectangle tickBounds, int yPos) {
	    	if((thumbRect.y+thumbRect.height)>yPos && thumbRect.y<yPos)
	    	{
	    		g.drawLine(-1, yPos, tickBounds.width-7, yPos);
	    	}

	    	else
	    	g.drawLine(4, yPos, tickBounds.width-7, yPos);
       
           }
	    
        protected void paintMinorTickForVertSlider2(Graphics g, Rectangle tickBounds, int yPos) {
	    	if((thumbRect.y+thumbRect.height)>yPos && thumbRect.y<yPos)
	    	{
	    		g.drawLine(0, yPos, tickBounds.width-7, yPos);
	    	}

	    	else
	    	g.drawLine(5, yPos, tickBounds.width-7, yPos);
          
           }
	    
        protected void paintMinorTickForVertSlider3(Graphics g, Rectangle tickBounds, int yPos) {
	    	if((thumbRect.y+thumbRect.height)>yPos && thumbRect.y<yPos)
	    	{
	    		g.drawLine(1, yPos, tickBounds.width-7, yPos);
	    	}

	    	else
	    	g.drawLine(6, yPos, tickBounds.width-7, yPos);
          
           }
	    
        protected void paintMinorTickForVertSlider4(Graphics g, Rectangle tickBounds, int yPos) {
	    	if((thumbRect.y+thumbRect.height)>yPos && thumbRect.y<yPos)
	    	{
	    		g.drawLine(2, yPos, tickBounds.width-7, yPos);
	    	}

	    	else
	    	g.drawLine(7, yPos, tickBounds.width-7, yPos);
       
           }
	    
        /**
         * Variant 5 ends 2 px past the strip, as the major ticks do, so the middle tick of each
         * group reaches furthest to the right.
         */
        protected void paintMinorTickForVertSlider5(Graphics g, Rectangle tickBounds, int yPos) {
	    	if((thumbRect.y+thumbRect.height)>yPos && thumbRect.y<yPos)
	    	{
	    		g.drawLine(3, yPos, tickBounds.width+2, yPos);
	    	}

	    	else
	    	g.drawLine(8, yPos, tickBounds.width+2, yPos);
          
           }
	    
	    
	    @Override
	    protected  void paintVerticalLabel(Graphics g, int value, Component label) 
	    {
	          // The label's y center comes from the value, and labelTop centers the label's
	          // preferred height on that point.
	          int labelCenter = yPositionForValue( value);
	          
	          int labelTop = labelCenter - label.getPreferredSize().height / 2;
	          
	          System.out.println(thumbRect.y+" "+thumbRect.height+" "+labelTop+" "+value);
		        Font font = label.getFont();
		       
		        
		        // Bold 12 pt is used when the label top lies strictly between 10 px below the
		        // thumb top and 20 px above the thumb bottom. With thumbRect.y 40 and height 142,
		        // labels with 50 < labelTop < 162 turn bold.
		        if((thumbRect.y+thumbRect.height-20)>labelTop && (thumbRect.y+10)<labelTop)
		        {
		        	label.setFont(new Font("Arial",Font.BOLD,12));
		        }
		        else
		        {
		        	label.setFont(new Font("Arial",Font.PLAIN,10));
		        }
		        
		        g.translate(0, labelTop);
		        label.paint(g);
		        // Restores the font after painting, so the label component keeps its own font for
		        // the next paint and for size queries.
		        label.setFont(font);
		        g.translate(0, -labelTop);
	    }

}
