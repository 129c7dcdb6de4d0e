/*
 * Static entry point that classifies the view against the master ROI view context and builds its
 * sister context in one call, without keeping the intermediate builder.
 */
package fr.privenex.impact.roi.sister;

import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.privenex.impact.roi.ICaptureRoiViewContext;

public final class CaptureRoiSisterContextBuilder {
	
	private CaptureRoiSisterContextBuilder() {
	}




	public static ICaptureRoiSisterContext buildRoiSisterContext(final ICaptureRoiViewContext masterViewContext,
			final IView view) {
		CaptureRoiSisterBuilder roiSisterBuilder = CaptureRoiSisterBuilder.build(masterViewContext, view);

		return roiSisterBuilder.build();
	}

}
