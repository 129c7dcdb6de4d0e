/*
 * Paints a cached arrow-shaped background and shows a date label above an hour label in front of
 * it. The first paint after any resize builds an image at the current size, and later paints reuse
 * it. The shape is a rectangle whose right end tapers to a point. It is filled twice, first in a
 * border colour shifted 2 px right, then with a vertical gradient. setBounds clears the cache and
 * sets a right inset, so the centred labels stay left of the point.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.theme.UiColorFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class LocalisationComponent extends JComponent {

	/**
	 * Cached background; null means it must be rebuilt at the current size on the next paint.
	 */
	private BufferedImage	backgroundImage
							;
	/**
	 * Equal to sqrt(2)/4, about 0.354; multiplied by the height, it gives how far before the tip
	 * the arrow head begins.
	 */
	private final double 	cos45S2 = Math.sqrt(2) / 4;
	private final Font      dateFont = new Font("EurostileT", Font.PLAIN, 11);
	private final int       e1 = 1
			,				e2 = 1
			,				e3 = 2
			;
	private final Font      hourFont = new Font("Eurostile", Font.PLAIN, 26);
	private JLabel 			lblDate
							;
	private JLabel 			lblHeure;
	
	/**
	 * The date label takes only its preferred height at the top, and the hour label fills the
	 * rest.
	 */
	public LocalisationComponent() {
		setLayout(new BorderLayout());
		add(getLblDate(), BorderLayout.NORTH);
		add(getLblHeure(), BorderLayout.CENTER);
	}
	
	/**
	 * Builds lazily, so the image matches the size the component has when it is painted.
	 */
	private BufferedImage getBackgroundImage() {
		if(backgroundImage == null) {
			initBackgroundImage();
		}
		return backgroundImage;
	}

	//=========== Accesseurs ===================
	
	public JLabel getLblDate() {
		if(lblDate == null) {
			lblDate = new JLabel();
			lblDate.setFont(dateFont);
			lblDate.setHorizontalAlignment(SwingConstants.CENTER);
			lblDate.setVerticalAlignment(SwingConstants.CENTER);
			lblDate.setForeground(Color.WHITE);
		}
		return lblDate;
	}

	public JLabel getLblHeure() {
		if(lblHeure == null) {
			lblHeure = new JLabel();
			lblHeure.setFont(hourFont);
			lblHeure.setForeground(Color.WHITE);
			lblHeure.setHorizontalAlignment(SwingConstants.CENTER);
			lblHeure.setVerticalAlignment(SwingConstants.CENTER);
		}
		return lblHeure;
	}
	
	/**
	 * BufferedImage rejects a zero width or height, so the component needs a positive size before
	 * its first paint.
	 */
	private void initBackgroundImage() {
		
		
		//******** Variables de la méthode **********

		backgroundImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D	g2d = backgroundImage.createGraphics()
					;
        Polygon     p = new Polygon()
        		;
        		
		//******** Processus principal **********
		
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // For width 200 and height 40, the points are (0,0), (183,0), the tip (198,20), (183,40)
        // and (0,40).
        p.addPoint(0, 0);
        p.addPoint((int) (getWidth() - getHeight() * cos45S2 - 2), 0);
        p.addPoint(getWidth() - 2, getHeight() / 2);
        p.addPoint((int)(getWidth() - getHeight() * cos45S2 - 2), getHeight());
        p.addPoint(0, getHeight());
        // The border copy is drawn 2 px to the right, and the gradient fill at the origin then
        // covers it except a 2 px strip along the slanted right edges.
        g2d.translate(2, 0);
        g2d.setColor(UiColorFactory.BORDER_BUTTON_NAVIGATION_UNIQUE_SELECTED);
		g2d.fill(p);
		g2d.translate(-2, 0);
		// The top half (fraction 0 to 0.5) is solid first colour, and it then blends to the second
		// colour at the bottom.
		float[] dist = { 0.5f, 1.0f };
         Color[] colors = { 	UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_1
							,	UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_2
				};
         LinearGradientPaint paint = new LinearGradientPaint(0.0f, 0.0f, 0, getHeight(), dist, colors);
		g2d.setPaint(paint);
		g2d.fill(p);
		// Releases the graphics context; the finished image stays in the cache.
		g2d.dispose();
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The image is fully built in memory, so no image observer is needed.
		g.drawImage(getBackgroundImage(), 0, 0, null);
	}
	
	@Override
	public void setBounds(int x, int y, int width, int height) {
		// Drops the cache so the next paint redraws the shape at the new size.
		backgroundImage = null;
		// The right inset equals the arrow head depth plus 2: for width 200 and height 40 it is
		// 200 - 183 = 17, which keeps text left of the slant.
		setBorder(new EmptyBorder(10, 0, 0, width - (int) (width - height * cos45S2 - 2)));
		super.setBounds(x, y, width, height);
	}
	
}
