/*
 * Supplies a review scan view that draws a SideViewCyl from the inherited view context. The caller
 * chooses the reported view type. createView wraps a deferred factory in a ViewScan2DCivaAdapter.
 * Unlike its sibling classes, this one does not override isManagerRoiAvailable, so it keeps
 * whatever the base class answers.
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
import fr.pelnenia.visudck.us.ibst.ui_new.SideViewCyl;

public class SpecimenSideCylScanViewEssential extends CommonRelectureViewEssentialsBase {

	private final ViewType viewType;

	/**
	 * Base class receives the context and numRafale; viewType stays here.
	 */
	public SpecimenSideCylScanViewEssential(ViewType viewType, final IIbstViewContext viewContext, int numRafale) {
		super(viewContext, numRafale);
		this.viewType = viewType;
	}

	@Override
	public IView createView() {
		// The factory builds the SideViewCyl only when the adapter calls build. The adapter is
		// given EReloadOption.RESET and a true flag.
		final IView view = new ViewScan2DCivaAdapter(this.getIdName(), this,
				new IBasicScanCivaFactory() {
					@Override
					public AScan2D build() {
						// The qualified this reaches the enclosing instance's getViewContext from
						// inside the anonymous class. An unqualified call, as the other files use,
						// resolves to the same method.
						return new SideViewCyl(SpecimenSideCylScanViewEssential.this.getViewContext());
					}
				}, EReloadOption.RESET, true);
		return view;
	}

	@Override
	public IViewType getViewType() {
		return this.viewType;
	}

}
