/*
 * Draws a sections-unit scale into a Graphics2D. draw picks the font, antialiasing, tick direction
 * and label baseline from yorient, then hands off to the linear or the regular drawer depending on
 * unit.isSectionLinear(). Each drawer fetches the section boundaries between min and max, reversed
 * when not direct, and places each boundary along drawingSize in proportion to its raw value.
 * Between each pair of neighbouring boundaries it picks a round graduation step with minor
 * subdivisions, and all ticks go into one GeneralPath that is stroked at the end. dy and base are
 * set by draw and read by both drawers, so draw must run first.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.LocalizationResourceManager;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.us.ibst.util.units.ISectionsUnit;
import fr.pelnenia.impact.imagerie.vue.common.scaleFactory.IDrawContext;
import fr.pelnenia.impact.util.ImpactUnitTools;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.text.Format;
import java.text.NumberFormat;

public class CaptureSectionsDrawContext implements IDrawContext {

   private final FontMetrics fm;
   private final double min;
   private final double max;
   private final double drawingSize;
   private final double drawingMargin;
   /**
    * Shared by all labels and reconfigured by getFormat on every call; the one-digit setup in the
    * constructor lasts only until the first getFormat call.
    */
   private final NumberFormat fmt = NumberFormat.getInstance();
   /**
    * dy is the minor tick length and base is the label baseline; both stay 0 until draw assigns
    * them.
    */
   private float dy;
   private float base;
   private final ISectionsUnit unit;
   private final boolean isDirect;


   /** 
    * @param sectionsUnit sections unit of the axis
    * @param fm font metrics to use for drawing the scale 
    * @param min min value for the axis
    * @param max max  value for the axis
    * @param drawingSize drawing size
    * @param drawingMargin size of the margin the scale is drawn in
    * @param isDirect whether the sections are drawn in their natural order
    */
   public CaptureSectionsDrawContext(ISectionsUnit sectionsUnit, FontMetrics fm, double min, double max, double drawingSize, double drawingMargin, boolean isDirect) {
      this.fm = fm;
      this.min = min;
      this.max = max;
      this.drawingSize = drawingSize;
      this.drawingMargin = drawingMargin;
      this.unit = sectionsUnit;
      this.isDirect = isDirect;
      fmt.setMinimumFractionDigits(1);
      fmt.setMaximumFractionDigits(1);
   }

   @Override
   public void draw(Graphics2D g, CoordContext ctx, AffineTransform tr, int yorient) {
      g.setFont(LocalizationResourceManager.getSingleton().getLangManager().getBundle().getFont(ICVFontBundle.EnumFontStyleProperty.Regular, 12));
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);
      // With drawingMargin 30, yorient 1 gives dy -5 and base -10, so ticks and labels sit on the
      // negative side. yorient -1 gives dy 5 and base 29. CaptureScaleGrObj passes -1 for
      // horizontal axes and 1 for vertical ones.
      if (yorient > 0) {
         dy= -(float)drawingMargin/6;
         base = 2*dy;
      } else {
         dy = (float)drawingMargin/6;
         base = (float)(drawingMargin-1);
      } 
      if(unit.isSectionLinear())
        drawLinearSectionsScale(g);
      else
        drawRegularSectionsScale(g);
   }

   private void drawLinearSectionsScale(Graphics2D g2d) {
      // Boundaries are ordered according to isDirect. With no boundaries nothing is drawn, not
      // even the baseline.
      double values [] = isDirect() ? unit.getRawSections(getMin(), getMax()) : reverse(unit.getRawSections(getMin(), getMax()));
      if (values.length == 0) return;
      g2d = (Graphics2D) g2d.create();

      GeneralPath path = new GeneralPath();
      path.moveTo(0f, 0f);
      String sOri = getFormat().format(unit.getDisplayed(values[0]));
      double xOri, xFin;
  
      xOri = 0;
      g2d.drawString(sOri, 0, getBase());
      path.lineTo(xOri, 0);
      path.lineTo(xOri, 2*getDy());
      path.moveTo(xOri, 0);
      String sFin = getFormat().format(unit.getDisplayed(values[values.length - 1]));
      xFin = getDrawingSize();
      // The end label is centred on xFin. It is drawn only if a further label width to its left
      // still clears the start label. Example: drawingSize 200 and end label width 20 give posFin
      // 190 and pos2Fin 170, so the label is drawn when the start label is narrower than 170.
      int posFin = (int)(xFin - getFontMetrics().stringWidth(sFin) / 2);
      int pos2Fin = posFin - getFontMetrics().stringWidth(sFin);
      if(pos2Fin > getFontMetrics().stringWidth(sOri))
        g2d.drawString(sFin, posFin, getBase());
      path.lineTo(xFin, 0);
      path.lineTo(xFin, getDy()*2);
      path.moveTo(xFin, 0);
      for(int i = 1; i < values.length; ++i) { 
        
        double vf = unit.getDisplayed(values[i]);
        sFin = getFormat().format(vf);
        // Raw boundaries [0, 50, 100] with drawingSize 200 put boundary 1 at 100 px. The first and
        // last raw values must differ, or this divides by zero.
        xFin = getDrawingSize() * ((values[i]-values[0]) / (values[values.length-1]-values[0]));
        posFin = (int)(xFin - getFontMetrics().stringWidth(sFin) / 2);
        pos2Fin = posFin - getFontMetrics().stringWidth(sFin);
        // The last boundary's tick and label were drawn before the loop, so here only its
        // graduation segment is processed.
        if(i < values.length-1) {
          if(pos2Fin > getFontMetrics().stringWidth(sOri))
            g2d.drawString(sFin, posFin, getBase());
          path.lineTo(xFin, 0);
          path.lineTo(xFin, getDy()*2);
          path.moveTo(xFin, 0);
        }
        double w = xFin - xOri;
        double v0 = unit.getDisplayed(values[i-1]);
        double dv = vf - v0;
        // pasmin is the smallest step in displayed units that keeps labels two label widths apart.
        // Example: w 100, dv 50, label width 20 gives 2*20*50/100 = 20. pascible (dv/5, here 10)
        // sets a floor that limits a segment to about five major steps.
        double pasmin = Math.abs(2*(Math.max(getFontMetrics().stringWidth(getFormat().format(v0)),getFontMetrics().stringWidth(getFormat().format(vf))))*dv/w);

        double pascible = dv / 5f;
        if(pasmin < pascible)
          pasmin = pascible;
        // calculer pas : puissance de 10, puis 1/5, 1/4 ou 1/2 de celle-ci si assez grand
        double dx = 1;
        // The two loops leave dx as a power of ten with dx/10 <= pasmin <= dx; the second loop
        // covers pasmin below 1. For pasmin 20, dx becomes 100.
        while (dx < pasmin) {
          dx *= 10;
        }
        while(dx/10 > pasmin)
          dx /= 10;
        // calculer le nombre de subdivisions
        
        double pas;
        int nbunits;
        // The code tries 1/5, 1/4 and then 1/2 of that power, keeping the first one larger than
        // pasmin. nbunits is the number of minor intervals per major step. For dx 100 and pasmin
        // 20, 100/5 = 20 fails and 100/4 = 25 passes, giving pas 25 with 5 subdivisions.
        if(dx/5 > pasmin) {
          dx /= 5;
          pas=dx;
          nbunits = 2;
        } else {
          if(dx/4 > pasmin) {
            dx /= 4;
            pas=dx;
            nbunits = 5;
          } else {
            if(dx/2 > pasmin) {
              dx /= 2;
              pas=dx;
              nbunits = 5;
            } else {
              pas=dx;
              nbunits = 10;
            }
          }
        }
        // pas est la taille d'une graduation en unite / crit
        int imin = (int)(Math.min(v0/pas, vf/pas)) - 1;
        int imax = (int)(Math.max(v0/pas, vf/pas)) + 1;
        
        // Maps a displayed value to a pixel as x = v*sx + tx, with v0 landing on xOri. For w 100
        // over values 0..50, sx is 2, so a major step is 50 px.
        double sx = w / (vf-v0);
        dx =  pas * sx;
        double tx = -v0 * sx + xOri;
        for (int k=imin; k<=imax; ++k) {
          double x = k * dx + tx;
          // The strict bounds skip the boundary positions, whose ticks are already drawn.
          if(x > xOri && x < xFin) {
            path.lineTo(x, 0);
            path.lineTo(x, getDy()*2);
            path.moveTo(x, 0);
            String s = getFormat().format(k * pas);
            int post2 = (int)(x - getFontMetrics().stringWidth(s) / 2);
            // The label is dropped if it comes within a label width of the segment start, or if it
            // reaches into the space kept for the end label.
            boolean ori =  xOri > post2-getFontMetrics().stringWidth(s);
            boolean fin = k > imin && pos2Fin < post2 + getFontMetrics().stringWidth(s);
            if(!ori && !fin)
              g2d.drawString(s, post2, getBase());
          }
          // Minor ticks are half the major length (dy against 2*dy). They start from each major
          // position, even one outside the segment, so the part before the first major is also
          // graduated.
          for(int j = 0; j < nbunits; ++j) {
            x += dx / nbunits;
            if(x > xOri && x < xFin) {
              path.lineTo(x, 0);
              path.lineTo(x, getDy());
              path.moveTo(x, 0);
            }
          }
            
        }

        // This boundary becomes the next segment's start, and its label becomes the one checked
        // for collisions.
        xOri = xFin;
        sOri = sFin;
      }
      // Runs the baseline out to the end of the axis.
      path.lineTo(getDrawingSize(), 0);
      g2d.draw(path);
      g2d.dispose();
   }

   /**
    * Same layout as the linear variant, but steps are computed in raw values and each label is
    * converted with getDisplayed. Labels are also placed with their right edge on the tick instead
    * of centred.
    */
   private void drawRegularSectionsScale(Graphics2D g2d) {
      double values [] = isDirect() ? unit.getRawSections(getMin(), getMax()) : reverse(unit.getRawSections(getMin(), getMax()));
      if (values.length == 0) return;
      g2d = (Graphics2D) g2d.create();

      GeneralPath path = new GeneralPath();
      path.moveTo(0f, 0f);
      String sOri = getFormat().format(unit.getDisplayed(values[0]));
      double xOri, xFin;
  
      xOri = 0;
      g2d.drawString(sOri, 0, getBase());
      path.lineTo(xOri, 0);
      path.lineTo(xOri, 2*getDy());
      path.moveTo(xOri, 0);
      String sFin = getFormat().format(unit.getDisplayed(values[values.length - 1]));
      xFin = getDrawingSize();
      int posFin = (int)(xFin - getFontMetrics().stringWidth(sFin));
      int pos2Fin = posFin - getFontMetrics().stringWidth(sFin);
      if(pos2Fin > getFontMetrics().stringWidth(sOri))
        g2d.drawString(sFin, posFin, getBase());
      path.lineTo(xFin, 0);
      path.lineTo(xFin, getDy()*2);
      path.moveTo(xFin, 0);
      for(int i = 1; i < values.length; ++i) { 
        
        double vf = unit.getDisplayed(values[i]);
        sFin = getFormat().format(vf);
        xFin = getDrawingSize() * ((values[i]-values[0]) / (values[values.length-1]-values[0]));
        posFin = (int)(xFin - getFontMetrics().stringWidth(sFin));
        pos2Fin = posFin - getFontMetrics().stringWidth(sFin);
        if(i < values.length-1) {
          if(pos2Fin > getFontMetrics().stringWidth(sOri))
            g2d.drawString(sFin, posFin, getBase());
          path.lineTo(xFin, 0);
          path.lineTo(xFin, getDy()*2);
          path.moveTo(xFin, 0);
        }
        double w = xFin - xOri;
        double v0 = unit.getDisplayed(values[i-1]);
        double t0 = values[i-1];
        double tf = values[i];
        double dt = values[i] - values[i-1];
        // Here pasmin is in raw units: twice the widest label in pixels times dt/w.
        double pasmin = Math.abs(2.*(Math.max(getFontMetrics().stringWidth(getFormat().format(v0)),getFontMetrics().stringWidth(getFormat().format(vf))))*dt/w);

        double pascible = dt / 5f;
        if(pasmin < pascible)
          pasmin = pascible;
        // calculer pas : puissance de 10, puis 1/5, 1/4 ou 1/2 de celle-ci si assez grand
        double dx = 1;
        while (dx < pasmin) {
          dx *= 10;
        }
        while(dx/10 > pasmin)
          dx /= 10;
        // calculer le nombre de subdivisions
        
        double pas;
        int nbunits;
        if(dx/5 > pasmin) {
          dx /= 5;
          pas=dx;
          nbunits = 2;
        } else {
          if(dx/4 > pasmin) {
            dx /= 4;
            pas=dx;
            nbunits = 5;
          } else {
            if(dx/2 > pasmin) {
              dx /= 2;
              pas=dx;
              nbunits = 5;
            } else {
              pas=dx;
              nbunits = 10;
            }
          }
        }
        // pas est la taille d'une graduation en unite / time
        int imin = (int)(Math.min(t0/pas, tf/pas)) - 1;
        int imax = (int)(Math.max(t0/pas, tf/pas)) + 1;
        double sx = w / dt;
        dx =  pas * sx;
        double tx = -t0 * sx + xOri;
        for (int k=imin; k<=imax; ++k) {
          double x = k * dx + tx;
          if(x > xOri && x < xFin) {
            path.lineTo(x, 0);
            path.lineTo(x, getDy()*2);
            path.moveTo(x, 0);
            // The label shows the displayed value of the raw step position k*pas.
            String s = getFormat().format(unit.getDisplayed(k * pas));
            int post2 = (int)(x - getFontMetrics().stringWidth(s));
            boolean ori =  xOri > post2-getFontMetrics().stringWidth(s);
            boolean fin = k > imin && pos2Fin < post2 + getFontMetrics().stringWidth(s);
            if(!ori && !fin)
              g2d.drawString(s, post2, getBase());
          }
          for(int j = 0; j < nbunits; ++j) {
            x += dx / nbunits;
            if(x > xOri && x < xFin) {
              path.lineTo(x, 0);
              path.lineTo(x, getDy());
              path.moveTo(x, 0);
            }
          }
            
        }

        xOri = xFin;
        sOri = sFin;
      }
      path.lineTo(getDrawingSize(), 0);
      g2d.draw(path);
      g2d.dispose();
   }

   public float getDy() {
      return dy;
   }

   public float getBase() {
      return base;
   }

   public double getMin() {
      return min;
   }

   public double getMax() {
      return max;
   }
   
   public boolean isDirect(){
      return isDirect;
   }

   /**
    * Uses two fraction digits when inches are in use and one otherwise. The setting is reapplied
    * to the shared fmt on every call, so a change of unit system affects the very next label.
    */
   public Format getFormat() {
      if (ImpactUnitTools.get().useInch()) {
         fmt.setMinimumFractionDigits(2);
         fmt.setMaximumFractionDigits(2);
      } else {
         fmt.setMinimumFractionDigits(1);
         fmt.setMaximumFractionDigits(1);
      }
      return fmt;
   }

   public FontMetrics getFontMetrics(){
      return fm;
   }

   public double getDrawingSize() {
      return drawingSize;
   }

   /**
    * Returns a new array in reverse order and leaves the input unchanged.
    */
   private double[] reverse(double[] array) {
      int length = array.length;
      double[] reverse = new double[length];
      for (int i = 0; i < length; i++) {
         reverse[length - i - 1] = array[i];
      }
      return reverse;
   }
}
