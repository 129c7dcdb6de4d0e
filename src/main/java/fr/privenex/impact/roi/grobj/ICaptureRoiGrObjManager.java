/*
 * Graphic object that holds ROI and ROI-max graphic objects, adds and removes them, selects or
 * deselects all of them at once, and reports whether it is available.
 */
package fr.privenex.impact.roi.grobj;

import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.privenex.impact.roi.max.grobj.CaptureRoiMaxGrObj;

public interface ICaptureRoiGrObjManager extends IGekkoGrObj {
  void addRoi(ICaptureRoiGrObj roi);

  void removeRoi(ICaptureRoiGrObj roi);

  void addRoiMax(CaptureRoiMaxGrObj roiMax);

  void removeRoiMax(CaptureRoiMaxGrObj roiMax);

  void selectRoiAll();

  void unSelectRoiAll();

  boolean isAvailable();
}
