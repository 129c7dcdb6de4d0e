package fr.pelnenia.impact.gui.tools;

import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * The Class ImpactBorderPanelUtilities has Utilities to run with {@code CVBlurBorder} and {@code CVBlurBorderPanel}.
 */
public class ImpactBorderPanelUtilities
{

  // --------------------------------------------------------------------------------------------//
  // ##PUBLIC STATIC METHODS##
  // --------------------------------------------------------------------------------------------//

  /**
   * Gets the border clip area for a component with a round border (3px corner arcs).
   * 
   * @param component
   *          the component with a round border
   * @return the rounded area of the component minus the rounded area inside the border, or null if the component has no
   *         border
   */
  public static Area getRoundedBorderClipArea(JComponent component)
  {
    // All four helpers return null when the component has no border.
    Border border = component.getBorder();
    if (border != null)
    {
      Insets borderValues = border.getBorderInsets(component);

      // Corners use 3-pixel arcs both for the outer shape and the inner shape.
      RoundRectangle2D rec2d = new RoundRectangle2D.Double(0, 0, component.getWidth(), component.getHeight(), 3, 3);
      Area wholeArea = new Area(rec2d);

      // The area inside the border
      RoundRectangle2D componentSize =
          new RoundRectangle2D.Double(borderValues.left, borderValues.top, component.getWidth() - borderValues.left
              - borderValues.right, component.getHeight() - borderValues.top - borderValues.bottom, 3, 3);
      Area componentArea = new Area(componentSize);

      // Keep only the border by subtracting the inner area from the whole area
      wholeArea.subtract(componentArea);

      return wholeArea;
    }
    return null;
  }

  /**
   * Gets the rounded area inside the border of the component.
   * 
   * @param component
   *          the component with a round border
   * @return the area without the size of the border, or null if the component has no border
   */
  public static Shape getRoundedComponentClipArea(JComponent component)
  {
    Border border = component.getBorder();
    if (border != null)
    {
      Insets borderValues = border.getBorderInsets(component);

      RoundRectangle2D componentSize =
          new RoundRectangle2D.Double(borderValues.left, borderValues.top, component.getWidth() - borderValues.left
              - borderValues.right, component.getHeight() - borderValues.top - borderValues.bottom, 3, 3);

      return componentSize;
    }
    return null;
  }

  /**
   * Gets the border clip area for a component with a square border.
   * 
   * @param component
   *          the component with a square border
   * @return the area of the component minus the area inside the border, or null if the component has no border
   */
  public static Area getBorderClipArea(JComponent component)
  {
    Border border = component.getBorder();
    if (border != null)
    {
      Insets borderValues = border.getBorderInsets(component);

      Rectangle rec2d = new Rectangle(0, 0, component.getWidth(), component.getHeight());
      Area wholeArea = new Area(rec2d);

      // The area inside the border
      Rectangle componentSize =
          new Rectangle(borderValues.left, borderValues.top, component.getWidth() - borderValues.left - borderValues.right,
              component.getHeight() - borderValues.top - borderValues.bottom);
      Area componentArea = new Area(componentSize);

      // Keep only the border by subtracting the inner area from the whole area
      wholeArea.subtract(componentArea);

      return wholeArea;
    }
    return null;
  }

  /**
   * Gets the area inside the border of the component.
   * 
   * @param component
   *          the component with a square border
   * @return the area without the size of the border, or null if the component has no border
   */
  public static Area getComponentClipArea(JComponent component)
  {
    Border border = component.getBorder();
    if (border != null)
    {
      Insets borderValues = border.getBorderInsets(component);

      Rectangle componentSize =
          new Rectangle(borderValues.left, borderValues.top, component.getWidth() - borderValues.left - borderValues.right,
              component.getHeight() - borderValues.top - borderValues.bottom);

      return new Area(componentSize);
    }
    return null;
  }

}
