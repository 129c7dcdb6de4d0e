package fr.pelnenia.impact.v3d.data;

/**
 * Data computed in the background for a 3D view (an image or a volume of amplitudes).
 */
public interface IV3DData {
}
