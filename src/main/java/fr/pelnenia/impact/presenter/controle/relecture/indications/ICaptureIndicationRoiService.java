/*
 * Declares attaching an IView as the ROI target, plus a release call.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications;

import fr.pelnenia.impact.imagerie.vue.common.IView;

public interface ICaptureIndicationRoiService {
	void setRoiGrObj(IView graphensemble);
	
	void release();
}
