/*
 * Contract for painting a scale axis into a Graphics2D, given the coordinate context, axis
 * transform and an orientation sign.
 */
package fr.pelnenia.impact.imagerie.vue.common.scaleFactory;

import fr.pelnenia.civavisu.core.graph.CoordContext;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

public interface IDrawContext {
    void draw(Graphics2D g, CoordContext coordContext, AffineTransform axisTransform, int yOrientation);
}
