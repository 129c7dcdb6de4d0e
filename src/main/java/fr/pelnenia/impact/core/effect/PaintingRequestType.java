/*
 * Kinds of painting request handled by ComponentWithEffect; NO_REQUEST triggers nothing.
 */
package fr.pelnenia.impact.core.effect;

public enum PaintingRequestType {
    NO_REQUEST, UPDATE, REPAINT, REPAINT_RECT;
}
