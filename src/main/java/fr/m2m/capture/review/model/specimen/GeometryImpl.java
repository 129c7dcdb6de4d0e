/*
 * Turns a settings geometry into a review geometry through create, which picks one of three nested
 * kinds from the runtime class of its argument. The base class answers null to every as... query,
 * and each kind overrides only its own query, so a caller finds the kind by the one non-null
 * result. A plate copies its dimensions when it is built, while a cylinder reads its wrapped
 * settings object on each call. An assembly holds two sub-geometries built in the same way and
 * takes its thickness from the first.
 */
package fr.m2m.capture.review.model.specimen;

import fr.m2m.capture.review.specimen.EGeometryType;
import fr.m2m.capture.review.specimen.IAssembly;
import fr.m2m.capture.review.specimen.ICylinder;
import fr.m2m.capture.review.specimen.IGeometry;
import fr.m2m.capture.review.specimen.IPlane;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;

/**
 * Geometries of a specimen (mm, degrees): a plate, a pipe, or two of them welded together.
 */
abstract class GeometryImpl implements IGeometry {

    /**
     * The type checks run in this order and the first match wins. Any other Geometrie, null
     * included, ends in UnsupportedOperationException.
     */
    static IGeometry create(Geometrie geometrie) {
        if (geometrie instanceof Parallelepipede) {
            final Parallelepipede p = (Parallelepipede) geometrie;
            // getLargeur goes to the plate's length and getLongueur to its width, following the
            // order of the Plane constructor parameters.
            return new Plane(p.getLargeur(), p.getLongueur(), p.getEpaisseur());
        } else if (geometrie instanceof CylindreExterne) {
            return new Cylinder((CylindreExterne) geometrie);
        } else if (geometrie instanceof PieceTeeWeld) {
            final PieceTeeWeld t = (PieceTeeWeld) geometrie;
            // A tee weld becomes two plates that share getL3 as width: getL1 and getE1 build the
            // main plate, getL4 and getE2 the secondary one, with getAngle as weld angle and getL2
            // as weld offset.
            return new Assembly(new Plane(t.getL1(), t.getL3(), t.getE1()), new Plane(t.getL4(), t.getL3(), t.getE2()), t.getAngle(), t.getL2());
        } else if (geometrie instanceof Nozzle) {
            final Nozzle n = (Nozzle) geometrie;
            // A nozzle becomes two cylinders built from its first and second cylinder, with its
            // nozzle angle as weld angle and a fixed weld offset of 0.
            return new Assembly(new Cylinder(n.getFirstCylinder()), new Cylinder(n.getSecondCylinder()), n.getNozzleAngle(), 0);
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public IPlane asPlane() {
        return null;
    }

    @Override
    public ICylinder asCylinder() {
        return null;
    }

    @Override
    public IAssembly asAssembly() {
        return null;
    }

    /**
     * Plate whose dimensions are fixed at construction.
     */
    static final class Plane extends GeometryImpl implements IPlane {

        private final double length;
        private final double width;
        private final double thickness;

        Plane(double length, double width, double thickness) {
            this.length = length;
            this.width = width;
            this.thickness = thickness;
        }

        @Override
        public EGeometryType type() {
            return EGeometryType.PLANE;
        }

        @Override
        public double getThickness() {
            return thickness;
        }

        @Override
        public double getLength() {
            return length;
        }

        @Override
        public double getWidth() {
            return width;
        }

        @Override
        public IPlane asPlane() {
            return this;
        }
    }

    /**
     * Delegates every dimension to the wrapped CylindreExterne and reads it on each call, so later
     * changes to the settings show through.
     */
    static final class Cylinder extends GeometryImpl implements ICylinder {

        private final CylindreExterne cylinder;

        Cylinder(CylindreExterne cylinder) {
            this.cylinder = cylinder;
        }

        @Override
        public EGeometryType type() {
            return EGeometryType.CYLINDER;
        }

        @Override
        public double getThickness() {
            return cylinder.getEpaisseur();
        }

        @Override
        public double getExternalRadius() {
            return cylinder.getRayonExterne();
        }

        @Override
        public double getLength() {
            return cylinder.getLongueur();
        }

        @Override
        public double getOpeningAngle() {
            return cylinder.getSecteurAngulaire();
        }

        @Override
        public ICylinder asCylinder() {
            return this;
        }
    }

    /** Its thickness is the one of its main geometry. */
    static final class Assembly extends GeometryImpl implements IAssembly {

        private final IGeometry mainGeometry;
        private final IGeometry secondaryGeometry;
        private final double weldAngle;
        private final double weldOffset;

        Assembly(IGeometry mainGeometry, IGeometry secondaryGeometry, double weldAngle, double weldOffset) {
            this.mainGeometry = mainGeometry;
            this.secondaryGeometry = secondaryGeometry;
            this.weldAngle = weldAngle;
            this.weldOffset = weldOffset;
        }

        @Override
        public EGeometryType type() {
            return EGeometryType.ASSEMBLY;
        }

        @Override
        public double getThickness() {
            // Example: for a nozzle this is the first cylinder's thickness, and for a tee weld it
            // is getE1 of the first plate.
            return mainGeometry.getThickness();
        }

        @Override
        public IGeometry getMainGeometry() {
            return mainGeometry;
        }

        @Override
        public IGeometry getSecondaryGeometry() {
            return secondaryGeometry;
        }

        @Override
        public double getWeldAngle() {
            return weldAngle;
        }

        @Override
        public double getWeldOffset() {
            return weldOffset;
        }

        @Override
        public IAssembly asAssembly() {
            return this;
        }
    }
}
