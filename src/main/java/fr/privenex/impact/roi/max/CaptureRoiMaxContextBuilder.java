/*
 * Builds the reactive contexts that place and show the maximum of a capture ROI on each view. The
 * first build bundles the ROI identifier, a raypath context and the measure and visibility nodes
 * into a peak context. The second build turns that peak context into a position node, a visibility
 * node and a color node for one given view. It picks the branch from the ROI type of that view:
 * Index, Vrai or Specimen. Every derived node is an AComputeNode built over the peak measure node
 * and other source nodes, and it reads the measure each time it computes; the private helpers
 * supply shot mode, cursor values and raypath placement.
 */
package fr.privenex.impact.roi.max;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.view2d.AScanViewEssential;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.operators.peak.ICapturePeakMeasure;
import fr.pelnenia.impact.presenter.controle.relecture.roi.CaptureTypeViewsHelper;
import fr.pelnenia.impact.presenter.tools.graphic.node.CoordSystemRaypathProjectorNode;
import fr.pelnenia.impact.utils.raypath.ProjectedRaypathListNode;
import fr.pelnenia.impact.utils.raypath.projector.IRaypathProjector;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.privenex.impact.roi.CaptureRoiIdentification;
import fr.privenex.impact.roi.CaptureRoiRaypathContext;
import fr.privenex.impact.roi.ICaptureRoiIdentifiant;
import fr.privenex.impact.roi.ICaptureRoiRaypathContext;
import fr.privenex.impact.roi.math.CapturePoint2D;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/** Génère les contextes particuliers propres au maximum provenant d'une roi de capture */
public final class CaptureRoiMaxContextBuilder {
    /** Constructeur */
    private CaptureRoiMaxContextBuilder() {
    }

    /**
     * Construit un contexte particulier propre au maximum provenant d'une roi de capture.
     *
     * @param context                 contexte du maximum
     * @param roiIdentifiant          identifiant de la roi
     * @param peakMeasureNode         noeud porteur de la mesure associée à la roi
     * @param visibilityMaxCscanNode  visibilité de ce maximum en vue Cscan
     * @return le contexte particulier
     */
    public static ICaptureRoiMaxPeakContext build(ICaptureRoiMaxContext context,
                                                  ICaptureRoiIdentifiant roiIdentifiant,
                                                  IRONode<ICapturePeakMeasure> peakMeasureNode,
                                                  IRONode<Boolean> visibilityMaxCscanNode) {
        // The raypath context comes from the ROI's own view context. It later supplies the cursor
        // position nodes, the coordinate system, the limited raypath list, the 3D raypaths and the
        // scan frames that the per-view build reads.
        ICaptureRoiRaypathContext raypathContext = CaptureRoiRaypathContext.build(roiIdentifiant.getViewContextImpact());

        // The peak context keeps every input, so the per-view build can later be run again for
        // each view through its getters.
        return new CaptureRoiMaxPeakContext(context, raypathContext, peakMeasureNode, roiIdentifiant, visibilityMaxCscanNode);
    }

