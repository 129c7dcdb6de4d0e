/*
 * Supplies a shaped panel's clip area as a plain rectangle covering the whole component, and takes
 * the fill and both border colours from the theme factory.
 */
package fr.pelnenia.impact.core.swing.panel;

import fr.pelnenia.impact.core.swing.button.shape.DrawCache2BordersAdapter;
import fr.pelnenia.impact.core.theme.UiColorFactory;

import java.awt.Paint;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

public class JShapedPanelShape extends DrawCache2BordersAdapter {

   public JShapedPanelShape(JComponent component) {
      super(component);
   }

   /**
    * The rectangle spans the current width and height, so the clip mask covers the full panel.
    */
   @Override
   public Area createClipArea() {
      // clip area of the component
      return new Area(new Rectangle2D.Double(0, 0, getWidth(), getHeight()));
   }

   @Override
   public Paint createClipColor() {
      // set background color
      return UiColorFactory.PAINT_SHAPED_PANEL;
   }

   @Override
   public Paint createBorderColor1() {
      // set border color1 (first round)
      return UiColorFactory.BORDER1_SHAPED_PANEL;
   }

   @Override
   public Paint createBorderColor2() {
      // set border color2 (second round)
      return UiColorFactory.BORDER2_SHAPED_PANEL;
   }

}
