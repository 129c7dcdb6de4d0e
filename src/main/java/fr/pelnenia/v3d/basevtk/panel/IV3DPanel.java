/*
 * Empty marker interface for 3D panels; it declares no methods.
 */
package fr.pelnenia.v3d.basevtk.panel;

public interface IV3DPanel {
}