    /**
     * Construit le contexte d'un maximum à partir d'une vue spécifique.
     *
     * @param captureRoiMaxPeakContext contexte particulier propre au maximum provenant d'une roi de capture
     * @param view                     vue spécifique
     * @return                         le contexte
     */
    public static ICaptureRoiMaxContext build(final CaptureRoiMaxPeakContext captureRoiMaxPeakContext, final IView view) {
        // The identifier is rebuilt from the target view, not taken from the ROI. Its type, cursor
        // axes, skew count, salvo id and cumul flag therefore describe that view and decide the
        // branch and the values below.
        ICaptureRoiIdentifiant captureRoiIdentifiant = CaptureRoiIdentification.build(view);

        // The view context must be an IIbstViewContextImpact, or the cast fails. Shot mode is
        // computed once here and captured by every node below, so a later change of the source
        // does not change it.
        boolean isModeShot = isModeShot((IIbstViewContextImpact)view.getViewEssentials().getViewContext());
        // This flag is only read by the Index branch visibility node.
        boolean cscanView = CaptureTypeViewsHelper.isCScanView(captureRoiIdentifiant.getViewType().toCivaType());

        // Index: the position is given directly in cursor units, taken from the measure's own
        // values with no raypath geometry involved.
        if(captureRoiIdentifiant.getType()== ICaptureRoiIdentifiant.Type.Index) {
            IRONode<CapturePoint2D> measureNode = new AComputeNode<CapturePoint2D>(CapturePoint2D.class,
                                                                                   captureRoiMaxPeakContext.getPeakMeasureNode()) {
                @Override
                protected CapturePoint2D computePropertyValue() {
                    ICapturePeakMeasure peakMeasure = captureRoiMaxPeakContext.getPeakMeasureNode().getValue();
                    // With no measure, the node yields an invalid point rather than null, so
                    // consumers always get a CapturePoint2D.
                    if (peakMeasure == null) {
                        return CapturePoint2D.buildInvalid();
                    }
                    EnumDimension cursorTypeX = captureRoiIdentifiant.getCursorXType();
                    EnumDimension cursorTypeY = captureRoiIdentifiant.getCursorYType();
                    // For example, axes Scan by Soundpath give (balayage, tps). A Distance or
                    // Depth axis reaches the branch that throws, because this overload has no
                    // geometric point to read.
                    double valX = getValueFromCursorType(cursorTypeX, peakMeasure, isModeShot);
                    double valY = getValueFromCursorType(cursorTypeY, peakMeasure, isModeShot);
                    return new CapturePoint2D(valX, valY);
                }
            };

            // These are the current cursor positions on the three dimensions that a view can
            // slice. They are compared below to check that the maximum lies in the slice being
            // shown.
            IRONode<Double> scanNode = captureRoiMaxPeakContext.getRaypathContext().getPositionNode(EnumDimension.Scan);
            IRONode<Double> incrementNode = captureRoiMaxPeakContext.getRaypathContext().getPositionNode(EnumDimension.Increment);
            IRONode<Double> shotNode = captureRoiMaxPeakContext.getRaypathContext().getPositionNode(EnumDimension.Shot);
            IRONode<Boolean> adapterDimVisibilityNode = new AComputeNode<Boolean>(Boolean.class,
                                                    captureRoiMaxPeakContext.getPeakMeasureNode(), scanNode, incrementNode, shotNode) {
                @Override
                protected Boolean computePropertyValue() {
                    ICapturePeakMeasure peakMeasure = captureRoiMaxPeakContext.getPeakMeasureNode().getValue();
                    if(peakMeasure == null) {
                        return false;
                    }
                    // A cumulated view shows every slice, so no slice check is needed.
                    if(captureRoiIdentifiant.isCumul()) {
                        return true;
                    }
                    List<EnumDimension> listCursorType = new ArrayList<>();
                    listCursorType.add(EnumDimension.Increment);
                    listCursorType.add(EnumDimension.Scan);
                    listCursorType.add(EnumDimension.Shot);

                    // Only the dimensions not used as view axes are checked, and each one must
                    // equal the measure's value exactly. For example, with axes Scan by Soundpath,
                    // Increment and Shot are compared: an increment cursor of 3.0 against a
                    // measure increment of 3.0 passes, and Shot is compared with numTir or
                    // numSequence depending on shot mode.
                    for(EnumDimension cursorType : listCursorType){
                        if(cursorType == captureRoiIdentifiant.getCursorXType() || cursorType == captureRoiIdentifiant.getCursorYType()){
                            continue;
                        }
                        IRONode<Double> valueNode = getValueNode(cursorType);
                        double val = getValueFromCursorType(cursorType, peakMeasure, isModeShot);
                        // The Double from the node is unboxed, so this is an exact numeric
                        // comparison with no tolerance.
                        if(valueNode.getValue() != val){
                            return false;
                        }
                    }
                    return true;
                }

                // This maps a dimension to the cursor node captured above. Any other dimension
                // throws, but the loop only passes Increment, Scan or Shot.
                private IRONode<Double> getValueNode(EnumDimension cursorType){
                    if(cursorType == EnumDimension.Increment) {
                        return incrementNode;
                    }else if(cursorType == EnumDimension.Scan) {
                        return scanNode;
                    }else if(cursorType == EnumDimension.Shot){
                        return shotNode;
                    }else{
                        throw new RuntimeException();
                    }
                }
            };

            // The maximum shows only if the peak context is visible and the slice matches. In a
            // C-scan view the dedicated Cscan visibility flag must also be true.
            IRONode<Boolean> visibilityNode = new AComputeNode<Boolean>(Boolean.class, captureRoiMaxPeakContext.getVisibilityNode(),
                    captureRoiMaxPeakContext.getVisibilityMaxCscanNode(), adapterDimVisibilityNode) {

                @Override
                protected Boolean computePropertyValue() {
                    boolean visible = captureRoiMaxPeakContext.getVisibilityNode().getValue();
                    if(!visible) {
                        return false;
                    }
                    if(!adapterDimVisibilityNode.getValue()) {
                        return false;
                    }
                    if(cscanView){
                        return captureRoiMaxPeakContext.getVisibilityMaxCscanNode().getValue();
                    }
                    return true;
                }
            };

            // A-scan views draw the maximum in white, and every other view follows the color of
            // the peak context.
            IRONode<Color> colorNode = new AComputeNode<Color>(Color.class, captureRoiMaxPeakContext.getColorNode()){
                @Override
                protected Color computePropertyValue() {
                    if(view.getViewEssentials() instanceof AScanViewEssential){
                        return Color.WHITE;
                    }else {
                        return captureRoiMaxPeakContext.getColorNode().getValue();
                    }
                }
            };

            return new CaptureRoiMaxContext(visibilityNode, measureNode, colorNode);

        } else if(captureRoiIdentifiant.getType() == ICaptureRoiIdentifiant.Type.Vrai) {
            // Vrai: the position comes from raypath geometry, projected into the coordinate system
            // of the raypath context.
            ICaptureRoiRaypathContext captureRoiRaypathContext = captureRoiMaxPeakContext.getRaypathContext();
            CoordSystemRaypathProjectorNode coordSystemRaypathProjectorNode = new CoordSystemRaypathProjectorNode(captureRoiRaypathContext.getCoordSystemNode());
            // The limited raypath list is projected into that coordinate system, so each RayPath
            // yields 2D points in the view's distance/depth frame.
            ProjectedRaypathListNode raypathListNode = new ProjectedRaypathListNode(captureRoiRaypathContext.getLimitedRaypathListNode(),
                                                                                    coordSystemRaypathProjectorNode);

            IRONode<CapturePoint2D> measureDistanceDepthNode = new AComputeNode<CapturePoint2D>(CapturePoint2D.class,
                    captureRoiMaxPeakContext.getPeakMeasureNode(), raypathListNode) {
                @Override
                protected CapturePoint2D computePropertyValue() {
                    ICapturePeakMeasure peakMeasure = captureRoiMaxPeakContext.getPeakMeasureNode().getValue();
                    if(peakMeasure == null) {
                        return CapturePoint2D.buildInvalid();
                    }

                    List<RayPath> listRayPath = raypathListNode.getValue();
                    int countRayPath = listRayPath.size();
                    // This is the number of raypaths per skew. For example, 60 raypaths with a
                    // skew count of 3 give 20. In shot mode, numSeq 2 and numTir 5 give index
                    // 2*20+5 = 45; otherwise the index is just 2. The division truncates, and a
                    // skew count of zero makes it throw ArithmeticException.
                    int countShots = countRayPath / captureRoiIdentifiant.getSkewCount();
                    int numTir = peakMeasure.getNumTir();
                    int numSeq = peakMeasure.getNumSequence();
                    int index;
                    if(isModeShot) {
                        index = numSeq * countShots + numTir;
                    }else {
                        index = numSeq;
                    }
                    // The index must lie within the list, or get throws. A null entry yields an
                    // invalid point.
                    RayPath rayPath = listRayPath.get(index);
                    if(rayPath == null) {
                        return CapturePoint2D.buildInvalid();
                    }
                    // The point on the raypath at the measure's time of flight gives the geometric
                    // (distance, depth) position of the maximum.
                    Point2d pt = rayPath.getPosition(peakMeasure.getTps());
                    if(pt == null) {
                        return CapturePoint2D.buildInvalid();
                    }
                    return new CapturePoint2D(pt.getX(), pt.getY());
                }
            };

            // This maps the geometric point onto the view axes. Distance and Depth come from the
            // point, and every other axis comes from the measure.
            IRONode<CapturePoint2D> measureNode = new AComputeNode<CapturePoint2D>(CapturePoint2D.class,
                    captureRoiMaxPeakContext.getPeakMeasureNode(), measureDistanceDepthNode) {
                @Override
                protected CapturePoint2D computePropertyValue() {
                    ICapturePeakMeasure peakMeasure = captureRoiMaxPeakContext.getPeakMeasureNode().getValue();
                    if(peakMeasure == null) {
                        return CapturePoint2D.buildInvalid();
                    }
                    CapturePoint2D point2d = measureDistanceDepthNode.getValue();
                    // A null geometric point also yields an invalid point. The invalid point from
                    // the node above still flows through as a CapturePoint2D.
                    if(point2d == null) {
                        return CapturePoint2D.buildInvalid();
                    }
                    EnumDimension cursorTypeX = captureRoiIdentifiant.getCursorXType();
                    EnumDimension cursorTypeY = captureRoiIdentifiant.getCursorYType();
                    double valX = getValueFromCursorType(cursorTypeX, peakMeasure, isModeShot, point2d);
                    double valY = getValueFromCursorType(cursorTypeY, peakMeasure, isModeShot, point2d);
                    return new CapturePoint2D(valX, valY);
                }
            };

            // Only Scan and Increment are compared in this branch; Shot is not checked for slice
            // visibility.
            IRONode<Double> scanNode = captureRoiMaxPeakContext.getRaypathContext().getPositionNode(EnumDimension.Scan);
            IRONode<Double> incrementNode = captureRoiMaxPeakContext.getRaypathContext().getPositionNode(EnumDimension.Increment);

            IRONode<Boolean> adapterDimVisibilityNode = new AComputeNode<Boolean>(Boolean.class,
                                                                                  captureRoiMaxPeakContext.getPeakMeasureNode(),
                                                                                  scanNode, incrementNode) {
                @Override
                protected Boolean computePropertyValue() {
                    ICapturePeakMeasure peakMeasure = captureRoiMaxPeakContext.getPeakMeasureNode().getValue();
                    if(peakMeasure == null) {
                        return false;
                    }
                    if(captureRoiIdentifiant.isCumul()) {
                        return true;
                    }

                    List<EnumDimension> listCursorType = new ArrayList<>();
                    listCursorType.add(EnumDimension.Increment);
                    listCursorType.add(EnumDimension.Scan);

                    for(EnumDimension cursorType : listCursorType){
                        if(cursorType == captureRoiIdentifiant.getCursorXType() || cursorType == captureRoiIdentifiant.getCursorYType()){
                            continue;
                        }
                        IRONode<Double> valueNode = getValueNode(cursorType);
                        double val = getValueFromCursorType(cursorType, peakMeasure, isModeShot);
                        if(valueNode.getValue() != val){
                            return false;
                        }
                    }
                    return true;
                }

                // Only Increment and Scan map to a node here, and any other dimension throws.
                private IRONode<Double> getValueNode(EnumDimension cursorType){
                    if(cursorType == EnumDimension.Increment) {
                        return incrementNode;
                    }else if(cursorType == EnumDimension.Scan) {
                        return scanNode;
                    }else{
                        throw new RuntimeException();
                    }
                }
            };

            // There is no Cscan check in this branch. The Cscan node is listed as a source, but
            // its value is not read.
            IRONode<Boolean> visibilityNode = new AComputeNode<Boolean>(Boolean.class, captureRoiMaxPeakContext.getVisibilityNode(),
                captureRoiMaxPeakContext.getVisibilityMaxCscanNode(), adapterDimVisibilityNode) {

                @Override
                protected Boolean computePropertyValue() {
                    boolean visible = captureRoiMaxPeakContext.getVisibilityNode().getValue();
                    if(!visible) {
                        return false;
                    }
                    if(!adapterDimVisibilityNode.getValue()) {
                        return false;
                    }
                    return true;
                }
            };

            // The color passes through unchanged, with no A-scan override.
            return new CaptureRoiMaxContext(visibilityNode, measureNode, captureRoiMaxPeakContext.getColorNode());

        }else if(captureRoiIdentifiant.getType() == ICaptureRoiIdentifiant.Type.Specimen) {
            // Specimen: each 3D raypath is placed in the frame of its scan position and then
            // projected onto the view.
            ICaptureRoiRaypathContext captureRoiRaypathContext = captureRoiMaxPeakContext.getRaypathContext();
            IListRONode<Repere3D> reperes3Dnode = captureRoiRaypathContext.getScanRepere3DNode();

            // Projecteur du trajet sur la vue
            IRaypathProjector projector = CursorGrObjNodeManager.buildRaypathProjectorNode(captureRoiIdentifiant.getViewType(),
                                                                                    captureRoiIdentifiant.getSalvoId(),
                                                                                    RelectureViewProvider
                                                              .getSingleton().getUtilities().getCursorNodeManager().getContext()).getValue();
            // Liste des trajets
            IListRONode<RayPath3D> rayPathListNode = captureRoiRaypathContext.getRaypathListNode();

            // The node depends on the measure, the scan frames and the 3D raypaths, so a change in
            // any of them moves the point.
            IRONode<CapturePoint2D> measureNode = new AComputeNode<CapturePoint2D>(CapturePoint2D.class, captureRoiMaxPeakContext.getPeakMeasureNode(),
                        reperes3Dnode, rayPathListNode) {

                @Override
                protected CapturePoint2D computePropertyValue() {
                    ICapturePeakMeasure peakMeasure = captureRoiMaxPeakContext.getPeakMeasureNode().getValue();
                    if(peakMeasure == null) {
                        return CapturePoint2D.buildInvalid();
                    }

                    // The frame is chosen by the measure's numBalayage and the raypath by the same
                    // sequence and shot index as in Vrai. Both lists must be large enough for
                    // these indices.
                    List<Repere3D> listReperes = reperes3Dnode.getValue();
                    List<RayPath3D> listRayPath = rayPathListNode.getValue();
                    int countRayPath = listRayPath.size();
                    int countShots = countRayPath / captureRoiIdentifiant.getSkewCount();
                    int numTir = peakMeasure.getNumTir();
                    int numSeq = peakMeasure.getNumSequence();
                    int index;
                    if(isModeShot) {
                        index = numSeq * countShots + numTir;
                    }else {
                        index = numSeq;
                    }

                    // transformation du trajet avec le repere (peakMeasure.getNumBalayage())
                    RayPath3D rayPath3D = transform(listRayPath.get(index), listReperes.get(peakMeasure.getNumBalayage()));
                    // projection du trajet sur la vue
                    RayPath rayPath = projector.project(rayPath3D);
                    // position au tps du max
                    Point2d pt = rayPath.getPosition(peakMeasure.getTps());
                    // The only invalid case after projection is a missing position at the
                    // measure's time.
                    if(pt == null) {
                        return CapturePoint2D.buildInvalid();
                    }
                    return new CapturePoint2D(pt.getX(), pt.getY());
                }
            };

            // Visibility here only follows the peak context visibility; there is no slice or Cscan
            // check.
            IRONode<Boolean> visibilityNode = new AComputeNode<Boolean>(Boolean.class, captureRoiMaxPeakContext.getVisibilityNode()) {
                @Override
                protected Boolean computePropertyValue() {
                    boolean visible = captureRoiMaxPeakContext.getVisibilityNode().getValue();
                    if(!visible) {
                        return false;
                    }
                    return true;
                }
            };

            return new CaptureRoiMaxContext(visibilityNode, measureNode, captureRoiMaxPeakContext.getColorNode());
        }
        // Any ROI type other than Index, Vrai and Specimen is rejected.
        throw new RuntimeException();
    }

