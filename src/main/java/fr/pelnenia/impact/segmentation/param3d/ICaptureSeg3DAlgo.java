/*
 * Declares compute3D; CaptureSeg3DAlgo implements it by grouping 2D segments.
 */
package fr.pelnenia.impact.segmentation.param3d;

public interface ICaptureSeg3DAlgo {
    ICaptureSeg3DResult compute3D();
}
