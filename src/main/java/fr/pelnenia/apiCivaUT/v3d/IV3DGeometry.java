/*
 * Marker type for geometry handles; VtkConverter converts only JV3DGeometry instances.
 */
package fr.pelnenia.apiCivaUT.v3d;

public interface IV3DGeometry {
}
