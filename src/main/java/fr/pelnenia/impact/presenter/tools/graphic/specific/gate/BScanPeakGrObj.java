/*
 * Draws the gate peak of every B-scan shot as one multi-point object, placing shot i's peak at x i
 * and y equal to its time of flight. Two list nodes, both sized by the peak list's size node,
 * supply per-shot positions and per-shot visibility. A shot's point is visible only when its peak
 * is non-null, valid and the shared visible node is true.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.gate;

import fr.pelnenia.impact.core.node.AListRONode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.presenter.tools.graphic.container.CaptureContainerGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.MultiPointGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IBScanGateGrObjNodeProvider;
import fr.pelnenia.xtools.geom.g2d.Point2d;

import java.awt.Color;

public class BScanPeakGrObj extends CaptureContainerGrObj {

    private final IListRONode<Point2d> pointListNode;
    private final IListRONode<Boolean> visibleListNode;
    
    public BScanPeakGrObj(
            IBScanGateGrObjNodeProvider provider,
            IRONode<Boolean> visibleNode) {
        this(
                provider.getShotPeakListNode(),
                provider.getColorNode(),
                visibleNode);
    }
    
    public BScanPeakGrObj(
            IListRONode<IPeak> peakListNode,
            IRONode<Color> peakColorNode,
            IRONode<Boolean> visibleNode) {
        // Both list nodes follow the peak list's size node, so positions and visibility always
        // have one entry per shot.
        this.pointListNode = new PointListNode(peakListNode);
        this.visibleListNode = new ValidAndVisibleListNode(peakListNode, visibleNode);
        MultiPointGrObj multiPointGrObj = new MultiPointGrObj(
                this.pointListNode,
                this.visibleListNode,
                peakColorNode);
        addSubGrObj(multiPointGrObj);
    }
    
    /**
     * Recomputes when the peak list changes; an entry with no valid peak is null.
     */
    private static class PointListNode extends AListRONode<Point2d> {

        private final IListRONode<IPeak> peakListNode;
        
        protected PointListNode(IListRONode<IPeak> peakListNode) {
            super(peakListNode.getSizeNode());
            this.peakListNode = peakListNode;
            addDependency(peakListNode);
        }

        @Override
        protected Point2d computeValueAt(int index) {
            IPeak peak = this.peakListNode.getValueAt(index);
            if (peak != null && peak.isValid()) {
                // Shot index becomes x and time of flight becomes y, for example shot 3 with time
                // of flight 12.5 gives (3, 12.5).
                return new Point2d(index, peak.getTof());
            }
            return null;
        }
        
    }
    
    /**
     * Combines each shot's peak validity with the single visible flag, so toggling that flag
     * affects every entry.
     */
    private static class ValidAndVisibleListNode extends AListRONode<Boolean> {

        private final IListRONode<IPeak> peakListNode;
        private final IRONode<Boolean> visibleNode;

        protected ValidAndVisibleListNode(
                IListRONode<IPeak> peakListNode,
                IRONode<Boolean> visibleNode) {
            super(peakListNode.getSizeNode());
            this.peakListNode = peakListNode;
            this.visibleNode = visibleNode;
            addDependency(peakListNode);
            addDependency(visibleNode);
        }

        @Override
        protected Boolean computeValueAt(int index) {
            IPeak peak = this.peakListNode.getValueAt(index);
            boolean visible = this.visibleNode.getValue();
            return peak != null && peak.isValid() && visible;
        }
        
    }
    
    @Override
    public void releaseResources() {
        super.releaseResources();
        this.pointListNode.close();
        this.visibleListNode.close();
    }
    
}
