/*
 * Supplies a review scan view that draws a TopViewCyl from the inherited view context. The caller
 * picks the view type, which getViewType returns unchanged. createView gives a
 * ViewScan2DCivaAdapter a factory rather than a finished scan, and the adapter decides when build
 * runs.
 */
package fr.pelnenia.impact.app.viewEssentials.relecture.specimenScan;

import fr.pelnenia.civavisu.mt.common.graph.EReloadOption;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.app.viewEssentials.relecture.CommonRelectureViewEssentialsBase;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.IViewType;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.old_view2d.IBasicScanCivaFactory;
import fr.pelnenia.impact.imagerie.vue.old_view2d.ViewScan2DCivaAdapter;
import fr.pelnenia.visudck.us.ibst.ui.AScan2D;
import fr.pelnenia.visudck.us.ibst.ui_new.TopViewCyl;

public class SpecimenTopCylScanViewEssential extends CommonRelectureViewEssentialsBase {

	private final ViewType viewType;

	/**
	 * The context and numRafale are passed up to the base class; viewType is stored here.
	 */
	public SpecimenTopCylScanViewEssential(ViewType viewType, final IIbstViewContext viewContext, int numRafale) {
		super(viewContext, numRafale);
		this.viewType = viewType;
	}

	@Override
	public IView createView() {
		// The TopViewCyl is created inside build, not here, and reads getViewContext() at that
		// time. The adapter also receives EReloadOption.RESET and a true flag.
		final IView view = new ViewScan2DCivaAdapter(this.getIdName(), this,
				new IBasicScanCivaFactory() {
					@Override
					public AScan2D build() {
						return new TopViewCyl(getViewContext());
					}
				}, EReloadOption.RESET, true);
		return view;
	}

	@Override
	public IViewType getViewType() {
		return this.viewType;
	}

	@Override
	public boolean isManagerRoiAvailable() {
		return true;
	}

}
