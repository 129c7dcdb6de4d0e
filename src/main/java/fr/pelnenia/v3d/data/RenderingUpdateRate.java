/*
 * Two rendering update modes, Static and Interactive, with no behaviour.
 */
package fr.pelnenia.v3d.data;

public enum RenderingUpdateRate {

    Static,
    Interactive;
}
