/*
 * Reactive display settings of a ROI, namely tag text, font and foreground and background colours,
 * with a release call.
 */
package fr.privenex.impact.roi;

import fr.pelnenia.impact.core.node.INode;

import java.awt.Color;
import java.awt.Font;

/**
 * Contains all information use to display ROI
 *
 */
public interface ICaptureRoiRenderingContext {
    INode<String> getTagNode();

    INode<Font> getFontNode();

    INode<Color> getForegroundColorNode();

    INode<Color> getBackgroundColorNode();
    
    void releaseContext();
}
