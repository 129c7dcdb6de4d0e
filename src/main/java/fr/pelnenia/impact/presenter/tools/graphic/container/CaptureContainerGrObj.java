/*
 * Groups graphic objects into one composite that is drawn, hit-tested and queried as a single
 * object. Sub-objects are kept in insertion order. Each one gets the container's current scan
 * bounds and transform when it is added and again on every later update. A shared listener turns
 * any content change in a child into an update notice from the container. For click, grab,
 * double-click and double-grab, the container's own handler from the base class is tried first; if
 * it is not enabled, matching children are ranked by priority value, then by distance, and the
 * first enabled handler wins.
 */
package fr.pelnenia.impact.presenter.tools.graphic.container;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.tools.graphic.CaptureModifiersUtil;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjClickHandler;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjGrabHandler;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements composite pattern around ICaptureGrObj.
 * Any operation on this object is equivalent to operation on each sub-object.
 * On click and grab operations, this object tries its sub-objects ordered by priority, then by distance;
 * sub-objects without priority come last.
 */
public class CaptureContainerGrObj extends ACaptureGrObj {

    /**
     * Sub-objects in insertion order, with no duplicates. This order sets drawing order within a
     * layer and breaks ties in hit ranking, because the sort used there is stable.
     */
    private final List<IGekkoGrObj> subGrList = new ArrayList<>();
    /**
     * Priority nodes are read at each hit test, so changing a node's value takes effect without
     * re-adding. Objects added without a priority have no entry and rank as Integer.MAX_VALUE.
     */
    private final Map<IGekkoGrObj, IRONode<Integer>> priorityNodeMap = new HashMap<>();
    /**
     * Stays null until getContentPropertyListener first creates it, so read it through that method
     * rather than directly.
     */
    private PropertyChangeListener contenetPropertyChangeListener;

    /**
     * Builds a new instance.
     */
    public CaptureContainerGrObj() {
    }

    /**
     * Builds a new instance.
     *
     * @param visibleNode the visible node
     */
    public CaptureContainerGrObj(IRONode<Boolean> visibleNode) {
        // Hands the visibility node to the base class; the no-argument constructor relies on the
        // base class default instead.
        super(visibleNode);
    }

    /**
     * Gets the content property change listener.
     */
    private PropertyChangeListener getContentPropertyListener() {
        // One instance is created and reused, so the object passed to
        // removeContentPropertyChangeListener is the same one that was added.
        if (contenetPropertyChangeListener == null) {
            contenetPropertyChangeListener = new PropertyChangeListener() {
                @Override public void propertyChange(final PropertyChangeEvent evt) {
                    // Any content change in a sub-object is reported as an update of the container
                    // itself.
                    CaptureContainerGrObj.this.notifyUpdate();
                }
            };
        }
        return contenetPropertyChangeListener;
    }

    /**
     * Gets the sub ICaptureGrObj list.
     *
     * @return the sub ICaptureGrObj list
     */
    protected List<IGekkoGrObj> getSubGrList() {
        // Read-only view over the live list: later adds and removes show through it, but callers
        // cannot change membership and so cannot bypass the listener and priority bookkeeping.
        return Collections.unmodifiableList(this.subGrList);
    }

    /**
     * Adds a new ICaptureGrObj to sub objects list.
     *
     * @param subGr the ICaptureGrObj to add
     */
    public void addSubGrObj(final IGekkoGrObj subGr) {
        // Duplicate adds are ignored; the contains check is a linear scan of the list.
        if (!this.subGrList.contains(subGr)) {
            this.subGrList.add(subGr);
            // Pushes the container's current scan bounds and transform so the new child matches
            // its siblings before any later update reaches it.
            subGr.updateScanBounds(this.getScanBoundsNode().getValue());
            subGr.updateScanTransform(this.getScanTransformNode().getValue());
            subGr.addContentPropertyChangeListener(getContentPropertyListener());
            // One update notice is sent per actual add; an ignored duplicate sends none.
            this.notifyUpdate();
        }
    }

