/*
 * Paints a panel clipped to a shape from a lazily created DrawCache2Borders, with up to two
 * outline borders drawn on top. paint renders the background and children into an offscreen image
 * and keeps only the pixels inside the clip area. It then draws that image and the borders.
 * Offscreen and disabled-layer images are cached per size; setBounds drops them and resets the
 * drawable when the size changes. With summaryEnabled off, the result gets a translucent grey
 * overlay and is drawn at 95% opacity.
 */
package fr.pelnenia.impact.core.swing.panel;

import fr.pelnenia.impact.core.swing.button.shape.DrawCache2Borders;
import fr.pelnenia.impact.core.swing.button.shape.IGetDrawing;
import fr.pelnenia.impact.core.swing.button.shape.IResetable;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public abstract class JShapedPanel extends JPanel implements IResetable, IGetDrawing<DrawCache2Borders> {

   private DrawCache2Borders drawable;
   /**
    * Used for all four insets of the EmptyBorder set in the constructor; field initialisation runs
    * first, so the insets are 2.
    */
   protected int borderBiggestSize = 2;
   private BufferedImage disableLayerImage;
   private BufferedImage paintImage;
   private BufferedImage paintSubImage;
   private boolean summaryEnabled = true;
   @Override
   protected void paintBorder(Graphics g) {
      borderPaint(g);
   }

   public JShapedPanel() {
      setBorder(new EmptyBorder(borderBiggestSize, borderBiggestSize, borderBiggestSize, borderBiggestSize));
   }

   public DrawCache2Borders getDrawable() {
      // Created once through getDrawing and cached; reset() resets this instance rather than
      // replacing it.
      if (drawable == null) {
         drawable = getDrawing();
      }
      return drawable;
   }

   /**
    * Paint the panel and its children into an offscreen image clipped to the
    * drawable's clip area, then paint the border.
    *
    * {@inheritDoc}
    */
   @Override
   public void paint(Graphics g) {
      int width = getWidth();
      int height = getHeight();
      Graphics2D g2d = (Graphics2D) g.create();
      if (!summaryEnabled) {
         g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.95f));
      }
      GraphicsConfiguration gc = g2d.getDeviceConfiguration();
      // Cached across paints, at the size of the first paint after a resize.
      if (paintImage == null) {
         paintImage = gc.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
      }
      Graphics2D imgG2D = paintImage.createGraphics();
      // Clearing, then an opaque white fill of the clip area, builds the shape mask; SrcAtop then
      // keeps later drawing only where the mask has pixels.
      imgG2D.setComposite(AlphaComposite.Clear);
      imgG2D.fillRect(0, 0, width, height);
      imgG2D.setComposite(AlphaComposite.Src);
      imgG2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      imgG2D.setColor(Color.WHITE);
      imgG2D.fill(getDrawable().getClipArea());
      imgG2D.setComposite(AlphaComposite.SrcAtop);
      if (paintSubImage == null) {
         paintSubImage = gc.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
      }
      Graphics subImageG2D = paintSubImage.createGraphics();
      // Background and children go into a separate image so the whole result can be masked in one
      // drawImage.
      paintComponent(subImageG2D);
      paintChildren(subImageG2D);
      subImageG2D.dispose();
      imgG2D.drawImage(paintSubImage, 0, 0, null);

      if (!summaryEnabled) {
         // The grey overlay is also masked by SrcAtop.
         imgG2D.drawImage(getDisableLayerImage(), 0, 0, null);
      }
      imgG2D.dispose();
      g2d.drawImage(paintImage, 0, 0, null);
      // The border is drawn outside the mask, so outlines are not clipped to the shape.
      paintBorder(g2d);
      g2d.dispose();
   }

   public BufferedImage getDisableLayerImage() {
      if (disableLayerImage == null) {
         // Sized at the current width and height; setBounds drops it on resize.
         disableLayerImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
         Graphics2D g2d = disableLayerImage.createGraphics();
         g2d.setColor(new Color(200, 200, 200, 100));
         g2d.fillRect(0, 0, getWidth(), getHeight());
         g2d.dispose();
      }
      return disableLayerImage;
   }

   @Override
   protected final void paintComponent(Graphics g) {
      // Only an opaque panel fills its clip area with the drawable's clip colour; a non-opaque one
      // shows just its children inside the mask.
      if (isOpaque()) {
         Graphics2D g2d = (Graphics2D) g.create();
         g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
         g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
         // fond du panel de base
         g2d.setPaint(getDrawable().getClipColor());
         g2d.fill(getDrawable().getClipArea());
         g2d.dispose();
      }
   }

   private void borderPaint(Graphics g) {
      Graphics2D g2d = (Graphics2D) g.create();
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

      // Stops at the first missing border area, so the second border is drawn only when the first
      // exists.
      if (getDrawable().getBorderArea1() == null) {
         g2d.dispose();
         return;
      }
      g2d.setPaint(getDrawable().getBorderColor1());
      g2d.draw(getDrawable().getBorderArea1());

      if (getDrawable().getBorderArea2() == null) {
         g2d.dispose();
         return;
      }
      g2d.setPaint(getDrawable().getBorderColor2());
      g2d.draw(getDrawable().getBorderArea2());

      g2d.dispose();
   }

   @Override
   public void setBounds(int x, int y, int width, int height) {
      // Only a size change invalidates the caches; a pure move keeps them.
      if (width != getBounds().width || height != getBounds().height) {
         reset();
         paintImage = null;
         paintSubImage = null;
         disableLayerImage = null;
      }
      super.setBounds(x, y, width, height);
   }

   @Override
   public void reset() {
      if (getDrawable() != null) {
         getDrawable().reset();
      }
      repaint();
   }

   public boolean isSummaryEnabled() {
      return summaryEnabled;
   }

   public void setSummaryEnabled(boolean summaryEnabled) {
      this.summaryEnabled = summaryEnabled;
      repaint();
   }

}
