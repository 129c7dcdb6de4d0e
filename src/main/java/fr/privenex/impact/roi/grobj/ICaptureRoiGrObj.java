/*
 * Graphic object tied to a single ROI that exposes that ROI's capture context.
 */
package fr.privenex.impact.roi.grobj;

import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.privenex.impact.roi.ICaptureRoiContext;

public interface ICaptureRoiGrObj extends IGekkoGrObj {

  ICaptureRoiContext getCaptureRoiContext();
}
