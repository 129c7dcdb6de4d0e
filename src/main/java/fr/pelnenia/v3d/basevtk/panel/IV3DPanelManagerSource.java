/*
 * Everything a panel manager needs from its host panel: pixel size, repainting, visible actor
 * count, camera reset and clipping range, desired update rate, renderer model, display/world
 * conversion, predefined views, background colour and copying the image to the clipboard.
 */
package fr.pelnenia.v3d.basevtk.panel;

import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.v3d.data.renderer.IRendererModelNode;

import java.awt.Color;

public interface IV3DPanelManagerSource {

    int getWidth();

    int getHeight();

    void repaint();

    int getVisibleActorCount();

    void resetCamera();

    void resetCameraClippingRange();

    void setDesiredUpdateRate(double d);

    IRendererModelNode getRendererModelNode();

    Point3D computeWorldToDisplay(Point3D getZ);

    Point3D computeDisplayToWorld(Point3D point3D);

    /**
     * Applies one of the predefined orientations; V3DPanelManagerVTK passes VUE_AVANT here for its
     * standard initial camera.
     */
    void setCamToPredefinedView(V3DEnumOrientationVue predefinedViewName);

    V3DCameraOrientation getCameraOrientation();

    void setVTKBackground(Color valueColor);

    void copyImageToClipboard();
}
