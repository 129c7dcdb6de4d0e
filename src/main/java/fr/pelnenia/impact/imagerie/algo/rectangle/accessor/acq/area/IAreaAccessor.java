/*
 * Supplies a placed rectangle and its nominal width and height.
 */
package fr.pelnenia.impact.imagerie.algo.rectangle.accessor.acq.area;

import fr.pelnenia.impact.imagerie.algo.rectangle.Rectangle;

public interface IAreaAccessor {

    Rectangle getRectangle();

    double getWidth();

    double getHeight();
}
