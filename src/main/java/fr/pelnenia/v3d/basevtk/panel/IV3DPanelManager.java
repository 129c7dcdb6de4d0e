/*
 * Camera navigation commands for a panel: translate and rotate by dx/dy deltas, zoom by a ratio,
 * predefined views and reset.
 */
package fr.pelnenia.v3d.basevtk.panel;

public interface IV3DPanelManager {

    public void translate(double dx, double dy);

    public void rotate(double dx, double dy);

    public void zoom(double ratio);

    public void setCameraToPredefinedView(V3DEnumOrientationVue predefinedViewName);

    public void resetCamera();
}