    /** Indique si la vue est modeShot.*/
    private static boolean isModeShot(IIbstViewContextImpact viewContext){
        // The source node's instance is read once for the counts below.
        IIBSTSrc src = viewContext.getSourceNode().getInstance();

        try {
            // With a single sequence, the result is shot mode. With several sequences and several
            // shots, it is also shot mode. With several sequences and only one shot, it is
            // sequence mode; for example, 4 sequences and 1 shot give false.
            if(src.getNbSequence() > 1){
                if(src.getNbTir() > 1){
                    return true;
                }
                return false;
            }else{
                return true;
            }
        } catch (InterruptedException e) {
            // The interruption is rethrown unchecked, so build and the compute nodes need not
            // declare it.
            throw new RuntimeException(e);
        }
    }

    /** Renvoie la valeur du pixel selon le type de curseur.*/
    private static double getValueFromCursorType(EnumDimension cursorType, ICapturePeakMeasure peakMeasure,
                                                 boolean isModeShot, CapturePoint2D point2d) {
        // Distance and Depth exist only as geometric values, so they are read from the point.
        // Every other dimension falls through to the measure-based overload.
        if(cursorType == EnumDimension.Distance) {
            return point2d.getX();
        }else if(cursorType == EnumDimension.Depth) {
            return point2d.getY();
        }
        return getValueFromCursorType(cursorType, peakMeasure, isModeShot);
    }

