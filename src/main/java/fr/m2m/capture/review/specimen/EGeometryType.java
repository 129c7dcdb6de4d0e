package fr.m2m.capture.review.specimen;

/** Kinds of specimen geometry. */
public enum EGeometryType {
    /**
     * Each kind has a view in IGeometry: asPlane, asCylinder or asAssembly.
     */
    PLANE,
    CYLINDER,
    ASSEMBLY
}
