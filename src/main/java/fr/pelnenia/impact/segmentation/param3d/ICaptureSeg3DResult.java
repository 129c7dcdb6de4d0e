/*
 * Exposes the segment groups held by a 3D result.
 */
package fr.pelnenia.impact.segmentation.param3d;

import java.util.List;

public interface ICaptureSeg3DResult {
    List<CaptureSeg3DAlgo.SegGroupe> getGroupes();
}
