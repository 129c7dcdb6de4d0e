package fr.m2m.capture.review.specimen;

/** Geometry of the specimen (mm). */
public interface IGeometry {
    EGeometryType type();

    double getThickness();

    /**
     * One view per kind of geometry; type() tells which one applies.
     */
    IPlane asPlane();

    ICylinder asCylinder();

    IAssembly asAssembly();
}
