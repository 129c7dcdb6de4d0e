/*
 * Declares the node-based view of one ROI: read-only nodes for visibility, selection, lock,
 * identifier, comment, tag, font, colours, annotation visibility, annotation location and shape,
 * plus setters for the shape and annotation location and access to the owning context.
 */
package fr.privenex.impact.roi.support;

import fr.pelnenia.impact.core.node.IRONode;
import fr.privenex.impact.roi.ICaptureRoiContext;
import fr.privenex.impact.roi.math.CapturePoint2D;

import java.awt.Color;
import java.awt.Font;
import java.awt.Shape;

public interface ICaptureRoiSupport {

    IRONode<Boolean> getVisibleNode();

    IRONode<Boolean> getSelectedNode();

    IRONode<Boolean> getLockedNode();

    IRONode<Integer> getIdNode();

    IRONode<String> getCommentNode();

    IRONode<String> getTagNode();

    IRONode<Font> getFontNode();

    IRONode<Color> getForegroundColorNode();

    IRONode<Color> getBackgroundColorNode();

    IRONode<Boolean> getAnnotationVisibleNode();

    IRONode<CapturePoint2D> getAnnotationLocationNode();

    IRONode<Shape> getShapeNode();

    void changeShape(Shape shape);

    /**
     * In CaptureRoiSupport this writes the stored node from which getAnnotationLocationNode
     * computes its value.
     */
    void changeAnnotationLocation(CapturePoint2D point2D);

    ICaptureRoiContext getRoiContext();

    interface IShapeCallback {
        void changeShape(Shape shape);
    }
}
