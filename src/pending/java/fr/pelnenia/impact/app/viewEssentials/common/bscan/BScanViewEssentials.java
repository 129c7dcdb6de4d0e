/*
 * Builds a patchwork-scan view for a view type chosen by the caller, with the view's scan type
 * taken from viewType.toCivaType(). createView sets the algorithm's first argument from the
 * relecture flag, 1 when it is set and 2 otherwise. The view gets an amplitude-unit node created
 * with a null value and no listener, and the panel is named after the view id. The ROI manager is
 * reported as available.
 */
package fr.pelnenia.impact.app.viewEssentials.common.bscan;

import fr.pelnenia.impact.app.viewEssentials.common.CommonViewEssentials;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.algo.patchwork.PatchWorkScanAlgo;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkAccessorFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.IViewType;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.old_view2d.ViewIndexedScan;
import fr.pelnenia.impact.uimodel.EnumUnit;

public class BScanViewEssentials extends CommonViewEssentials {

    /**
     * The same value is returned by getViewType and converted for the view constructor, so the
     * caller decides which scan view this becomes.
     */
    private final ViewType viewType;
    private final IPatchWorkAccessorFactory bScan2DAccessorFactory;

    private final boolean relecture;

    public BScanViewEssentials(IPatchWorkAccessorFactory bScan2DAccessorFactory, IIbstViewContextImpact viewContext, ViewType viewType, boolean relecture) {
        super(viewContext, null);
        this.bScan2DAccessorFactory = bScan2DAccessorFactory;
        this.relecture = relecture;
        this.viewType = viewType;
    }

    @Override
    public IView createView() {
        final PatchWorkScanAlgo algoBScan2D;

        if (this.relecture) {
            algoBScan2D = new PatchWorkScanAlgo(1, bScan2DAccessorFactory, this.relecture);
        } else {
            algoBScan2D = new PatchWorkScanAlgo(2, bScan2DAccessorFactory, this.relecture);
        }

        // Unlike the A-scan and FFT views, no layout acquisition node is used here; the unit node
        // holds null from the start.
        final IRONode<EnumUnit> ampUnitNode = NodeFactory.getInstance().createExternalNode(null);

        final IView view = new ViewIndexedScan<>(this.viewType.toCivaType(), getIdName(), this, algoBScan2D, ampUnitNode);
        view.getPanelContainer().setName(getIdName());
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