    /**
     * Adds a new ICaptureGrObj to sub objects list.
     *
     * @param subGr the ICaptureGrObj to add
     * @param priority the ICaptureGrObj priority
     */
    @SuppressWarnings("unchecked")
    public void addSubGrObj(final IGekkoGrObj subGr, final IRONode<Integer> priority) {
        // If subGr is already present nothing changes, its priority included. A null priority
        // node, or one whose value is null, ranks like no priority at all.
        if (!this.subGrList.contains(subGr)) {
            this.subGrList.add(subGr);
            this.priorityNodeMap.put(subGr, priority);
            subGr.updateScanBounds(this.getScanBoundsNode().getValue());
            subGr.updateScanTransform(this.getScanTransformNode().getValue());
            subGr.addContentPropertyChangeListener(getContentPropertyListener());
            this.notifyUpdate();
        }
    }

    /**
     * Removes a sub object.
     *
     * @param subGr the ICaptureGrObj to remove
     */
    public void removeSubGrObj(final IGekkoGrObj subGr) {
        // Unlike clearSubGrObj, this does not call releaseResources on the removed object; it only
        // detaches the object, its priority entry and the listener.
        if (this.subGrList.contains(subGr)) {
            this.subGrList.remove(subGr);
            this.priorityNodeMap.remove(subGr);
            subGr.removeContentPropertyChangeListener(getContentPropertyListener());
            this.notifyUpdate();
        }
    }

    /**
     * Clears all subObjects.
     */
    public void clearSubGrObj() {
        // Each child has its resources released and its listener detached before the list and map
        // are emptied. On an empty list nothing happens, not even a notification.
        if (!this.subGrList.isEmpty()) {
            for (final IGekkoGrObj subGr : this.subGrList) {
                subGr.releaseResources();
                subGr.removeContentPropertyChangeListener(getContentPropertyListener());
            }
            this.priorityNodeMap.clear();
            this.subGrList.clear();
            this.notifyUpdate();
        }
    }

    @Override
    public void updateScanBounds(final RectangularArea scanBounds) {
        // The container's own bounds are updated first, then each child gets the same area,
        // keeping children in step with the value that addSubGrObj copies.
        super.updateScanBounds(scanBounds);
        for (final IGekkoGrObj subGr : this.subGrList) {
            subGr.updateScanBounds(scanBounds);
        }
    }

    @Override
    public void updateScanTransform(AffineTransform scanTransform) {
        // Same pattern as updateScanBounds: the container first, then every current child.
        super.updateScanTransform(scanTransform);
        for (final IGekkoGrObj subGr : this.subGrList) {
            subGr.updateScanTransform(scanTransform);
        }
    }