    /**
     * Each cursor dimension maps to one field of the measure. Any other dimension, including
     * Distance and Depth, throws here.
     */
    private static double getValueFromCursorType(EnumDimension cursorType, ICapturePeakMeasure peakMeasure, boolean isModeShot){
        if(cursorType == EnumDimension.Increment) {
            return peakMeasure.getIncrement();
        }else if(cursorType == EnumDimension.Scan) {
            return peakMeasure.getBalayage();
        }else if(cursorType == EnumDimension.Shot){
            // The Shot axis shows shot numbers in shot mode and sequence numbers otherwise,
            // matching the index choice used in the raypath lists.
            if(isModeShot) {
                return peakMeasure.getNumTir();
            }
            return peakMeasure.getNumSequence();
        }else if(cursorType == EnumDimension.Soundpath){
            return peakMeasure.getTps();
        }else if(cursorType == EnumDimension.Amplitude) {
            return peakMeasure.getAmpMaxValue();
        }else{
            throw new RuntimeException();
        }
    }

    /* Applique un repere sur un trajet.*/
    private static RayPath3D transform(RayPath3D rayPath3D, Repere3D repere3D) {
        // Both arrays are cloned, so applying the frame does not alter the raypath held in the
        // shared list.
        double[] trajectory = rayPath3D.trajectoires.clone();
        double[] time = rayPath3D.tps.clone();
        // The trajectory is a flat array of x, y, z triples: length/3 points with a stride of 3.
        // Only positions move, and the times stay as they are.
        Transformation3D.repere(repere3D).applyOnPoints(trajectory, 0, trajectory.length / 3, 3);
        return new RayPath3D(trajectory, time);
    }
}
