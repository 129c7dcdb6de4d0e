/*
 * Declares compute2D, which returns an ICaptureSeg2DResult.
 */
package fr.pelnenia.impact.segmentation.param2d;

public interface ICaptureSeg2DAlgo {
    ICaptureSeg2DResult compute2D();
}
