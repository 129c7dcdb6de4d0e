/*
 * Marks sister ROI contexts as a distinct ICaptureRoiContext type, adding nothing.
 */
package fr.privenex.impact.roi.sister;

import fr.privenex.impact.roi.ICaptureRoiContext;

public interface ICaptureRoiSisterContext extends ICaptureRoiContext {
}
