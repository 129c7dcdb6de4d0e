/*
 * Package-private contract that AViewAlgoImage delegates its display work to: rotation, colour
 * bar, graphic and service objects, zoom and user bounds, the Swing panel, the scan context and
 * bound updates. It extends IReleaseResources, so the owning view releases it along with its own
 * resources.
 */
package fr.pelnenia.impact.imagerie.vue.old_view2d;

import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.ui.CvViewGroup;
import fr.pelnenia.civavisu.mt.common.ui.context.IScanContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import javax.swing.JPanel;

interface IScanCivaSupport extends IReleaseResources {

    void directRotateSupport();

    void setColorBarVisibleSupport(boolean visible);

    void addGraphicSupport(GrObj grObj);

    void addGraphicSupport(GrObj grObj, CvViewGroup group);

    void addServiceSupport(GrObj grObj);

    void addServiceSupport(GrObj grObj, CvViewGroup group);

    void removeServiceSupport(GrObj grObj);

    void setZoomedUserBoundsSupport(RectangularArea area);

    void setExternalUserBoundsSupport(RectangularArea area);

    IRONode<RectangularArea> getUserBoundNodeSupport();

    JPanel getJPanelSupport();

    /**
     * AViewAlgoImage calls configUISupport, then addGraphicSupport with its graphic container,
     * then postConfigUISupport, once each, right after building the support.
     */
    void configUISupport();

    void postConfigUISupport();

    <T> T getServiceComponentSupport(Class<T> cls);

    void resetZoom();

    IScanContext getScanContext();

    void updateBounds();
}
