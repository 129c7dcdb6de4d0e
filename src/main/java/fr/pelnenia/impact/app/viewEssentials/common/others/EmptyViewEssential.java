/*
 * Describes a placeholder with no data. createView returns a fresh EmptyView, and the other
 * methods report the Empty type, a null view context, an UNDEFINED scan type and no ROI manager.
 */
package fr.pelnenia.impact.app.viewEssentials.common.others;

import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.EmptyView;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.impact.imagerie.vue.common.IViewType;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.uimodel.EnumScanType;

public class EmptyViewEssential implements IViewEssentials {
    @Override
    public IView createView() {
        return new EmptyView(this);
    }

    @Override
    public IViewType getViewType() {
        return ViewType.Empty;
    }

    @Override
    public IIbstViewContextImpact getViewContext() {
        // This returns null rather than throwing, so callers must check for null before using the
        // context.
        return null;
    }

    @Override
    public EnumScanType getScanType() {
        return EnumScanType.UNDEFINED;
    }

    @Override
    public boolean isManagerRoiAvailable() {
        return false;
    }
}
