/*
 * Draws a slider thumb onto any Graphics it is given, in its own pixel coordinates from 0,0, and
 * reports the size of that drawing. The constructor builds the shape field once as the union of a
 * body rectangle, half-ellipse caps above and below it and a left half-disc. That shape serves
 * only to compute the bounds returned by getSize and getRectangle. draw paints in a fixed order:
 * container, value window, three labeled boxes, then the two button quarters, so later parts cover
 * earlier ones. Each part draws on its own copies of g, so colors, fonts and translations do not
 * carry over to the caller.
 */
package fr.pelnenia.impact.test.testslider;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JSlider;

public class Thumb{

	/**
	 * Outline of the container together with its left half-disc, kept only for its bounds.
	 */
	private final Area shape = new Area();

	public Thumb() {
		Area rec = new Area(new Rectangle2D.Double(38, 13, 112,116));
		shape.add(rec);

		// Upper half of a 112 by 26 ellipse, rounding the top of the body from y 0 to 13; the
		// bottom arc does the same from y 129 to 142.
		Area top = new Area(new Arc2D.Double(38, 0, 112,26, 0, 180, Arc2D.PIE));
		shape.add(top);
		Area bottom = new Area(new Arc2D.Double(38, 116, 112,26, 180, 180, Arc2D.PIE));
		shape.add(bottom);
		// Left half of a 76 px disc spanning x 0 to 38, which meets the body's left edge at x 38.
		Area bouton=new Area(new Arc2D.Double(0, 34, 76,76, 90, 180, Arc2D.PIE));
		shape.add(bouton);

	}

	public Dimension getSize() {
		Rectangle rec = getRectangle();
		// Only the width and height are kept; here the bounds start at 0,0, so the size matches
		// the drawn extent of about 150 by 142.
		return new Dimension(rec.getSize());
	}
	public Rectangle getRectangle() {
		return shape.getBounds();
	}

	public void draw(Graphics g, JSlider s) {  

		// Order matters: each step paints over the earlier ones, so the boxes and buttons stay on
		// top of the container.
		paintContainer(g,s);
		paintZoom(g,s);
		paintUnite1(g,s);
		paintUnite01(g,s);
		paintUnite001(g,s);
		paintButtonPlus(g,s);
		paintButtonMoins(g,s);
	}


	private void paintButtonPlus(Graphics g, JSlider s){
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.translate(0, 0);
		
		Color c1 = new Color(65,65,65);
		Color c2 = new Color(37,37,37);
		// Cyclic gradient along the diagonal from 12,42 to 37,68, repeating beyond those points.
		Paint grad = new GradientPaint(12, 42, c1, 37, 68, c2,true);
		g2d.setPaint(grad);
		
		// Fills the upper-left quarter of the same 76 px disc the container fills, moved 1 px
		// right so a sliver of the container's disc stays visible on the left.
		g2d.fillArc(1, 34, 76,76, 90, 90);
		
		
		
		g2d.setColor(Color.WHITE);
		g2d.setFont(new Font("Arial", Font.PLAIN,18));
		g2d.drawString("+",20,65);
		
		g2d.dispose();
	}

	
	private void paintButtonMoins(Graphics g, JSlider s){
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.translate(0, 0);
		
		Color c1 = new Color(48,48,48);
		Color c2 = new Color(17,17,17);
		Paint grad = new GradientPaint(2, 70, c1, 37, 110, c2,true);
		g2d.setPaint(grad);
		
		// Fills the lower-left quarter, from 180 to 270 degrees, the counterpart of the quarter
		// paintButtonPlus fills.
		g2d.fillArc(1, 34, 76,76, 180, 90);
		
		
		
		g2d.setColor(Color.WHITE);
		g2d.setFont(new Font("Arial", Font.PLAIN,18));
		g2d.drawString("-",23,90);
		
		g2d.dispose();
	}

	
	
	private void paintUnite1(Graphics g, JSlider s){
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setColor(new Color(242,242,239));
		// A 31 by 31 box at x 47 inside the frame that paintContainer fills at 45,18; the text is
		// drawn over it on a separate copy.
		Area adeb = new Area(new Rectangle2D.Double(47,20,31,31));
		Area area = new Area();
		area.add(adeb);
		g2d.fill(area);
		g2d.dispose();
		
		
		g2d  = (Graphics2D) g.create();
		g2d.setColor(Color.BLACK);
		g2d.setFont(new Font("Arial", Font.BOLD,12));
		g2d.drawString("1",58,40);
		g2d.dispose();
	}

	
	private void paintUnite01(Graphics g, JSlider s){
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setColor(new Color(242,242,239));

		// The boxes stack at y 20, 53 and 88, leaving 2 px gaps through which the frame behind
		// them shows.
		Area adeb = new Area(new Rectangle2D.Double(47,53,31,33));
		Area area = new Area();
		area.add(adeb);
		g2d.fill(area);
		g2d.dispose();
		
		
		
		g2d  = (Graphics2D) g.create();
		g2d.setColor(Color.BLACK);
		g2d.setFont(new Font("Arial", Font.BOLD,12));
		g2d.drawString("0.1",55,75);
		g2d.dispose();
	}

	
	private void paintUnite001(Graphics g, JSlider s){
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setColor(new Color(242,242,239));
		
		Area adeb = new Area(new Rectangle2D.Double(47,88,31,31));
		Area area = new Area();
		area.add(adeb);
		g2d.fill(area);
		g2d.dispose();
		
		g2d  = (Graphics2D) g.create();
		g2d.setColor(Color.BLACK);
		g2d.setFont(new Font("Arial", Font.BOLD,12));
		g2d.drawString("0.01",51,106);
		g2d.dispose();
	}


