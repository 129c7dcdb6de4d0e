/*
 * Tests VTK props for picking against a stack of frames. pushRepere makes a frame current and
 * popRepere restores the previous one, so the two calls are paired. Each pick returns an immutable
 * PickedState that carries whether the prop was hit, its distance and the hit point. One overload
 * takes any prop, and the other takes a 3D prop with a visibility flag.
 */
package fr.pelnenia.v3d.basevtk.panel;

import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;

import vtk.vtkProp;
import vtk.vtkProp3D;

public interface IV3DPickingContextVTK {

    /**
     * Définit le repère courant.
     */
    public void pushRepere(Repere3D repere);

    /**
     * Réinitialise le repère à sa précédente valeur.
     */
    public void popRepere();

    public PickedState pick(vtkProp prop);

    public PickedState pick(vtkProp3D prop, boolean visible);

    public static class PickedState {
        public final boolean isPicked;
        public final double  distance;
        public final Point3D pickedPoint;

        public PickedState(boolean isPicked, double distance, Point3D pickedPoint) {
            this.isPicked = isPicked;
            this.distance = distance;
            this.pickedPoint = pickedPoint;
        }
    }

}
