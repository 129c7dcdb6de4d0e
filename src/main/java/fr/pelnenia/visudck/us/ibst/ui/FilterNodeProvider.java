/*
 * Builds FilterNode objects from a view context's cursor and section thickness nodes for one axis,
 * with a theta offset that is either given directly or taken from getThetaOffset.
 */
package fr.pelnenia.visudck.us.ibst.ui;

import fr.pelnenia.civavisu.us.ibst.data.FilterNode;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;

public class FilterNodeProvider {

    public static FilterNode build(IIbstViewContext ctx, int axeId, EIbstTypeView viewType) {
        return new FilterNode(ctx.getQteCurseur(axeId), ctx.getSectionThicknessNode(axeId), getThetaOffset(ctx, viewType));
    }

    public static FilterNode build(IIbstViewContext ctx, int axeId, double thetaOffset) {
        return new FilterNode(ctx.getQteCurseur(axeId), ctx.getSectionThicknessNode(axeId), thetaOffset);
    }

    public static double getThetaOffset(IIbstViewContext ctx, EIbstTypeView viewType) {
        double offset = 0;
        // Only the six section view types pass, each with offset 0. Any other type throws
        // IllegalArgumentException, so the view-type overload of build accepts only those six.
        switch (viewType) {
        case FrontViewSection:
        case FrontViewSectionCyl:
        case SideViewSection:
        case SideViewSectionCyl:
        case TopViewSection:
        case TopViewSectionCyl:
            offset = 0;
            break;
        default:
            throw new IllegalArgumentException();
        }
        return offset;
    }

}
