/*
 * Holds the display settings of a motion trajectory: one color per axis, a translucent surface
 * color and an axis thickness. Every public constructor delegates to the private one and fills in
 * defaults of red, green, yellow surface at 0.2 opacity and thickness 3. The surface RGB and
 * opacity are kept together in one V3DColorRGBA, so the getters split it and each setter rebuilds
 * it. Each setter fires a property change only when its value differs, and all three color setters
 * fire under the same event name.
 */
package fr.pelnenia.impact.v3d.properties;

import fr.pelnenia.v3d.base.properties.AV3DProperties;
import fr.pelnenia.v3d.util.V3DColorRGB;
import fr.pelnenia.v3d.util.V3DColorRGBA;

public class V3DTrajectoryProperties extends AV3DProperties {

   private V3DColorRGB firstAxisColor;
   private V3DColorRGB secondAxisColor;
   /**
    * Single source for both getSurfaceColor and getSurfaceOpacity; it is replaced, not mutated,
    * whenever either part changes.
    */
   private V3DColorRGBA surfaceColor;
   private int axisThickness;

   public V3DTrajectoryProperties() {
      this(V3DColorRGB.RED,
           V3DColorRGB.GREEN,
           new V3DColorRGBA(V3DColorRGB.YELLOW, 0.2),
           3);
   }

   public V3DTrajectoryProperties(V3DColorRGB firstAxisColor, V3DColorRGB secondAxisColor) {
      this(firstAxisColor,
           secondAxisColor,
           new V3DColorRGBA(V3DColorRGB.YELLOW, 0.2),
           3);
   }

   public V3DTrajectoryProperties(V3DColorRGB firstAxisColor, V3DColorRGB secondAxisColor, V3DColorRGB surfaceColor) {
      this(firstAxisColor,
          secondAxisColor,
          new V3DColorRGBA(surfaceColor, 0.2),
          3);
   }

   public V3DTrajectoryProperties(V3DColorRGB firstAxisColor, V3DColorRGB secondAxisColor, V3DColorRGB surfaceColor, double surfaceOpacity) {
      this(firstAxisColor,
          secondAxisColor,
          new V3DColorRGBA(surfaceColor, surfaceOpacity),
          3);
   }

   public V3DTrajectoryProperties(V3DColorRGB firstAxisColor, V3DColorRGB secondAxisColor, int axisthickness) {
      this(firstAxisColor,
          secondAxisColor,
          new V3DColorRGBA(V3DColorRGB.YELLOW, 0.2),
          axisthickness);
   }

   /**
    * With an int last argument this overload is picked over the double-opacity one, so (c1, c2,
    * c3, 1) gives thickness 1 at opacity 0.2, while (c1, c2, c3, 1.0) gives opacity 1.0 at
    * thickness 3.
    */
   public V3DTrajectoryProperties(V3DColorRGB firstAxisColor, V3DColorRGB secondAxisColor, V3DColorRGB surfaceColor, int axisthickness) {
      this(firstAxisColor,
          secondAxisColor,
          new V3DColorRGBA(surfaceColor, 0.2),
          axisthickness);
   }

   public V3DTrajectoryProperties(V3DColorRGB firstAxisColor, V3DColorRGB secondAxisColor, V3DColorRGB surfaceColor, double surfaceOpacity, int axisthickness) {
      this(firstAxisColor,
          secondAxisColor,
          new V3DColorRGBA(surfaceColor, surfaceOpacity),
          axisthickness);
   }

   /**
    * Only constructor that assigns the fields; the public overloads wrap their surface RGB and
    * opacity into the V3DColorRGBA passed here.
    */
   private V3DTrajectoryProperties(V3DColorRGB firstAxisColor, V3DColorRGB secondAxisColor, V3DColorRGBA surfaceColor, int axisthickness) {
      this.firstAxisColor = firstAxisColor;
      this.secondAxisColor = secondAxisColor;
      this.surfaceColor = surfaceColor;
      this.axisThickness = axisthickness;
   }

   public V3DColorRGB getFirstAxisColor() {
      return firstAxisColor;
   }

   public void setFirstAxisColor(V3DColorRGB firstAxisColor) {
      // Compares references, not color values, so passing a distinct but equal color object still
      // replaces the field and fires an event.
      if (firstAxisColor != this.firstAxisColor) {
         V3DColorRGB oldFirstAxisColor = this.firstAxisColor;
         this.firstAxisColor = firstAxisColor;
         this.firePropertyChange("V3d_color_changed", oldFirstAxisColor, firstAxisColor);
      }
   }

   public V3DColorRGB getSecondAxisColor() {
      return secondAxisColor;
   }

   public void setSecondAxisColor(V3DColorRGB secondAxisColor) {
      if (secondAxisColor != this.secondAxisColor) {
         V3DColorRGB oldSecondAxisColor = this.secondAxisColor;
         this.secondAxisColor = secondAxisColor;
         this.firePropertyChange("V3d_color_changed", oldSecondAxisColor, secondAxisColor);
      }
   }

   public V3DColorRGB getSurfaceColor() {
      return surfaceColor.getRGB();
   }

   public void setSurfaceColor(V3DColorRGB surfaceColor) {
      // Reference comparison against the RGB part currently held inside the RGBA.
      if (surfaceColor != this.surfaceColor.getRGB()) {
         V3DColorRGB oldSurfaceColor = this.surfaceColor.getRGB();
         // Keeps the current alpha: with opacity 0.2, changing the color to blue yields blue at
         // 0.2.
         this.surfaceColor = new V3DColorRGBA(surfaceColor, this.surfaceColor.getA());
         this.firePropertyChange("V3d_color_changed", oldSurfaceColor, surfaceColor);
      }
   }

   public double getSurfaceOpacity() {
      return surfaceColor.getA();
   }

   public void setSurfaceOpacity(double surfaceOpacity) {
      // Exact double comparison; any difference, however small, rebuilds the color and fires.
      if (surfaceOpacity != this.surfaceColor.getA()) {
         double oldSurfaceOpacity = this.surfaceColor.getA();
         // Keeps the current RGB and swaps only the alpha.
         this.surfaceColor = new V3DColorRGBA(this.surfaceColor.getRGB(), surfaceOpacity);
         this.firePropertyChange("V3d_opacity_changed", oldSurfaceOpacity, surfaceOpacity);
      }
   }

   public int getAxisThickness() {
      return axisThickness;
   }

   /**
    * Fires under "V3d_opaque_wire_changed", the name listeners must watch to react to thickness
    * changes.
    */
   public void setAxisThickness(int axisthickness) {
      if (axisthickness != this.axisThickness) {
         int oldAxisThickness = this.axisThickness;
         this.axisThickness = axisthickness;
         this.firePropertyChange("V3d_opaque_wire_changed", oldAxisThickness, axisthickness);
      }
   }

}
