/*
 * Keeps the camera aligned with the view context of a panel. On view-type and cutting-frame
 * changes, Section views align on the cutting frame and Cao2DEditor views on the absolute frame,
 * while Standard views are left as they are. initCamera makes the same choice once, starting a
 * Standard view on VUE_AVANT. Any view type other than Standard makes the manager report itself as
 * 2D.
 */
package fr.pelnenia.v3d.basevtk.panel;

import fr.pelnenia.math.geom3d.Direction3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.v3d.base.objects.EContextSource;
import fr.pelnenia.v3d.data.ViewType;
import fr.pelnenia.v3d.data.camera.CameraModel;
import fr.pelnenia.v3d.data.camera.ICameraModelNode;

public final class V3DPanelManagerVTK extends AV3DPanelManagerVTK {

    public V3DPanelManagerVTK(final IV3DPanelManagerSource source, final IDestinationComponent destinationComponent) {
        super(source, destinationComponent);
        // Subscribes to cutting-frame changes, so that moving the frame re-aligns a Section view.
        listenToContextSource(EContextSource.CuttingFrame);
    }

    @Override
    protected void contextSourceChanged(EContextSource source) {
        super.contextSourceChanged(source);
        switch (source) {
            case ViewType:
                viewTypeChanged();
                break;
            case CuttingFrame:
                cuttingFrameChanged();
                break;
        }
    }

    /**
     * The toolbar-reset property change is fired on every view-type change, including a switch
     * back to Standard, where the camera is not moved.
     */
    private void viewTypeChanged() {
        final ViewType viewType = getContextValues().getViewType();
        if (viewType == ViewType.Section) {
            updateCameraSection();
        } else if (viewType == ViewType.Cao2DEditor) {
            updateCameraRepere(Repere3D.ABSOLU);
        }
        // notifie la réinitialisation de la toolbar
        firePropertyChange("V3d_reset_toolbar", null, null);
    }

    private void cuttingFrameChanged() {
        // A frame change outside Section view is ignored, so a later switch to Section reads the
        // frame current at that time.
        if (getContextValues().getViewType() == ViewType.Section) {
            updateCameraSection();
        }
    }

    @Override
    protected boolean isA2DManager() {
        return getContextValues().getViewType() != ViewType.Standard;
    }

    /**
     * Picks the initial camera from the current view type, falling back to the standard front view
     * for any type other than Section or Cao2DEditor.
     */
    public void initCamera() {
        final ViewType viewType = getContextValues().getViewType();
        if (viewType == ViewType.Section) {
            initCameraSection();
        } else if (viewType == ViewType.Cao2DEditor) {
            initCameraCao2DEditor();
        } else {
            initCameraStandard();
        }
    }

    private void initCameraStandard() {
        getSource().setCamToPredefinedView(V3DEnumOrientationVue.VUE_AVANT);
    }

    private void initCameraCao2DEditor() {
        // oriente la camera suivant le repère absolu
        updateCameraRepere(Repere3D.ABSOLU);
    }

    private void initCameraSection() {
        updateCameraSection();
    }

    private void updateCameraSection() {
        final Repere3D cuttingFrame = getContextValues().getCuttingFrame();
        // With no cutting frame set, the camera is left unchanged.
        if (cuttingFrame != null) {
            updateCameraRepere(cuttingFrame);
        }
    }

    /**
     * Moves the camera only when needed: if the view direction is not collinear with the frame's
     * Dz within 1e-5, the camera is placed on the focal point's +Dz side at its current distance,
     * e.g. focal (0,0,0), distance 10 and Dz (0,0,1) give position (0,0,10). The view-up is then
     * set to Dy unless it is already collinear with it.
     */
    private void updateCameraRepere(final Repere3D repere) {
        final ICameraModelNode cameraModelNode = getSource().getRendererModelNode().getCameraModelNode();
        final CameraModel cameraModel = cameraModelNode.getValue();
        // si la direction de la camera n'est pas colinéaire à DZ du repère,
        // place la position suivant DZ depuis le point focal, à la même distance
        Point3D position = cameraModel.getPosition();
        final Point3D focalPoint = cameraModel.getFocalPoint();
        final Direction3D dirCamera = new Direction3D(new Vecteur3D(position, focalPoint));
        if (!dirCamera.estColineaire(repere.getDz(), 1.0E-5)) {
            final double distance = Point3D.distance(position, focalPoint);
            position = focalPoint.add(repere.getDz().withLength(distance));
            cameraModelNode.setPosition(position);
        }
        // dès lors que la ViewUp de la camera n'est pas suivant DY du repère,
        // oriente la camera sur celui-ci
        final Direction3D viewUp = cameraModel.getViewUp();
        // The view-up tested here comes from the snapshot read before any move, so a position
        // change made above does not affect this check.
        if (!viewUp.estColineaire(repere.getDy(), 1.0E-5)) {
            cameraModelNode.setViewUp(repere.getDy());
        }
    }
}
