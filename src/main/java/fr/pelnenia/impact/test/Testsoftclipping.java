/*
 * Clips a panel's children to an anti-aliased oval. The panel paints its children into an
 * offscreen translucent image that first holds only a white oval, so child pixels survive only
 * inside that oval, and the image is then drawn onto the real graphics. main builds, on the event
 * thread, a frame with a red content pane holding one such 300 by 300 panel with five buttons in a
 * BorderLayout.
 */
package fr.pelnenia.impact.test;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class Testsoftclipping {

	public static void main(String[] args) {
		Runnable run = new Runnable()
		{
			public void run()
			{
				final JFrame jf = new JFrame();
				JPanel cp = new JPanel();
				jf.setContentPane(cp);
				cp.setLayout(new FlowLayout());
				cp.setBackground(Color.red);
				
				JPanel jp = new JPanel() 
				{
					// Returning false makes Swing paint what lies behind the panel, so the red
					// content pane shows around the oval instead of a panel background.
					public boolean isOpaque()
					{
						return false;
					}
					
					public Dimension getPreferredSize()
					{
						return new Dimension(300,300);
					}
					
					@Override
					protected void paintChildren(Graphics graphics)
					{
				        // Create an image that contains the translucent clip
						Graphics2D g = (Graphics2D)graphics;
				        final int width = getWidth();
				        final int height = getHeight();
				        final GraphicsConfiguration gc =
				            g.getDeviceConfiguration();
				        final BufferedImage img =
				            gc.createCompatibleImage(width, height,
				                Transparency.TRANSLUCENT);

				        final Graphics2D g2 = img.createGraphics();
				        // Clear sets every pixel to fully transparent, so everything outside the
				        // oval has zero alpha before the children are drawn.
				        g2.setComposite(AlphaComposite.Clear);
				        g2.fillRect(0, 0, width, height);
				        // Src writes the oval's pixels, alpha included, without blending, so the
				        // anti-aliased edge keeps its partial alpha as the soft mask border.
				        g2.setComposite(AlphaComposite.Src);
				        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				            RenderingHints.VALUE_ANTIALIAS_ON);
				        g2.setColor(Color.WHITE);
				        g2.fillOval(width / 4, height / 4, width / 2, height / 2);
				        
				        // SrcAtop gives each child pixel the alpha already in the image: full
				        // inside the oval, partial on its edge, zero outside. Children therefore
				        // appear only within the soft-edged oval.
				        g2.setComposite(AlphaComposite.SrcAtop);
				        super.paintChildren(g2);
				        
				        g2.dispose();
				        // The whole clipped result is composited at the panel's origin in one
				        // draw; no image observer is needed for an in-memory BufferedImage.
				        g.drawImage(img, 0, 0, null);
					}
					
				};
				
				cp.add(jp);
				
				jp.setLayout(new BorderLayout());
				JButton jb1 = new JButton("toto");
				JButton jb2 = new JButton("tata");
				JButton jb3 = new JButton("titi");
				JButton jb4 = new JButton("toto");
				JButton jb5 = new JButton("tata");
				
				jb1.setOpaque(false);
				jb2.setOpaque(false);
				jb3.setOpaque(false);
				jb4.setOpaque(false);
				
				jp.add(jb1, BorderLayout.EAST);
				jp.add(jb2, BorderLayout.SOUTH);
				jp.add(jb3, BorderLayout.NORTH);
				jp.add(jb4, BorderLayout.WEST);
				jp.add(jb5, BorderLayout.CENTER);
				
				jf.setSize(400, 400);
				jf.setVisible(true);
			}
		};
		
		// Swing components are built and shown on the event dispatch thread by queuing this
		// Runnable rather than running it on the main thread.
		SwingUtilities.invokeLater(run);

	}

}
