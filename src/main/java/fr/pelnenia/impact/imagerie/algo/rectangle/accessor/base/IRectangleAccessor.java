/*
 * Read access to one imaging rectangle: its image data, rectangle, reference amplitude and
 * magnification filter, on top of what IAccessor requires.
 */
package fr.pelnenia.impact.imagerie.algo.rectangle.accessor.base;

import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.rectangle.Rectangle;
import fr.m2m.capture.review.data.tfm.IImageData;

public interface IRectangleAccessor extends IAccessor {

    IImageData getImage();

    Rectangle getRectangle();

    double getAmpRef();

    MagFilter getMagFilter();

}
