/*
 * Keeps a scan view's normalization transform in line with a 2x2 matrix held in four coefficient
 * nodes (m11, m12, m21, m22). The constructor registers a coord context listener and adds the four
 * nodes as dependencies of an invalidation trigger, and both call update. update reads the coord
 * context's local transform and derives three flags (reverse, x mirror, y mirror) from the matrix
 * and from the transform. Where a flag differs, it applies the matching CoordContext operation,
 * then sets the result on the view. xMirror, yMirror, rotate and rotateReverse rewrite the four
 * nodes in one transaction. uninstall takes the listener and the dependencies back off.
 */
package fr.pelnenia.impact.scanServices;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.ITransactional;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeBinding;
import fr.pelnenia.impact.core.node.model.FamilleAppNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.LayoutNode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.visudck.core.ui.AViewControl;

import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Service de gestion de transformation d'un gr obj de type scan (mirroir, rotations...)
 *
 */
//notification des changements du coord context
// recalcul du transform
public class TransformService extends ScanService {
    /**
     * Holds the panel container when it is an AViewControl, otherwise null.
     */
    protected final AViewControl serviceCivaSupport;
    //partie gestion des dependances
    private final ScanTransformNode scanTransformNode; // m11,m12,m21,m22
    /**
     * Created lazily by getScanTransformTrigger, which the constructor calls, so uninstall can use
     * the field directly.
     */
    private AMultiInvalidationTrigger scanTransformTrigger;
    /**
     * Kept in a field so that uninstall removes the same instance the constructor registered.
     */
    private PropertyChangeListener coordContextChangeListener;
    private final IActivity activity;

