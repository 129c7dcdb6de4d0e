/*
 * Supplies a review scan view that draws a flat FrontView from the inherited view context. The
 * view type comes from the caller, so one class can serve whatever ViewType it is built with.
 * createView passes a factory to a ViewScan2DCivaAdapter, which builds the scan when it needs it.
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
import fr.pelnenia.visudck.us.ibst.ui_new.FrontView;

public class SpecimenFrontScanViewEssential extends CommonRelectureViewEssentialsBase {

	private final ViewType viewType;

	/**
	 * numRafale and the context are forwarded to the base class; viewType is stored for
	 * getViewType.
	 */
	public SpecimenFrontScanViewEssential(ViewType viewType, final IIbstViewContext viewContext, int numRafale) {
		super(viewContext, numRafale);
		this.viewType = viewType;
	}

	@Override
	public IView createView() {
		// build creates a new FrontView each time the adapter calls it, using the context current
		// at that call. The adapter gets EReloadOption.RESET and a true flag.
		final IView view = new ViewScan2DCivaAdapter(this.getIdName(), this,
				new IBasicScanCivaFactory() {
					@Override
					public AScan2D build() {
						return new FrontView(getViewContext());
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
