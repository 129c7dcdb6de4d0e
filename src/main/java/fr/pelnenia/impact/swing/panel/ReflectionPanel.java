/*
 * Paints the children above a bottom strip and fills that strip with a flipped, fading copy of the
 * content. The strip image is built on first paint at 20% of the current height. A bottom
 * EmptyBorder of the same height keeps the layout out of the strip. Adding a child drops the image
 * so that the next paint rebuilds it; resizing alone does not.
 */
package fr.pelnenia.impact.swing.panel;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class ReflectionPanel extends JPanel {
  private BufferedImage reflectionImage;
  private final float reflectionHeight = 0.2f;

  public ReflectionPanel() {
    super();
    addContainerListener(new ComponentWatcher());
  }

  private void initReflectionImage() {
    reflectionImage = new BufferedImage(getWidth(), //
        (int) (getHeight() * reflectionHeight), //
        BufferedImage.TYPE_INT_ARGB);

    final Graphics2D g2d = reflectionImage.createGraphics();

    final GradientPaint mask = new GradientPaint(0, 0, //
        new Color(255, 255, 255, 100), //
        0, reflectionImage.getHeight() / 2, new Color(255, 255, 255, 0));

    Graphics2D g2d2 = (Graphics2D) g2d.create();
    // Flip and shift so that content row y lands at image row (height - bottom inset) - y. With a
    // height of 300 and no inset, row 299 maps to 1 and row 240 maps to 60.
    g2d2.scale(1, -1);
    g2d2.translate(0, -(getHeight() - getInsets().bottom));
    super.paint(g2d2);
    g2d2.dispose();

    g2d.setPaint(mask);
    // DstIn keeps the mirror only as far as the mask is opaque: about 39% at the top, fading to
    // nothing at half the strip height and below.
    g2d.setComposite(AlphaComposite.DstIn);
    g2d.fillRect(0, 0, reflectionImage.getWidth(), reflectionImage.getHeight());

    g2d.dispose();
    setBorder(new EmptyBorder(0, 0, reflectionImage.getHeight(), 0));
  }

  @Override
  public void paint(Graphics g) {
    if (reflectionImage == null) {
      initReflectionImage();
    }
    // The content is clipped above the reflection strip on a copy, leaving the original clip so the
    // image can be drawn beneath it.
    final Graphics gContent = g.create();
    gContent.clipRect(0, 0, getWidth(), getHeight() - reflectionImage.getHeight());
    super.paint(gContent);
    gContent.dispose();

    g.drawImage(reflectionImage, 0, getHeight() - reflectionImage.getHeight(), null);
  }

  private class ComponentWatcher extends ContainerAdapter {
    @Override
    public void componentAdded(ContainerEvent ce) {
      reflectionImage = null;
      repaint();
    }
  }
}