    /**
     * Wiring is done first, and the first update is deferred to the event thread, so it runs only
     * after this constructor and any subclass constructor have returned.
     */
    public TransformService(IScanLayeredPane scanLayeredPane, ScanTransformNode scanTransformNode, final IActivity activity) {
        super(scanLayeredPane);
        JComponent ui = scanLayeredPane.getScanView().getPanelContainer();
        // Any other container type leaves serviceCivaSupport null.
        if (ui instanceof AViewControl)
            this.serviceCivaSupport = (AViewControl) ui;
        else
            this.serviceCivaSupport = null;
        this.scanTransformNode = scanTransformNode;
        this.activity = activity;

        //enregistrement du listener de modification du coord context
        scanLayeredPane.getScanView().addCoordContextChangeListener(getCoordContextChangeListener());

        //trigger de dependance sur le scantransform
        getScanTransformTrigger().addDependencies(scanTransformNode.getM11Node());
        getScanTransformTrigger().addDependencies(scanTransformNode.getM12Node());
        getScanTransformTrigger().addDependencies(scanTransformNode.getM21Node());
        getScanTransformTrigger().addDependencies(scanTransformNode.getM22Node());

        //immediatement pour le 1er coup
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // If the owner or its scan view is not ready yet, update simply returns.
                update();
            }
        });

    }

    /**
     * The activity given to the constructor is handed to the trigger; the trigger's invalidated
     * callback calls update.
     */
    protected AMultiInvalidationTrigger getScanTransformTrigger() {
        if (scanTransformTrigger == null) {
            scanTransformTrigger = new AMultiInvalidationTrigger(activity) {
                @Override
                protected void invalidated() {
                    TransformService.this.update();
                }
            };
        }
        return scanTransformTrigger;
    }

    /**
     * Lazy creation returns the same listener on every call, which lets
     * removeCoordContextChangeListener in uninstall match it.
     */
    public PropertyChangeListener getCoordContextChangeListener() {
        if (coordContextChangeListener == null) {
            coordContextChangeListener = new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    update();
                }
            };
        }
        return coordContextChangeListener;
    }

    public ScanTransformNode getScanTransformNode() {
        return scanTransformNode;
    }

    /**
     * Each current flag is read from the transform after the earlier corrections, so the order
     * matters. Example: matrix (0,1,-1,0) gives reverse=true, x mirror=false (0+1>0), y
     * mirror=true (-1+0<0). An identity local transform first gets directRotate, and then the
     * mirror checks are made on the rotated transform.
     */
    protected void update() {
        // Owner or view missing means there is nothing to update.
        if (getOwner() == null || getOwner().getScanView() == null)
            return;
        INode<Double> sstM11Node = scanTransformNode.getM11Node();
        INode<Double> sstM12Node = scanTransformNode.getM12Node();
        INode<Double> sstM21Node = scanTransformNode.getM21Node();
        INode<Double> sstM22Node = scanTransformNode.getM22Node();
        CoordContext cc = getOwner().getScanView().getCoordContextNode().getValue();
        // With no coord context or no transform value, the normalization transform is left as it
        // was.
        if (cc == null || scanTransformNode.getValue() == null)
            return;

        AffineTransform at = cc.getLocalTransform();

        //reverse?
        boolean neededReverse = isReverse(sstM11Node.getValue(), sstM12Node.getValue(), sstM21Node.getValue(), sstM22Node.getValue());
        // scaleX, shearX, shearY and scaleY take the places of m11, m12, m21 and m22. isReverse
        // throws UnsupportedOperationException for a matrix that is neither diagonal nor
        // anti-diagonal, and that exception leaves update.
        boolean currentReverse = isReverse(at.getScaleX(), at.getShearX(), at.getShearY(), at.getScaleY());
        if (neededReverse != currentReverse) {
            //éxécution
            CoordContext.directRotate(at);
        }

        //x mirror?
        boolean neededXMirror = isHorizontalMirror(sstM11Node.getValue(), sstM12Node.getValue(), sstM21Node.getValue(), sstM22Node.getValue());
        // This reflects any directRotate just applied to at.
        boolean currentXMirror = isHorizontalMirror(at.getScaleX(), at.getShearX(), at.getShearY(), at.getScaleY());
        if (neededXMirror != currentXMirror) {
            //exécution
            CoordContext.xMirror(at);
        }

        boolean neededYMirror = isVerticalMirror(sstM11Node.getValue(), sstM12Node.getValue(), sstM21Node.getValue(), sstM22Node.getValue());
        boolean currentYMirror = isVerticalMirror(at.getScaleX(), at.getShearX(), at.getShearY(), at.getScaleY());
        if (neededYMirror != currentYMirror) {
            //exécution
            CoordContext.yMirror(at);
        }

        // The transform, possibly corrected in place, becomes the view's normalization.
        getOwner().getScanView().setNormalizationTransform(at);
    }

    @Override
    protected void uninstallInternal() {
    }

    /**
     * The listener is removed only while owner and view exist. The trigger dependencies are always
     * removed.
     */
    @Override
    public void uninstall() {
        // The trigger dependencies and the coord context listener added in the constructor are
        // removed.
        if (getOwner() != null && getOwner().getScanView() != null)
            getOwner().getScanView().removeCoordContextChangeListener(getCoordContextChangeListener());
        scanTransformTrigger.removeDependencies(scanTransformNode.getM11Node());
        scanTransformTrigger.removeDependencies(scanTransformNode.getM12Node());
        scanTransformTrigger.removeDependencies(scanTransformNode.getM21Node());
        scanTransformTrigger.removeDependencies(scanTransformNode.getM22Node());
    }

    /**
     * Returns false for a diagonal matrix with non-zero diagonal, as with (1,0,0,1), and true for
     * an anti-diagonal one, as with (0,-1,1,0). Anything else throws; (1,1,0,1) and (0,0,0,0) both
     * throw.
     */
    public static boolean isReverse(double m11, double m12, double m21, double m22) {
        if (m11 != 0 && m12 == 0 && m21 == 0 && m22 != 0) {
            return false;
        } else if (m11 == 0 && m12 != 0 && m21 != 0 && m22 == 0) {
            return true;
        } else {
            //exception
            throw new UnsupportedOperationException();
        }
    }


    /**
     * For a matrix isReverse accepts, one of m11 and m12 is zero, so this is the sign of the
     * other. (-1,0,0,1) gives -1, so the result is true. A zero sum throws.
     */
    public static boolean isHorizontalMirror(double m11, double m12, double m21, double m22) { // signe de m11 + m12
        if (m11 + m12 > 0) {
            return false;
        } else if (m11 + m12 < 0) {
            return true;
        } else {
            //exception
            throw new UnsupportedOperationException();
        }
    }

    /**
     * This is the same test on the second row: (1,0,0,-1) gives -1, so the result is true. A zero
     * sum throws.
     */
    public static boolean isVerticalMirror(double m11, double m12, double m21, double m22) { // signe de m21 + m22
        if (m21 + m22 > 0) {
            return false;
        } else if (m21 + m22 < 0) {
            return true;
        } else {
            //exception
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Unboxing to double needs each node to hold a non-null value.
     */
    public boolean isReverse() {
        INode<Double> m11 = getScanTransformNode().getM11Node();
        INode<Double> m12 = getScanTransformNode().getM12Node();
        INode<Double> m21 = getScanTransformNode().getM21Node();
        INode<Double> m22 = getScanTransformNode().getM22Node();
        double m11value = m11.getValue();
        double m12value = m12.getValue();
        double m21value = m21.getValue();
        double m22value = m22.getValue();
        return isReverse(m11value, m12value, m21value, m22value);
    }

    /**
     * Negates the first row, so (0,1,-1,0) becomes (0,-1,-1,0).
     */
    public void xMirror() {
        final INode<Double> m11Node = getScanTransformNode().getM11Node();
        final INode<Double> m12Node = getScanTransformNode().getM12Node();
        final INode<Double> m21Node = getScanTransformNode().getM21Node();
        final INode<Double> m22Node = getScanTransformNode().getM22Node();
        final double m11Val = m11Node.getValue();
        final double m12Val = m12Node.getValue();
        final double m21Val = m21Node.getValue();
        final double m22Val = m22Node.getValue();

        // All four values are read before the transaction, so every write uses the old values. The
        // unchanged row is written back as part of the same transaction over the four nodes.
        NodeBinding.runTransaction(() -> {
            m11Node.setValue(-m11Val);
            m12Node.setValue(-m12Val);
            m21Node.setValue(m21Val);
            m22Node.setValue(m22Val);
        }, m11Node, m12Node, m21Node, m22Node);
    }

    /**
     * Negates the second row, so (1,0,0,1) becomes (1,0,0,-1).
     */
    public void yMirror() {
        final INode<Double> m11Node = getScanTransformNode().getM11Node();
        final INode<Double> m12Node = getScanTransformNode().getM12Node();
        final INode<Double> m21Node = getScanTransformNode().getM21Node();
        final INode<Double> m22Node = getScanTransformNode().getM22Node();
        final double m11Val = m11Node.getValue();
        final double m12Val = m12Node.getValue();
        final double m21Val = m21Node.getValue();
        final double m22Val = m22Node.getValue();

        NodeBinding.runTransaction(() -> {
            m11Node.setValue(m11Val);
            m12Node.setValue(m12Val);
            m21Node.setValue(-m21Val);
            m22Node.setValue(-m22Val);
        }, m11Node, m12Node, m21Node, m22Node);
    }

    /**
     * New first row = minus the old second row; new second row = the old first row. (1,0,0,1)
     * becomes (0,-1,1,0), and four calls return to the start.
     */
    public void rotate() {
        final INode<Double> m11Node = getScanTransformNode().getM11Node();
        final INode<Double> m12Node = getScanTransformNode().getM12Node();
        final INode<Double> m21Node = getScanTransformNode().getM21Node();
        final INode<Double> m22Node = getScanTransformNode().getM22Node();
        final double m11Val = m11Node.getValue();
        final double m12Val = m12Node.getValue();
        final double m21Val = m21Node.getValue();
        final double m22Val = m22Node.getValue();

        NodeBinding.runTransaction(() -> {
            m11Node.setValue(-m21Val);
            m12Node.setValue(-m22Val);
            m21Node.setValue(m11Val);
            m22Node.setValue(m12Val);
        }, m11Node, m12Node, m21Node, m22Node);
    }

    /**
     * New first row = the old second row; new second row = minus the old first row. Example:
     * (1,0,0,1) becomes (0,1,-1,0). It undoes rotate.
     */
    public void rotateReverse() {
        final INode<Double> m11Node = getScanTransformNode().getM11Node();
        final INode<Double> m12Node = getScanTransformNode().getM12Node();
        final INode<Double> m21Node = getScanTransformNode().getM21Node();
        final INode<Double> m22Node = getScanTransformNode().getM22Node();
        final double m11Val = m11Node.getValue();
        final double m12Val = m12Node.getValue();
        final double m21Val = m21Node.getValue();
        final double m22Val = m22Node.getValue();

        NodeBinding.runTransaction(() -> {
            m11Node.setValue(m21Val);
            m12Node.setValue(m22Val);
            m21Node.setValue(-m11Val);
            m22Node.setValue(-m12Val);
        }, m11Node, m12Node, m21Node, m22Node);
    }

    /**
     * Walks every scan of every layout of the application's family node. A scan whose numeroRafale
     * matches, and for which ImpactTools.needXMirrorScanTransform holds, gets a new transform.
     * Omega 200 gives the x-mirror transform and omega 90 gives the identity. Scans failing either
     * test are left unchanged.
     */
    public static void changeSScanTransform(ImpactNode impactNode, double omega, int numeroRafale) {

        FamilleAppNode familleAppNode = impactNode.getApplicationNode().getFamilleAppNode();
        ListPropertyNode<Layout> layoutListPropertyNode = familleAppNode.getLayoutAcquisitionNode().getLayoutsNode();

        for (int i = 0; i < layoutListPropertyNode.size(); i++) {
            LayoutNode<Layout> layoutNode = (LayoutNode<Layout>) layoutListPropertyNode.getNodeAt(Layout.class, i);
            ListPropertyNode<Scan> scanNodeListListPropertyNode = layoutNode.getScanListNode();
            for (int j = 0; j < scanNodeListListPropertyNode.size(); j++) {
                ScanNode scanNode = (ScanNode) scanNodeListListPropertyNode.getNodeAt(Scan.class, j);
                // Scans without an SScan value are skipped.
                if (scanNode.getScanSScanNode().getValue() == null) {
                    // ex ghost et partiellement scan
                } else if (scanNode.getNumRafaleNode().getValue() == numeroRafale) {
                    if (ImpactTools.needXMirrorScanTransform(scanNode.getValue(), omega)) {
                        // The two branches cover every omega except NaN, which fails both
                        // comparisons and leaves the scan unchanged.
                        if (omega > 180 || omega < 0) {
                            scanNode.getScanTransformNode().setValue(ImpactTools.createXMirrorScanTransform());
                        } else if (omega <= 180 && omega >= 0) {
                            scanNode.getScanTransformNode().setValue(ImpactTools.createIdentityScanTransform());
                        }
                    }
                }
            }
        }
    }
    
    @Override
    public EnumServiceType getEnumServiceType() {
        return ScanService.EnumServiceType.Transform;
    }
}