    @Override
    public boolean isClickable(final CaptureModifiersUtil.ICaptureModifiers modifiers) {
        // The container's own capture settings take precedence; children are consulted only while
        // the container is visible.
        if (super.isClickable(modifiers)) {
            return true;
        }
        if (this.isVisible()) {
            for (final IGekkoGrObj subGr : this.subGrList) {
                if (subGr.isClickable(modifiers)) {
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public IGrObjClickHandler tryClick(final CoordContext ctx, final Point p, final CaptureModifiersUtil.ICaptureModifiers modifiers) {
        // The container's own handler wins when it is enabled for these modifiers; children are
        // searched only otherwise.
        final IGrObjClickHandler globalClickHandler = super.tryClick(ctx, p, modifiers);
        if (!globalClickHandler.isClickEnabled(modifiers)) {
            // Creates distances directed map to sort sub-Objects
            final List<DistanceGrEntry> distanceGrMap = new ArrayList<>();
            for (final IGekkoGrObj subGr : this.subGrList) {
                // Only children that are both clickable and under the point become candidates.
                if (subGr.isClickable(modifiers) && subGr.isOver(ctx, p)) {
                    final double distance = subGr.getDistanceTo(ctx, p);
                    final IRONode<Integer> priorityNode = this.priorityNodeMap.get(subGr);
                    // Example: children A (priority 2, distance 5), B (priority 2, distance 1) and
                    // C (no priority, distance 0) sort as B, A, C, because the lower priority
                    // value is compared before distance.
                    if (priorityNode != null && priorityNode.getValue() != null) {
                        distanceGrMap.add(new DistanceGrEntry(subGr, distance, priorityNode.getValue()));
                    } else {
                        distanceGrMap.add(new DistanceGrEntry(subGr, distance, Integer.MAX_VALUE));
                    }
                }
            }

            // Sort directed map
            Collections.sort(distanceGrMap);

            // Find a click handler in sub-objects
            for (final DistanceGrEntry entry : distanceGrMap) {
                final IGekkoGrObj subGr = entry.getGrObj();
                // A candidate's handler may still be disabled for these modifiers, so the search
                // moves on to the next entry instead of stopping at the first candidate.
                final IGrObjClickHandler clickHandler = subGr.tryClick(ctx, p, modifiers);
                if (clickHandler.isClickEnabled(modifiers)) {
                    return clickHandler;
                }
            }
        }
        // Reached when the container's handler is enabled or no child offers an enabled one; the
        // caller then gets the container's handler, which may be disabled.
        return globalClickHandler;
    }

    @Override
    public boolean isGrabbable(final CaptureModifiersUtil.ICaptureModifiers modifiers) {
        if (super.isGrabbable(modifiers)) {
            return true;
        }
        if (this.isVisible()) {
            for (final IGekkoGrObj subGr : this.subGrList) {
                if (subGr.isGrabbable(modifiers)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public IGrObjGrabHandler tryGrab(final CoordContext ctx, final Point p, final CaptureModifiersUtil.ICaptureModifiers modifiers) {
        // Same ranking as tryClick, applied to grabbable children and their grab handlers.
        final IGrObjGrabHandler globalGrabHandler = super.tryGrab(ctx, p, modifiers);
        if (!globalGrabHandler.isGrabEnabled(modifiers)) {
            // Creates distances directed map to sort sub-Objects
            final List<DistanceGrEntry> distanceGrMap = new ArrayList<>();
            for (final IGekkoGrObj subGr : this.subGrList) {
                if (subGr.isGrabbable(modifiers) && subGr.isOver(ctx, p)) {
                    final double distance = subGr.getDistanceTo(ctx, p);
                    final IRONode<Integer> priorityNode = this.priorityNodeMap.get(subGr);
                    if (priorityNode != null && priorityNode.getValue() != null) {
                        distanceGrMap.add(new DistanceGrEntry(subGr, distance, priorityNode.getValue()));
                    } else {
                        distanceGrMap.add(new DistanceGrEntry(subGr, distance, Integer.MAX_VALUE));
                    }
                }
            }

            // Sort directed map
            Collections.sort(distanceGrMap);

            // Find a grab handler in sub-objects
            for (final DistanceGrEntry entry : distanceGrMap) {
                final IGekkoGrObj subGr = entry.getGrObj();
                final IGrObjGrabHandler grabHandler = subGr.tryGrab(ctx, p, modifiers);
                // As with clicks, a disabled grab handler does not end the search; the next ranked
                // child is tried.
                if (grabHandler.isGrabEnabled(modifiers)) {
                    return grabHandler;
                }
            }
        }
        return globalGrabHandler;
    }


    @Override
    public boolean isDoubleClickable(final CaptureModifiersUtil.ICaptureModifiers modifiers) {
        if (super.isDoubleClickable(modifiers)) {
            return true;
        }
        if (this.isVisible()) {
            for (final IGekkoGrObj subGr : this.subGrList) {
                if (subGr.isDoubleClickable(modifiers)) {
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public IGrObjClickHandler tryDoubleClick(final CoordContext ctx, final Point p, final CaptureModifiersUtil.ICaptureModifiers modifiers) {
        final IGrObjClickHandler globalClickHandler = super.tryDoubleClick(ctx, p, modifiers);
        if (!globalClickHandler.isClickEnabled(modifiers)) {
            // Creates distances directed map to sort sub-Objects
            final List<DistanceGrEntry> distanceGrMap = new ArrayList<>();
            for (final IGekkoGrObj subGr : this.subGrList) {
                // Every double-clickable child is a candidate, so a child away from the point can
                // still receive the double click if it ranks first and its handler is enabled.
                if (subGr.isDoubleClickable(modifiers)) {
                    final double distance = subGr.getDistanceTo(ctx, p); // To take care : No isOver condition.
                    final IRONode<Integer> priorityNode = this.priorityNodeMap.get(subGr);
                    if (priorityNode != null && priorityNode.getValue() != null) {
                        distanceGrMap.add(new DistanceGrEntry(subGr, distance, priorityNode.getValue()));
                    } else {
                        distanceGrMap.add(new DistanceGrEntry(subGr, distance, Integer.MAX_VALUE));
                    }
                }
            }

            // Sort directed map
            Collections.sort(distanceGrMap);

            // Find a click handler in sub-objects
            for (final DistanceGrEntry entry : distanceGrMap) {
                final IGekkoGrObj subGr = entry.getGrObj();
                final IGrObjClickHandler clickHandler = subGr.tryDoubleClick(ctx, p, modifiers);
                if (clickHandler.isClickEnabled(modifiers)) {
                    return clickHandler;
                }
            }
        }
        return globalClickHandler;
    }

    @Override
    public boolean isDoubleGrabbable(final CaptureModifiersUtil.ICaptureModifiers modifiers) {
        if (super.isDoubleGrabbable(modifiers)) {
            return true;
        }
        if (this.isVisible()) {
            for (final IGekkoGrObj subGr : this.subGrList) {
                if (subGr.isDoubleGrabbable(modifiers)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public IGrObjGrabHandler tryDoubleGrab(final CoordContext ctx, final Point p, final CaptureModifiersUtil.ICaptureModifiers modifiers) {
        // Unlike tryDoubleClick, candidates here must also be under the point.
        final IGrObjGrabHandler globalGrabHandler = super.tryDoubleGrab(ctx, p, modifiers);
        if (!globalGrabHandler.isGrabEnabled(modifiers)) {
            // Creates distances directed map to sort sub-Objects
            final List<DistanceGrEntry> distanceGrMap = new ArrayList<>();
            for (final IGekkoGrObj subGr : this.subGrList) {
                if (subGr.isDoubleGrabbable(modifiers) && subGr.isOver(ctx, p)) {
                    final double distance = subGr.getDistanceTo(ctx, p);
                    final IRONode<Integer> priorityNode = this.priorityNodeMap.get(subGr);
                    if (priorityNode != null && priorityNode.getValue() != null) {
                        distanceGrMap.add(new DistanceGrEntry(subGr, distance, priorityNode.getValue()));
                    } else {
                        distanceGrMap.add(new DistanceGrEntry(subGr, distance, Integer.MAX_VALUE));
                    }
                }
            }

            // Sort directed map
            Collections.sort(distanceGrMap);

            // Find a grab handler in sub-objects
            for (final DistanceGrEntry entry : distanceGrMap) {
                final IGekkoGrObj subGr = entry.getGrObj();
                final IGrObjGrabHandler grabHandler = subGr.tryDoubleGrab(ctx, p, modifiers);
                if (grabHandler.isGrabEnabled(modifiers)) {
                    return grabHandler;
                }
            }
        }
        return globalGrabHandler;
    }

    @Override
    public void draw(final Graphics2D gr, final CoordContext ctx) {
        if (this.isVisible()) {
            // Layers are drawn in declaration order, so LayerPriority0 of all children is painted
            // before, and therefore beneath, LayerPriority1 and then LayerPriority2.
            for (final EnumLayer layer : EnumLayer.values()) {
                this.draw(gr, ctx, layer);
            }
        }
    }

    @Override
    public void draw(final Graphics2D gr, final CoordContext ctx, final EnumLayer layer) {
        if (this.isVisible()) {
            for (final IGekkoGrObj subGr : this.subGrList) {
                // Children are only asked to draw the layers they declare; a hidden container
                // draws nothing at all.
                if (subGr.getLayers().contains(layer)) {
                    subGr.draw(gr, ctx, layer);
                }
            }
        }
    }

    @Override
    public Set<EnumLayer> getLayers() {
        // Union of the children's layers; an empty container reports an empty set. The container's
        // own visibility plays no part here.
        final Set<EnumLayer> layers = EnumSet.noneOf(EnumLayer.class);
        for (final IGekkoGrObj subGr : this.subGrList) {
            layers.addAll(subGr.getLayers());
        }
        return layers;
    }

    @Override
    public boolean isOver(final CoordContext ctx, final Point p) {
        // True as soon as any child is over the point; an invisible or empty container is never
        // over anything.
        if (this.isVisible()) {
            for (final IGekkoGrObj subGr : this.subGrList) {
                // When earlier sub-object is over, return
                if (subGr.isOver(ctx, p)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public double getDistanceTo(final CoordContext ctx, final Point p) {
        // Minimum of the children's distances. With no children the result stays positive
        // infinity, which compares greater than any finite distance in a parent's ranking.
        double minDistance = Double.POSITIVE_INFINITY;
        for (final IGekkoGrObj subGr : this.subGrList) {
            final double distance = subGr.getDistanceTo(ctx, p);
            if (distance < minDistance) {
                minDistance = distance;
            }
        }
        return minDistance;
    }

    @Override
    public void releaseResources() {
        // Children are released before the list is emptied.
        super.releaseResources();
        for (final IGekkoGrObj subGr : this.subGrList) {
            subGr.releaseResources();
        }
        this.subGrList.clear();
    }

    /**
     * Tool class for ICaptureGrObj priorities and distances.
     * Must use natural ordering.
     */
    private static class DistanceGrEntry implements Comparable<DistanceGrEntry> {

        /** The GrObj. */
        private final IGekkoGrObj grObj;
        /** The distance. */
        private final double distance;
        /** The priority. */
        private final int priority;

        /**
         * Builds a new instance.
         *
         * @param grObj    the GrObj
         * @param distance the distance
         * @param priority the priority
         */
        public DistanceGrEntry(final IGekkoGrObj grObj, final double distance, final int priority) {
            super();
            this.grObj = grObj;
            this.distance = distance;
            this.priority = priority;
        }

        /**
         * Gets the GrObj.
         *
         * @return the GrObj
         */
        public IGekkoGrObj getGrObj() {
            return this.grObj;
        }

        /**
         * Gets the distance.
         *
         * @return the distance
         */
        public double getDistance() {
            return this.distance;
        }

        /**
         * Gets the priority.
         *
         * @return the priority
         */
        public int getPriority() {
            return this.priority;
        }

        /**
         * Orders by ascending priority value, then ascending distance. Double.compare gives a
         * total order, so among equal priorities infinite distances sort last and NaN sorts after
         * them.
         */
        @Override
        public int compareTo(final CaptureContainerGrObj.DistanceGrEntry other) {
            // First come lowest priority
            final int cmp = Integer.compare(this.priority, other.getPriority());
            // Example: priority 3 against Integer.MAX_VALUE gives a negative result, so a
            // prioritised entry precedes unprioritised ones unless its own value is also
            // Integer.MAX_VALUE.
            if (cmp != 0) {
                return cmp;
            }
            // Second on lowest distance
            return Double.compare(this.distance, other.getDistance());
        }
    }

    /**
     * Possible layers in this object.
     */
    public enum EnumLayer {

        /** The layer 0. */
        LayerPriority0,
        /** The layer 1. */
        LayerPriority1,
        /** The layer 2. */
        LayerPriority2
    }

}
