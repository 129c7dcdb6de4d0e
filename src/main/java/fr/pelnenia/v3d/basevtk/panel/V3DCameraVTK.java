/*
 * Wraps a VTK camera and exposes it as a lazily created camera-model value node. The node observes
 * the camera's ModifiedEvent and rebuilds an immutable CameraModel snapshot from position, focal
 * point, view-up and parallel scale. Its setters write straight to the VTK camera and rely on that
 * event to refresh the value. A transaction counter lets a group of writes cause a single refresh,
 * made when the outermost pop happens. The static updateVtkCamera copies a whole model back into a
 * camera using parallel projection.
 */
package fr.pelnenia.v3d.basevtk.panel;

import fr.pelnenia.math.geom3d.Direction3D;
import fr.pelnenia.math.geom3d.Droite3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.data.camera.CameraModel;
import fr.pelnenia.v3d.data.camera.ICameraModelNode;
import fr.pelnenia.xtools.dn.ValueNode;

import vtk.vtkCamera;

public final class V3DCameraVTK {

    private final vtkCamera camera;

    private ICameraModelNode cameraModelNode;

    public V3DCameraVTK(final vtkCamera camera) {
        this.camera = camera;
    }

    /**
     * Created on the first request and reused afterwards, so the ModifiedEvent observer is added
     * only once per wrapper.
     */
    public ICameraModelNode getCameraModelNode() {
        if (cameraModelNode == null) {
            cameraModelNode = new CameraModelNode(camera);
        }
        return cameraModelNode;
    }

    /**
     * Gives package code the raw VTK camera; writes made through it still fire ModifiedEvent and
     * so still refresh the node.
     */
    protected vtkCamera getVtkCamera() {
        return camera;
    }

    private static class CameraModelNode extends ValueNode<CameraModel> implements ICameraModelNode {

        private final vtkCamera camera;
        /**
         * Depth of nested transactions; while it is above zero, camera events only set
         * cameraChanged instead of rebuilding the value.
         */
        private int cameraTransactionCount = 0;
        private boolean cameraChanged = false;

        public CameraModelNode(final vtkCamera camera) {
            this.camera = camera;
            // cameraModified est appelée par nom depuis VTK
            camera.AddObserver("ModifiedEvent", this, "cameraModified");
            // Seeds the value from the camera's current state, so getValue is usable before any
            // event arrives.
            updateValue();
        }

        @Override
        public void pushCameraTransaction() {
            ++cameraTransactionCount;
        }

        @Override
        public void popCameraTransaction() {
            // Only the outermost pop refreshes, and only if an event arrived meanwhile: after
            // push, push and one write, the first pop leaves the count at 1 and does nothing, and
            // the second reaches 0 and rebuilds once; pushes and pops must therefore be balanced.
            if (--cameraTransactionCount == 0 && cameraChanged) {
                updateValue();
                cameraChanged = false;
            }
        }

        @Override
        public boolean isSettable() {
            return true;
        }

        @Override
        public void setValue(CameraModel value) {
            // Brackets updateVtkCamera, whose several VTK setter calls each fire an event, so that
            // listeners see a single new value built from the finished camera.
            pushCameraTransaction();
            updateVtkCamera(camera, value);
            popCameraTransaction();
        }

        /**
         * The observer target VTK calls by name on each ModifiedEvent; it defers inside a
         * transaction and refreshes immediately otherwise.
         */
        private void cameraModified() {
            if (cameraTransactionCount > 0) {
                cameraChanged = true;
            } else {
                updateValue();
            }
        }

        @Override
        protected void releaseRessources() {
            super.releaseRessources();
            // Removes every observer on this VTK camera, including any that other code added, not
            // only this node's.
            camera.RemoveAllObservers();
        }

        /**
         * Reads the live VTK camera rather than the model that was set, so the stored value
         * reflects whatever VTK actually holds.
         */
        private void updateValue() {
            final Point3D position = new Point3D(camera.GetPosition());
            final Point3D focalPoint = new Point3D(camera.GetFocalPoint());
            final Direction3D viewUp = new Direction3D(camera.GetViewUp());
            final double parallelScale = camera.GetParallelScale();
            final CameraModel cameraModel
                = new CameraModel(position, focalPoint, viewUp, parallelScale);
            changeCurrentValue(cameraModel);
        }

        @Override
        public void setPosition(Point3D position) {
            camera.SetPosition(position.getX(), position.getY(), position.getZ());
        }

        /**
         * Example: camera at (0,0,10) and focal point at origin give distance 10; with frame
         * origin (1,2,0) and Dz (0,0,1), the focal point projects to (1,2,0) and the camera goes
         * to (1,2,-10), looking along +Dz with view-up set to the frame's Dx.
         */
        @Override
        public void setPosition(Repere3D position) {
            // conserve la distance entre le position et le focal point
            final CameraModel cameraModel = getValue();
            final double distance = Point3D.distance(cameraModel.getPosition(),
                cameraModel.getFocalPoint());
            // modifie le point focal en conservant le support de la camera
            final Droite3D line = new Droite3D(position.getOrigine(), position.getDz());
            final Point3D newFocalPoint = line.getProjectionOrtho(cameraModel.getFocalPoint());
            // replace la camera à la même distance dans la nouvelle direction
            final Point3D newLocation = newFocalPoint.add(position.getDz().inv().mult(distance));
            // modifie les paramètres visuels : camera + viewUp
            pushCameraTransaction();
            // The distance and focal point above come from the snapshot taken before these three
            // writes, which are grouped so that only one refresh follows them.
            setPosition(newLocation);
            setFocalPoint(newFocalPoint);
            setViewUp(position.getDx());
            popCameraTransaction();
        }

        @Override
        public void setFocalPoint(Point3D focalPoint) {
            camera.SetFocalPoint(focalPoint.getX(), focalPoint.getY(), focalPoint.getZ());
        }

        @Override
        public void setViewUp(Direction3D viewUp) {
            camera.SetViewUp(viewUp.getX(), viewUp.getY(), viewUp.getZ());
        }

        @Override
        public void setParallelScale(double scale) {
            camera.SetParallelScale(scale);
        }

        @Override
        public void azimuth(double angle) {
            camera.Azimuth(angle);
        }

        @Override
        public void elevation(double angle) {
            camera.Elevation(angle);
        }

        @Override
        public void roll(double angle) {
            camera.Roll(angle);
        }

        @Override
        public void orthogonalizeViewUp() {
            camera.OrthogonalizeViewUp();
        }
    }

    /**
     * Always turns parallel projection on before copying position, focal point, view-up and scale,
     * so a model applied here is shown orthographically whatever mode the camera had before.
     */
    public static void updateVtkCamera(vtkCamera camera, final CameraModel cameraModel) {
        final Point3D position = cameraModel.getPosition();
        final Point3D focalPoint = cameraModel.getFocalPoint();
        final Direction3D viewUp = cameraModel.getViewUp();
        final double parallelScale = cameraModel.getParallelScale();
        // configuration de la camera vtk
        camera.ParallelProjectionOn();
        camera.SetPosition(position.getX(), position.getY(), position.getZ());
        camera.SetFocalPoint(focalPoint.getX(), focalPoint.getY(), focalPoint.getZ());
        camera.SetViewUp(viewUp.getX(), viewUp.getY(), viewUp.getZ());
        camera.SetParallelScale(parallelScale);
    }
}