	private void paintContainer(Graphics g,JSlider s){
		Area area = new Area();

		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setColor(new Color(151,158,159));
		Area rec = new Area(new Rectangle2D.Double(38, 13, 112,116));

		// Removing this rectangle from the body leaves an opening, so whatever the slider painted
		// earlier at thumb x 87 to 141 stays visible.
		Area zoom= new Area(new Rectangle2D.Double(87, 20, 54,100));


		area.add(rec);


		area.subtract(zoom);

		Area top = new Area(new Arc2D.Double(38, 0, 112,26, 0, 180, Arc2D.PIE));
		area.add(top);
		Area bottom = new Area(new Arc2D.Double(38, 116, 112,26, 180, 180, Arc2D.PIE));
		area.add(bottom);
		g2d.fill(area);
		g2d.dispose();

		g2d = (Graphics2D) g.create();
		g2d.setColor(new Color(38,80,119));
		Area border = new Area(new RoundRectangle2D.Double(45,18,35,103, 2, 2));
		area = new Area();
		area.add(border);

		g2d.fill(area);
		g2d.dispose();


		g2d = (Graphics2D) g.create();
		g2d.setColor(new Color(87,89,90));
		Area borderzoom = new Area(new RoundRectangle2D.Double(85,18,58,104, 2, 2));
		area = new Area();
		area.add(borderzoom);
		// Removing the window from the rounded rectangle leaves a frame 2 px wide on each side of
		// it.
		area.subtract(zoom);



		g2d.fill(area);
		g2d.dispose();




		g2d = (Graphics2D) g.create();

		Color c1 = new Color(110,115,117);
		Color c2 = new Color(169,176,177);

		g2d.setColor(c1);
		// Pairs of lines in two shades, one pixel apart, near the top and bottom of the outline.
		g2d.drawLine(81, 5, 107, 5);
		g2d.drawLine(67, 9, 121, 9);
		g2d.drawLine(55, 13, 133, 13);
		g2d.drawLine(55, 127, 133, 127);
		g2d.drawLine(67, 131, 121, 131);
		g2d.drawLine(81, 135, 107, 135);

		g2d.setColor(c2);
		g2d.drawLine(81, 6, 107, 6);
		g2d.drawLine(67, 10, 121, 10);
		g2d.drawLine(55, 14, 133, 14);
		g2d.drawLine(55, 128, 133, 128);
		g2d.drawLine(67, 132, 121, 132);
		g2d.drawLine(81, 136, 107, 136);


		g2d.setColor(new Color(68,70,70));

		g2d.drawLine(38, 16, 38, 126);
		g2d.drawLine(37, 18, 37, 124);

		// Fills the whole left half-disc here; the two button quarters painted later cover nearly
		// all of it.
		g2d.fillArc(0, 34, 76,76, 90, 180);

		g2d.dispose();

	}

	private void paintZoom(Graphics g,JSlider s){
		Area area = new Area();
		Graphics2D g2d = (Graphics2D) g.create();

		g2d.dispose();

		g2d = (Graphics2D) g.create();
		g2d.setColor(Color.BLACK);

		area = new Area();

		// Removing the 20 px left part leaves a 37 px bar from x 105 and a 1 px line beneath the
		// removed part, because rec2 is 1 px shorter than rec3.
		Area rec3 = new Area(new Rectangle2D.Double(85, 60, 57,11));

		Area rec2 = new Area(new Rectangle2D.Double(85, 60, 20,10));

		area.add(rec3);
		area.subtract(rec2);

		g2d.fill(area);
		g2d.dispose();

		g2d = (Graphics2D) g.create();
		g2d.setColor(Color.BLACK);
		g2d.translate(85, 70);
		// Draws a triangle pointing right, with its base at x 85 from y 60 to 80 and its tip at
		// 95,70.
		int[] xpoints = { 0, 10, 0 };
		int[] ypoints = { -10, 0, 10};

		g2d.fillPolygon(xpoints, ypoints, 3);

		// Uses a fresh copy so the text is not shifted by the triangle's translation.
		g2d = (Graphics2D) g.create();
		g2d.setColor(Color.WHITE);
		// The slider value is read on every paint, so the number changes whenever the slider
		// repaints.
		g2d.drawString(""+s.getValue(),106,70);

		g2d.dispose();



	}

}
