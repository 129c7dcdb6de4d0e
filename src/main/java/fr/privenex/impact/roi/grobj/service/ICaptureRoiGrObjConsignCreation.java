/*
 * Pairs the capture object being drawn with a check of whether drawing is allowed.
 */
package fr.privenex.impact.roi.grobj.service;

import fr.privenex.impact.roi.grobj.ICaptureRoiGrObj;

public interface ICaptureRoiGrObjConsignCreation {

    ICaptureRoiGrObj getCaptureRoiGrObj();

    boolean isServiceAvailable();

}
