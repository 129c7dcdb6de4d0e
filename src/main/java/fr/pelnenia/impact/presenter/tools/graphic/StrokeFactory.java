/*
 * Builds BasicStroke instances of a given width with round caps and joins, either solid or dashed.
 */
package fr.pelnenia.impact.presenter.tools.graphic;

import java.awt.BasicStroke;
import java.awt.Stroke;

public class StrokeFactory {
    
    public static Stroke createStroke(float thickness)
    {
        return new BasicStroke(thickness, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0f, null, 0.0f);
    }
    
    public static Stroke createDottedStroke(float thickness) {
        // The dash array repeats every 25 units: 5 drawn, 5 gap, 10 drawn, 5 gap, starting at
        // phase 0.
        return new BasicStroke(thickness, BasicStroke.CAP_ROUND,
               BasicStroke.JOIN_ROUND, 0.0f,
               new float[] {5, 5, 10, 5 }, 0.0f);
    }
}
