/*
 * Builds, for one scene type, the list of points where nominal raypath segments hit weld-chamfer
 * or specimen surfaces, and turns that list into a count, a display order and a range length. The
 * nested scene nodes assemble an IntersectionScene of bounded planes and cylinders from the part
 * geometry: butt-weld chamfers, nozzle welds, plates, cylinders and tee welds. IntersectionsNode
 * moves each raypath segment into that scene's frame, intersects it, maps the hit back and drops
 * hits past the time window. The outer state node reads that list, returns early when the display
 * flags or the transducer mode rule it out, sorts hit indices along a chosen direction and scales
 * the first-to-last distance. Per-ray state nodes are built on demand from the same list by index.
 */
package fr.pelnenia.impact.v3d.statenodes.dimension;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ImpactDataModelServices;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.RaypathContainer.Raypath;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListElementRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ChamferKNode;
import fr.pelnenia.impact.core.node.model.ChamferNode;
import fr.pelnenia.impact.core.node.model.ChamferYNode;
import fr.pelnenia.impact.core.node.model.CylindreExterneNode;
import fr.pelnenia.impact.core.node.model.EnumAngleAnnotationNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldNode;
import fr.pelnenia.impact.core.node.model.ParallelepipedeNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.node.model.WeldNode;
import fr.pelnenia.impact.core.node.model.WeldSTSNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.AsymmetricChamfer;
import fr.pelnenia.impact.uimodel.Chamfer;
import fr.pelnenia.impact.uimodel.ChamferDoubleU;
import fr.pelnenia.impact.uimodel.ChamferDoubleV;
import fr.pelnenia.impact.uimodel.ChamferJ;
import fr.pelnenia.impact.uimodel.ChamferK;
import fr.pelnenia.impact.uimodel.ChamferKUU;
import fr.pelnenia.impact.uimodel.ChamferKUV;
import fr.pelnenia.impact.uimodel.ChamferKVU;
import fr.pelnenia.impact.uimodel.ChamferNotStraight;
import fr.pelnenia.impact.uimodel.ChamferU;
import fr.pelnenia.impact.uimodel.ChamferV;
import fr.pelnenia.impact.uimodel.ChamferX;
import fr.pelnenia.impact.uimodel.ChamferXUU;
import fr.pelnenia.impact.uimodel.ChamferXUUU;
import fr.pelnenia.impact.uimodel.ChamferXUUV;
import fr.pelnenia.impact.uimodel.ChamferXUV;
import fr.pelnenia.impact.uimodel.ChamferXVU;
import fr.pelnenia.impact.uimodel.ChamferXVV;
import fr.pelnenia.impact.uimodel.ChamferXVVU;
import fr.pelnenia.impact.uimodel.ChamferXVVV;
import fr.pelnenia.impact.uimodel.ChamferY;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumAngleAnnotation;
import fr.pelnenia.impact.uimodel.EnumControlType;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumOrigin;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInK;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInV;
import fr.pelnenia.impact.uimodel.NozzleWeldSetOnV;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.SymmetricChamfer;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ImpactTools.Trajets3DReflexionSettings;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.util.TeeWeldTools;
import fr.pelnenia.impact.utils.intersection.BoundedCylinder;
import fr.pelnenia.impact.utils.intersection.BoundedPlan;
import fr.pelnenia.impact.utils.intersection.IPrimitive;
import fr.pelnenia.impact.utils.intersection.IntersectionScene;
import fr.pelnenia.impact.utils.intersection.IntersectionScene.IntersectionResult;
import fr.pelnenia.impact.v3d.context.V3DImpactBalayageContext;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.impact.v3d.statenodes.base.AV3DImpactStateNode;
import fr.pelnenia.impact.v3d.states.V3DWeldRayAngularDimensionListState;
import fr.pelnenia.impact.v3d.tools.V3DTools;
import fr.pelnenia.math.geom3d.Direction3D;
import fr.pelnenia.math.geom3d.Droite3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static fr.pelnenia.impact.util.ImpactTools.isMono;
import static fr.pelnenia.impact.util.ImpactTools.isMonoPE;
import static fr.pelnenia.impact.util.ImpactTools.isPWI;
import static fr.pelnenia.impact.util.ImpactTools.isSpecimenPlate;
import static fr.pelnenia.impact.util.ImpactTools.isTOFD;
import static fr.pelnenia.impact.util.ImpactTools.isTOFDMode;
import static fr.pelnenia.impact.util.ImpactTools.isTeeWeld;
import static fr.pelnenia.impact.util.NativeRaypathTools.getTimeFromPoint;
import static java.lang.Math.PI;
import static java.lang.Math.acos;
import static java.lang.Math.cos;
import static java.lang.Math.pow;
import static java.lang.Math.signum;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;
import static java.lang.Math.tan;
import static java.lang.Math.toRadians;

/**
 * The state carries the number of hits, and for three or more hits also a sorted index map and a
 * range length; smaller cases carry only the size, or the size, identity map and raw distance for
 * exactly two hits.
 */
public class V3DWeldRayAngularDimensionListStateNode extends AV3DImpactStateNode<V3DWeldRayAngularDimensionListState> implements IV3DWeldRayAngularDimensionListStateNode {

    /**
     * Computed list of intersection results shared by computeState, the sorting helpers and every
     * node returned by getStateNode.
     */
    private final IntersectionsNode intersectionsNode;
    /**
     * Beam frame of the emission transducer at index 0; its origin decides which end of the hit
     * list is the closest one.
     */
    private final IV3DReferenceNode beamReferenceNode;
    private final INode<Boolean> displayAngleAnnotationNode;
    private final EnumAngleAnnotationNode enumAngleAnnotationNode;
    /**
     * Chooses both the scene built by intersectionsNode and which branch of its intersection logic
     * runs.
     */
    final EnumSceneType sceneType;

    final IRONode<Boolean> displaySignalsNode;
    private final PieceParametriqueNode pieceNode;
    private final RafaleNode rafaleNode;
    private final IRONode<Boolean> focusingVisibilityNode;
    private final IRONode<Trajets3DReflexionSettings> trajets3DReflexionSettingsNode;

    /**
     * isChamfer is true for the two chamfer values only; chamfer scenes sort along Z and get the
     * chamfer-specific intersection branches and Z folding.
     */
    public enum EnumSceneType {
        FIRST_CHAMFER(true),
        SECOND_CHAMFER(true),
        SPECIMEN_TOP(false),
        SPECIMEN_BOT(false);

        public final boolean isChamfer;

        private EnumSceneType(boolean isChamfer) {
            this.isChamfer = isChamfer;
        }
    }

    /**
     * Every node read in computeState is registered as a dependency here, so a change in any of
     * them leads to a new state; the intersection list is built from the sceneType argument before
     * the field is set.
     */
    public V3DWeldRayAngularDimensionListStateNode(IActivity activity, IV3DImpactContext context, Registerer<IV3DStateNode<?>> stateNodeRegisterer, EnumSceneType sceneType) {
        super(activity, context, stateNodeRegisterer);
        this.beamReferenceNode = context.getTransducerBeamReferenceNode(context.getSelectedRafaleNode().getTransducerEmissionNode(), 0);
        addDependency(this.beamReferenceNode);
        this.intersectionsNode = new IntersectionsNode(context, sceneType);
        // Only the size node of the list is registered; element values are read through getValueAt
        // during computeState.
        addDependency(this.intersectionsNode.getSizeNode());
        this.sceneType = sceneType;
        this.displayAngleAnnotationNode = context.getScanPlanSettingsNode().getDisplayAngleAnnotationNode();
        this.enumAngleAnnotationNode = context.getScanPlanSettingsNode().getEnumAngleAnnotationNode();
        addDependency(this.displayAngleAnnotationNode);
        addDependency(this.enumAngleAnnotationNode);
        this.displaySignalsNode = context.getSignalVisibilityNode();
        addDependency(this.displaySignalsNode);
        this.focusingVisibilityNode = context.getFocusingVisibilityNode();
        addDependency(this.focusingVisibilityNode);
        this.rafaleNode = context.getSelectedRafaleNode();
        addDependency(this.rafaleNode);
        addDependency(this.rafaleNode.getTransducerEmissionNode().getSondeNode().getDecoupageNode());
        addDependency(this.rafaleNode.getTransducerEmissionNode().getSondeNode().getConfigurationSondeNode());
        this.pieceNode = context.getPieceNode();
        addDependency(this.pieceNode.getGeometrieNode());
        addDependency(this.pieceNode.getWeldNode());
        this.trajets3DReflexionSettingsNode = context.getTrajets3DReflexionSettingsNode();
        addDependency(this.trajets3DReflexionSettingsNode);
    }

    @Override
    public V3DIntersectionsAngularDimensionStateNode getStateNode(int rayIndex) {
        // The element is picked by raw list index, wrapped in an external node, so the returned
        // node follows whatever result sits at that position when the list recomputes.
        IRONode<IntersectionScene.IntersectionResult> intersectionNode = new ListElementRONode<>(IntersectionScene.IntersectionResult.class, intersectionsNode, NodeFactory.getInstance().createExternalNode(rayIndex));
        return new V3DIntersectionsAngularDimensionStateNode(getActivity(), getContext(), getStateNodeRegisterer(), intersectionNode);
    }

    @Override
    protected V3DWeldRayAngularDimensionListState computeState() {
        // Hidden annotations, hidden focusing or no selected shot all give an empty state.
        if (!displayAngleAnnotationNode.getValue() || !focusingVisibilityNode.getValue() || this.rafaleNode.getValue() == null)
            return new V3DWeldRayAngularDimensionListState(0);
        // In TOFD mode the state holds a size of one with no index map and no length, whatever the
        // list contains.
        if (isTOFDMode(this.rafaleNode.getValue())) {
            return new V3DWeldRayAngularDimensionListState(1);
        }

        Trajets3DReflexionSettings trajets3DReflexionSettings = trajets3DReflexionSettingsNode.getValue();
        // The top specimen surface shows nothing for a direct path, since no reflection off it is
        // drawn.
        if (this.sceneType == EnumSceneType.SPECIMEN_TOP && trajets3DReflexionSettings.isTrajetDirect()) {
            return new V3DWeldRayAngularDimensionListState(0);
        }

        EnumAngleAnnotation angleAnnotation;
        // When V3DTools reports ADVANCED for this part and shot, it overrides the user's
        // annotation choice; otherwise the user's enum is used as is.
        if (V3DTools.getAngleAnnotation(pieceNode.getValue(), this.rafaleNode.getValue()) == EnumAngleAnnotation.ADVANCED)
            angleAnnotation = EnumAngleAnnotation.ADVANCED;
        else
            angleAnnotation = enumAngleAnnotationNode.getValue();
        // In SIMPLIFIED mode only the FIRST_CHAMFER scene is kept for phased or TOFD probes; a
        // mono PE transducer, or a null one, lets every scene through.
        if (angleAnnotation == EnumAngleAnnotation.SIMPLIFIED && (this.sceneType != EnumSceneType.FIRST_CHAMFER)) {
            Transducer transducer = this.rafaleNode.getTransducerEmissionNode().getValue();
            if (transducer != null && !isMonoPE(transducer))
                return new V3DWeldRayAngularDimensionListState(0);
        }
        // A null size node or an empty list both give an empty state.
        if (intersectionsNode.getSizeNode() == null || intersectionsNode.getSizeNode().getValue() == 0)
            return new V3DWeldRayAngularDimensionListState(0);
        int size = intersectionsNode.getSizeNode().getValue();
        // With one hit there is nothing to sort or measure, so only the size is returned.
        if (size<2) {
            return new V3DWeldRayAngularDimensionListState(size);
        }
        // Identity mapping from display order to list index, for example [0, 1, 2, 3] for four
        // hits, later reordered by the sort.
        List<Integer> indexMap = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            indexMap.add(i);
        }

        // Recherche du premier et du dernier point d'impact non nuls de la liste
        boolean foundFirst = false;
        boolean foundLast = false;
        Point3D firstHitInList = null;
        Point3D lastHitInList = null;
        // Scans from both ends at once to find the first and last non-null positions; for
        // positions [null, A, B, null] it ends with A as first and B as last.
        for (int i = 0; i < size; i++) {
            if (!foundFirst) {
                firstHitInList = intersectionsNode.getValueAt(i).getPosition();
                if (firstHitInList!=null)
                    foundFirst = true;
            }
            if (!foundLast) {
                lastHitInList = intersectionsNode.getValueAt(size - i -1).getPosition();
                if (lastHitInList!=null)
                    foundLast = true;
            }
        }

        // If no hit has a position the state is empty; with exactly two hits the raw distance
        // between them is the length, with no scaling.
        if (firstHitInList == null || lastHitInList == null )
            return new V3DWeldRayAngularDimensionListState(0);
        else if (size==2)
            return new V3DWeldRayAngularDimensionListState(size, indexMap, Point3D.distance(firstHitInList, lastHitInList));

        // Point d'impact le + proche de l'origine du faisceau de la sonde
        Point3D beamOrigin = beamReferenceNode.getValue().getOrigine();
        // Squared distances are enough to pick the nearer end and avoid a square root.
        double distFromFirstHit = Point3D.distanceAuCarre(firstHitInList, beamOrigin);
        double distFromLastHit = Point3D.distanceAuCarre(lastHitInList, beamOrigin);
        Point3D closestHitFromBeamOrigin = distFromFirstHit < distFromLastHit ? firstHitInList : lastHitInList;

        // Tri les rayons du plus haut au plus bas
        Vecteur3D sortingDirection = computeSortingDirection(size, closestHitFromBeamOrigin);
        // On a direct path the list keeps its computed order; only reflected paths are reordered
        // by projection on the sorting direction.
        if (!trajets3DReflexionSettings.isTrajetDirect()) {
            sortIntersectionsIndices(indexMap, sortingDirection, closestHitFromBeamOrigin);
        }

        // After sorting, index 0 and size - 1 give the two extreme hits along the sorting
        // direction.
        IntersectionResult firstHit = intersectionsNode.getValueAt(indexMap.get(0));
        IntersectionResult lastHit = intersectionsNode.getValueAt(indexMap.get(size - 1));
        if (firstHit == null || lastHit == null || firstHit.getPosition() == null || lastHit.getPosition() == null) {
            return new V3DWeldRayAngularDimensionListState(0);
        }
        // Shrinks the length as the direction tilts toward X or Y; along Z it is 1.4 × 1.4 = 1.96,
        // so a 10 mm spread gives 10 × 0.85 × 1.96 ≈ 16.66.
        double spaceScale = (1.4 - Math.abs(sortingDirection.getX())) * (1.4 - Math.abs(sortingDirection.getY()));
        double intersectionRangeLength = Point3D.distance(firstHit.getPosition(), lastHit.getPosition()) * (0.85 * spaceScale);
        return new V3DWeldRayAngularDimensionListState(size, indexMap, intersectionRangeLength);
    }

    /**
     * Returns a unit vector used both to sort hits and to scale the range length in computeState.
     */
    private Vecteur3D computeSortingDirection(int size, Point3D closestHitFromBeamOrigin) {
        // Définition de la direction de tri des rayons :
        // - Pour les scènes de chanfrein, la direction est l'axe Z
        // - Pour les scènes de la pièce, la direction est celle entre le point d'impact le plus éloigné
        //   et le point d'impact le + proche de l'origine du faisceau
        if (this.sceneType.isChamfer || intersectionsNode.getSizeNode().getValue()<=0)
            return Vecteur3D.VZ;

        Vecteur3D finalDirection = Vecteur3D.VZ;

        // Starting at zero means a hit that coincides with the closest hit never replaces the
        // default, so if all hits coincide the result stays Z.
        double maxDist = 0;
        for (int i = 0; i < size; i++) {
            Point3D currentHit = intersectionsNode.getValueAt(i).getPosition();

            if (currentHit != null) {
                // The vector links each hit to the closest hit; the one with the largest squared
                // length, the farthest hit, sets the direction.
                Vecteur3D currentDirection = new Vecteur3D(currentHit, closestHitFromBeamOrigin);
                double currentDist = currentDirection.longueurAuCarre();
                if (currentDist > maxDist) {
                    maxDist = currentDist;
                    finalDirection = currentDirection;
                }
            }
        }
        // Normalized so its X and Y parts stay within [-1, 1] for the space scale in computeState.
        return finalDirection.normalize();
    }

    /**
     * Sorts the index map in place; list values are read, not reordered.
     */
    private void sortIntersectionsIndices(List<Integer> indexMap, Vecteur3D sortingDirection, Point3D closestHitFromBeamOrigin) {
        Collections.sort(indexMap, new Comparator<Integer>() {
            @Override
            public int compare(Integer i1, Integer i2) {
                IntersectionResult hit1 = intersectionsNode.getValueAt(i1);
                IntersectionResult hit2 = intersectionsNode.getValueAt(i2);
                // A null result makes the comparator report the first argument as greater.
                if (hit1 == null || hit2 == null)
                    return 1;
                Vecteur3D vect1 = new Vecteur3D(hit1.getPosition(), closestHitFromBeamOrigin);
                Vecteur3D vect2 = new Vecteur3D(hit2.getPosition(), closestHitFromBeamOrigin);
                // Ascending order of the projection on the sorting direction of each hit's vector
                // to the closest hit.
                return Double.compare(sortingDirection.dot(vect1), sortingDirection.dot(vect2));
            }
        });
    }

    /**
     * Picks, from two chamfer scene nodes built once, the left or right one from the beam origin
     * side and the isFirstHit flag.
     */
    public static class WeldIntersectionSceneSwitchNode extends AComputeNode<IntersectionScene> {

        private final WeldIntersectionSceneNode leftChamferSceneNode, rightChamferSceneNode;
        private final boolean isFirstHit;
        private final AComputeNode<Boolean> beamOriginLeftNode;
        private final NozzleNode nozzleNode;

        public WeldIntersectionSceneSwitchNode(IV3DImpactContext context, boolean isFirstHit) {
            super(IntersectionScene.class);
            this.isFirstHit = isFirstHit;
            this.leftChamferSceneNode = new WeldIntersectionSceneNode(context, false);
            this.rightChamferSceneNode = new WeldIntersectionSceneNode(context, true);
            this.nozzleNode = context.getPieceNode().getGeometrieNode().getNozzleNode();
            addDependency(this.leftChamferSceneNode);
            addDependency(this.rightChamferSceneNode);
            addDependency(this.nozzleNode);
            // Inner node true when the beam origin lies at negative X, or whenever a nozzle
            // exists.
            beamOriginLeftNode = new AComputeNode<Boolean>(Boolean.class) {

                IV3DReferenceNode trandsucerBeamRef = context.getTransducerBeamReferenceNode(context.getSelectedTransducerNode(), 0);

                {
                    addDependency(trandsucerBeamRef);
                }

                @Override
                protected Boolean computePropertyValue() {
                    // A nozzle forces the left-origin case, so for nozzles the choice depends only
                    // on isFirstHit.
                    return trandsucerBeamRef.getValue().getOrigine().getX() < 0 || nozzleNode.getValue() != null;
                }
            };
            addDependency(beamOriginLeftNode);
        }

        @Override
        protected IntersectionScene computePropertyValue() {
            boolean beamOriginIsLeft = beamOriginLeftNode.getValue();
            // The left scene is used when both flags are equal: left origin with isFirstHit true,
            // or right origin with isFirstHit false; the other two pairs use the right scene.
            boolean useLeftChamferScene = !(beamOriginIsLeft ^ isFirstHit);
            if (useLeftChamferScene)
                return leftChamferSceneNode.getValue();
            return rightChamferSceneNode.getValue();
        }
    }

    /**
     * Builds the scene for one chamfer side; compute sets length, thickness, sceneOrigin, rayonInt
     * and the longitudinal flag before calling the add helpers, which read those fields and append
     * to objects.
     */
    public static class WeldIntersectionSceneNode extends AComputeNode<IntersectionScene> {

        private final ChamferNode<?> chamferNode;
        private final NozzleWeldNode<NozzleWeld> nozzleWeldNode;
        private final ChamferYNode chamferYNode;
        private final ChamferKNode<ChamferK> chamferKNode;
        private final GeometrieNode geometrieNode;
        /**
         * Reused buffer cleared at the start of each butt or nozzle scene compute and filled by
         * the add helpers.
         */
        private final List<IPrimitive> objects;
        /**
         * Set by computePropertyValue for the specimen in use; the bottom-bevel helpers can
         * increase thickness further for a longitudinal cylinder, and later calls in the same
         * compute read the new value.
         */
        private double length, thickness, rayonInt;
        private Point3D sceneOrigin;
        private final boolean isLeftChamfer;
        /**
         * True only for a cylinder with ALONG orientation; enables the curvature depth corrections
         * in addBottomV and addBottomU.
         */
        private boolean specimenIsCylinderLongi;
        private final TransducerPositionningNode transducerPositionningNode;

        /**
         * Nozzle planes lie in a strip only 0.002 wide along X around zero, so they act as
         * two-dimensional profiles in the YZ plane.
         */
        private final static double X_MAX = 0.001;
        private final static double X_MIN = -0.001;

        public WeldIntersectionSceneNode(IV3DImpactContext context, boolean isLeftChamfer) {
            super(IntersectionScene.class);
            this.transducerPositionningNode = context.getTransducerPositionningNode(context.getSelectedRafaleNode().getTransducerEmissionNode());
            this.isLeftChamfer = isLeftChamfer;
            objects = new ArrayList<>();
            PieceParametriqueNode pieceParametriqueNode = context.getPieceNode();
            WeldNode<Weld> weldNode = pieceParametriqueNode.getWeldNode();
            WeldSTSNode weldSTSNode = weldNode.getWeldSTSNode();
            chamferNode = weldSTSNode.getChamferNode();
            nozzleWeldNode = weldNode.getNozzleWeldNode();
            chamferYNode = nozzleWeldNode.getNozzleWeldVNode().getChamferNode();
            chamferKNode = nozzleWeldNode.getNozzleWeldKNode().getChamferNode();
            geometrieNode = pieceParametriqueNode.getGeometrieNode();
            addDependency(chamferNode);
            addDependency(chamferYNode);
            addDependency(chamferKNode);
            addDependency(geometrieNode);
            addDependency(geometrieNode.getEpaisseurNode());
            addDependency(geometrieNode.getParallelepipedeNode());
            addDependency(geometrieNode.getParallelepipedeNode().getLargeurNode());
            addDependency(geometrieNode.getCylindreExterneNode());
            addDependency(geometrieNode.getCylindreExterneNode().getLongueurNode());
            addDependency(geometrieNode.getCylindreExterneNode().getRayonExterneNode());
            addDependency(geometrieNode.getCylindreExterneNode().getOrientationNode());
            addDependency(this.transducerPositionningNode.getEnumInspectionFaceNode());
            addDependencies(ImpactDataModelServices.getDataButtWeldChamferDependencies(geometrieNode, weldSTSNode));
            addDependencies(ImpactDataModelServices.getDataPieceNozzleWeldDependencies(nozzleWeldNode, geometrieNode.getNozzleNode(), pieceParametriqueNode.getMateriauNode()));
        }

        /**
         * Adds a V bevel face and its root face for one side; angle is the full included angle,
         * and each face spans length along Y about sceneOrigin.
         */
        private void addSimpleV(double g, double s, double angle, double thickness, boolean isLeftChamfer) {
            // +1 for the left side and -1 for the right, so the same formulas mirror the profile
            // across X = 0.
            double signMirror = isLeftChamfer ? 1 : -1;
            // The left bevel sits at X = -g/2 and the right one at +g/2, for example ±1 for a 2 mm
            // gap.
            double gap = -signMirror * (g/2);
            Vecteur3D vy = Vecteur3D.VY.mult(signMirror);
            double limY = length / 2;
            // Depth where the bevel meets the root face, with Z growing from 0 at the top toward
            // thickness.
            double c = thickness - s;
            // Half the included angle; for 60° the left face direction is (0.5, 0, 0.866).
            Vecteur3D vx = new Vecteur3D(signMirror * sin(angle / 2), 0, cos(angle / 2));
            Point3D origin = sceneOrigin.add(new Vecteur3D(gap, 0, c));
            // The bevel runs from the root face corner backward along vx without bound, toward the
            // top surface.
            objects.add(new BoundedPlan(origin, vx, vy, new double[]{Double.NEGATIVE_INFINITY, 0., -limY, limY}));
            // Root face of height s, vertical, from depth thickness - s down to thickness.
            objects.add(new BoundedPlan(origin, Vecteur3D.VZ, vy, new double[]{0., s, -limY, limY}));
        }

        /**
         * Adds the lower bevel of a two-sided profile, from depth thickness - c down to thickness,
         * where c = h - s/2 measures from the middle of the root face.
         */
        private void addBottomV(double g, double s, double h, double angle, boolean isLeftChamfer) {
            double signMirror = isLeftChamfer ? 1 : -1;
            double gap = -signMirror * (g / 2);
            double c = h - s / 2;
            double zOff, L, l;
            // On a longitudinal cylinder the bevel mouth is wider than the gap, so thickness grows
            // by the chord depth difference: with rayonInt 100, g 2, c 5 and angle 60°, b ≈ 2.887,
            // L ≈ 99.995, l ≈ 99.924 and zOff ≈ 0.071.
            if (specimenIsCylinderLongi) {
                double b = c * tan(angle / 2);
                L = rayonInt * sqrt(1 - pow((g / 2) / rayonInt, 2));
                l =  rayonInt * sqrt(1 - pow(((g + 2 * b) / 2) / rayonInt, 2));
                zOff = L - l;
                thickness += zOff;
            }
            // Length of the bevel face along its slope, so the plane ends exactly at depth
            // thickness.
            double hyp = c / cos(angle / 2);
            // The X sign is opposite to the upper bevel so this face opens toward the bottom
            // surface.
            Vecteur3D vx = new Vecteur3D(-signMirror * sin(angle / 2), 0, cos(angle / 2));
            Point3D origin = sceneOrigin.add(new Vecteur3D(gap, 0, thickness - c));
            objects.add(new BoundedPlan(origin, vx, Vecteur3D.VY.mult(signMirror), new double[]{0, hyp, -length / 2, length / 2}));
        }

        /**
         * Adds a two-slope V profile: an upper bevel, a lower bevel and the root face, with h
         * measured from the bottom surface.
         */
        private void addDoubleV(double g, double s, double h, double angle1, double angle2, double thickness, boolean isLeftChamfer) {
            double signMirror = isLeftChamfer ? 1 : -1;
            double gap = -signMirror * (g / 2);
            Vecteur3D vy = Vecteur3D.VY.mult(signMirror);
            double limY = length / 2;
            // c1 is the depth of the slope break and c2 the height of the lower bevel above the
            // root face.
            double c1 = thickness - h,
                    c2 = h - s;
            // Horizontal run of the lower bevel; the upper bevel starts that far outward so the
            // two faces meet at the break.
            double b2 = c2 * tan(angle2 / 2);
            Vecteur3D vx = new Vecteur3D(signMirror * sin(angle1 / 2), 0, cos(angle1 / 2));
            Point3D origin = sceneOrigin.add(new Vecteur3D(gap - signMirror * b2, 0, c1));
            objects.add(new BoundedPlan(origin, vx, vy, new double[]{Double.NEGATIVE_INFINITY, 0., -limY, limY}));
            double hyp = c2 / cos(angle2 / 2);
            vx = new Vecteur3D(signMirror * sin(angle2 / 2), 0, cos(angle2 / 2));
            origin = sceneOrigin.add(new Vecteur3D(gap, 0, c1 + c2));
            // The lower bevel runs back from the root corner by its slope length hyp = c2 /
            // cos(angle2/2), up to the break at depth c1.
            objects.add(new BoundedPlan(origin, vx, vy, new double[]{-hyp, 0, -limY, limY}));
            objects.add(new BoundedPlan(origin, Vecteur3D.VZ, vy, new double[]{0, s, -limY, limY}));
        }

        /**
         * Adds a U profile: a partial cylinder of radius r at the root, a tangent bevel face above
         * it and the root face.
         */
        private void addSimpleU(double g, double s, double angle, double r, double thickness, boolean isLeftChamfer) {
            double signMirror = isLeftChamfer ? 1 : -1;
            double gap = -signMirror * (g / 2);
            Vecteur3D vy = Vecteur3D.VY.mult(signMirror);
            double limY = length / 2;
            // Quarter of the supplement of the included angle; with the cavity angle 2(π - beta)
            // it sets how much of the circle is kept, passed as the cylinder's cavity direction
            // and extent.
            double beta = (PI - angle) / 4;
            Vecteur3D cavityVector = new Vecteur3D(sin(beta) * signMirror, 0, -cos(beta));
            double cavityAngle = 2 * (PI - beta);
            // Centre sits r above the root face top, so the circle touches depth thickness - s.
            Point3D center = sceneOrigin.add(new Vecteur3D(gap, 0, thickness - s - r));
            objects.add(new BoundedCylinder(center, r, length, cavityVector, cavityAngle));
            // Depth and X of the point where the bevel is tangent to the circle, at half-angle
            // angle/2 from vertical.
            double c = thickness - s - r * (1 - sin(angle / 2));
            Vecteur3D vx = new Vecteur3D(sin(angle / 2) * signMirror, 0, cos(angle / 2));
            Point3D origin = sceneOrigin.add(new Vecteur3D(gap - r * cos(angle / 2) * signMirror, 0, c));
            objects.add(new BoundedPlan(origin, vx, vy, new double[]{Double.NEGATIVE_INFINITY, 0., -limY, limY}));
            origin = sceneOrigin.add(new Vecteur3D(gap, 0, thickness - s));
            objects.add(new BoundedPlan(origin, Vecteur3D.VZ, vy, new double[]{0, s, -limY, limY}));
        }

        /**
         * Adds a two-radius U profile: root face, a lower arc of radius r2, an upper arc of radius
         * r1 and an upper bevel face.
         */
        private void addDoubleU(double g, double s, double h, double angle1, double angle2, double r1, double r2, double thickness, boolean isLeftChamfer) {
            double signMirror = isLeftChamfer ? 1 : -1;
            double gap = -signMirror * (g / 2);
            Vecteur3D vy = Vecteur3D.VY.mult(signMirror);
            double limY = length / 2;
            Point3D origin = sceneOrigin.add(new Vecteur3D(gap, 0, thickness - s));
            objects.add(new BoundedPlan(origin, Vecteur3D.VZ, vy, new double[]{0, s, -limY, limY}));

            // Half the arc angle of the lower circle reaching from the root face up to depth
            // thickness - h; needs |(r2 - h + s) / r2| ≤ 1, otherwise acos gives NaN.
            double beta2 = acos((r2 - h + s)/r2) / 2;
            Vecteur3D cavityVector = new Vecteur3D(sin(beta2) * signMirror, 0, -cos(beta2));
            double cavityAngle = 2 * (PI - beta2);
            Point3D center = sceneOrigin.add(new Vecteur3D(gap, 0, thickness - s - r2));
            objects.add(new BoundedCylinder(center, r2, length, cavityVector, cavityAngle));

            // gamma1 and gamma2 are the slopes of the two flanks from horizontal; beta1 is half
            // their difference, the sweep of the upper arc.
            double gamma2 = (PI - angle2) / 2,
                    gamma1 = (PI - angle1) / 2,
                    beta1 = (gamma1 - gamma2) / 2;

            // Centre of the upper arc, placed so it continues from the end of the lower arc at the
            // slope set by angle2.
            double cx = (-g / 2 - r2 * sin(beta2 * 2) + r1 * sin(gamma2)) * signMirror,
                    cz = thickness - h - r1 * cos(gamma2);
            center = sceneOrigin.add(new Vecteur3D(cx, 0, cz));
            cavityAngle = 2 * (PI - beta1);
            cavityVector = new Vecteur3D(sin(beta1 + gamma2) * signMirror, 0, -cos(beta1 + gamma2));
            objects.add(new BoundedCylinder(center, r1, length, cavityVector, cavityAngle));

            // Tangent point where the upper bevel leaves the upper arc, at slope gamma1.
            double c = cz + r1 * cos(gamma1);
            Vecteur3D vx = new Vecteur3D(sin(angle1 / 2) * signMirror, 0, cos(angle1 / 2));
            origin = sceneOrigin.add(new Vecteur3D(cx - r1 * sin(gamma1) * signMirror, 0, c));
            objects.add(new BoundedPlan(origin, vx, vy, new double[]{Double.NEGATIVE_INFINITY, 0., -limY, limY}));
        }

        /**
         * Adds the lower U part of a two-sided profile: a bottom bevel face and a root arc opening
         * toward the bottom surface.
         */
        private void addBottomU(double g, double s, double h, double angle, double r, boolean isLeftChamfer) {
            double signMirror = isLeftChamfer ? 1 : -1;
            double gap = -(g/2) * signMirror;
            Vecteur3D vy = Vecteur3D.VY.mult(signMirror);
            double limY = length / 2;
            // Depth of the bevel measured from the middle of the root face, minus the part taken
            // by the arc.
            double c = h - s / 2 - r * (1 - sin(angle / 2));
            double hyp = c / cos(angle / 2);
            Vecteur3D vx = new Vecteur3D(-sin(angle / 2) * signMirror, 0, cos(angle / 2));
            double beta = (PI - angle) / 4;
            Vecteur3D cavityVector = new Vecteur3D(sin(beta) * signMirror, 0, cos(beta));
            double cavityAngle = 2 * (PI - beta);
            double zOff, b1, b2, L, l;
            // Same curvature correction as addBottomV, with the bevel mouth widened by both the
            // arc run b1 and the face run b2.
            if (specimenIsCylinderLongi ) {
                b1 = r * cos(angle / 2);
                b2 = c * tan(angle / 2);
                L = rayonInt * sqrt(1 - pow((g / 2) / rayonInt, 2));
                l =  rayonInt * sqrt(1 - pow(((g + 2 * (b1 + b2)) / 2) / rayonInt, 2));
                zOff = L - l;
                thickness += zOff;
            }
            Point3D origin = sceneOrigin.add(new Vecteur3D(gap - r * cos(angle / 2) * signMirror, 0, thickness - c));
            objects.add(new BoundedPlan(origin, vx, vy, new double[]{0, hyp, -limY, limY}));
            // Arc centre r below the middle of the root face, mirrored compared to addSimpleU
            // because the cavity opens downward.
            Point3D center = sceneOrigin.add(new Vecteur3D(gap, 0, thickness - h + s / 2 + r));
            objects.add(new BoundedCylinder(center, r, length, cavityVector, cavityAngle));
        }

        /**
         * Adds a vertical face at X = gap from the top down to the current thickness, spanning
         * length along Y.
         */
        private void addStraight(double gap) {
            Point3D origin = sceneOrigin.add(new Vecteur3D(gap, 0, 0));
            // The face side is set by the gap sign, so faces at -g/2 and +g/2 point opposite ways.
            double signMirror = -signum(gap);
            objects.add(new BoundedPlan(origin, Vecteur3D.VZ, Vecteur3D.VY.mult(signMirror), new double[]{0., thickness, -length / 2, length / 2}));
        }

        //<editor-fold defaultstate="collapsed" desc="Nozzle">

        private static BoundedPlan computeFirstCylinderTopPlane(Nozzle nozzle) {
            // Plane at Y equal to the second cylinder length, spanning X and Z, used as the top
            // surface for MAIN control.
            CylindreExterne c2 = nozzle.getSecondCylinder();
            return new BoundedPlan(new Point3D(0, c2.getLongueur(), 0), Vecteur3D.VX, Vecteur3D.VZ, new double[]{X_MIN, X_MAX, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY});
        }

        private static BoundedPlan computeFirstCylinderBottomPlane(Nozzle nozzle) {
            CylindreExterne c1 = nozzle.getFirstCylinder();
            CylindreExterne c2 = nozzle.getSecondCylinder();
            // Parallel to the first plane, one first-cylinder wall thickness further along Y.
            return new BoundedPlan(new Point3D(0, c2.getLongueur() + c1.getEpaisseur(), 0), Vecteur3D.VX, Vecteur3D.VZ, new double[]{X_MIN, X_MAX, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY});
        }

        private static BoundedPlan computeSecondCylinderTopPlane(Nozzle nozzle) {
            CylindreExterne c2 = nozzle.getSecondCylinder();
            // Plane at Z = -outer radius of the second cylinder, spanning X and Y, used as the top
            // surface for SECOND control.
            return new BoundedPlan(new Point3D(0, c2.getLongueur(), -c2.getRayonExterne()), Vecteur3D.VX, Vecteur3D.VY, new double[]{X_MIN, X_MAX, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY});
        }

        private static BoundedPlan computeSecondCylinderBottomPlane(Nozzle nozzle) {
            CylindreExterne c2 = nozzle.getSecondCylinder();
            // Parallel plane one wall thickness in from the second cylinder's outer radius.
            return new BoundedPlan(new Point3D(0, c2.getLongueur(), -(c2.getRayonExterne() - c2.getEpaisseur())), Vecteur3D.VX, Vecteur3D.VY, new double[]{X_MIN, X_MAX, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY});
        }

        /**
         * Mirrors a plane across Z = 0 by negating the Z of its origin and both axes; limits are
         * kept, so bounds still apply along the mirrored axes.
         */
        private static BoundedPlan computeZAxisSymmetry(BoundedPlan boundedPlan) {
            Point3D origin = boundedPlan.origin();
            Vecteur3D vx = boundedPlan.vx();
            Vecteur3D vy = boundedPlan.vy();
            double[] limits = boundedPlan.limits();
            return new BoundedPlan(new Point3D(origin.getX(), origin.getY(), -origin.getZ()),
                    new Vecteur3D(vx.getX(), vx.getY(), -vx.getZ()),
                    new Vecteur3D(vy.getX(), vy.getY(), -vy.getZ()), limits);
        }

        /**
         * Set-in V nozzle weld: the left side gets a root face and a sloped bevel, the right side
         * a single face across the first cylinder wall.
         */
        private void addNozzleWeldSetInV(NozzleWeldSetInV nozzleWeldSetInV, Nozzle nozzle) {
            CylindreExterne c1 = nozzle.getFirstCylinder();
            CylindreExterne c2 = nozzle.getSecondCylinder();
            ChamferY chamferY = nozzleWeldSetInV.getChamfer();
            double angle = toRadians(chamferY.getAngle());
            if (isLeftChamfer) {
                // Root face of height s at the bottom of the first cylinder wall, offset outward
                // by the spacing from the second cylinder's outer radius.
                BoundedPlan leftBottomPlan = new BoundedPlan(new Point3D(0, c2.getLongueur() + (c1.getEpaisseur() - chamferY.getS()), -(c2.getRayonExterne() + chamferY.getSpacing())), Vecteur3D.VX, Vecteur3D.VY, new double[]{X_MIN, X_MAX, 0., chamferY.getS()});
                // Starts at the top of the wall, pushed out by (wall - s) × tan(angle), and its
                // slope length (wall - s) / cos(angle) ends on the root face top.
                BoundedPlan leftTopPlan = new BoundedPlan(new Point3D(0, c2.getLongueur(), -(c2.getRayonExterne() + chamferY.getSpacing() + (c1.getEpaisseur() - chamferY.getS()) * tan(angle))), Vecteur3D.VX, new Vecteur3D(0, cos(angle), sin(angle)), new double[]{X_MIN, X_MAX, 0., (c1.getEpaisseur() - chamferY.getS()) / cos(angle)});
                objects.add(leftBottomPlan);
                objects.add(leftTopPlan);
            } else {
                // Straight face at the second cylinder's outer radius over the full first cylinder
                // wall.
                BoundedPlan rightPlan = new BoundedPlan(new Point3D(0, c2.getLongueur(), -c2.getRayonExterne()), Vecteur3D.VX, Vecteur3D.VY, new double[]{X_MIN, X_MAX, 0., c1.getEpaisseur()});
                objects.add(rightPlan);
            }
        }

        /**
         * Set-in K nozzle weld: the left side gets a middle root face with a bevel above and one
         * below, the right side a single straight face.
         */
        private void addNozzleWeldSetInK(NozzleWeldSetInK nozzleWeldSetInK, Nozzle nozzle) {
            CylindreExterne c1 = nozzle.getFirstCylinder();
            CylindreExterne c2 = nozzle.getSecondCylinder();
            ChamferK chamferK = nozzleWeldSetInK.getChamfer();
            double angle1 = toRadians(chamferK.getAngle1());
            double angle2 = toRadians(chamferK.getAngle2());
            if (isLeftChamfer) {
                // Root face of height s centred at depth h below the second cylinder length.
                BoundedPlan leftMiddlePlan = new BoundedPlan(new Point3D(0, c2.getLongueur() + (chamferK.getH() - chamferK.getS() / 2), -(c2.getRayonExterne() + chamferK.getSpacing())), Vecteur3D.VX, Vecteur3D.VY, new double[]{X_MIN, X_MAX, 0., chamferK.getS()});
                // Upper bevel from the top of the wall down to the root face top, with run (h -
                // s/2) × tan(angle1).
                BoundedPlan leftTopPlan = new BoundedPlan(new Point3D(0, c2.getLongueur(), -(c2.getRayonExterne() + chamferK.getSpacing() + (chamferK.getH() - chamferK.getS() / 2) * tan(angle1))), Vecteur3D.VX, new Vecteur3D(0, cos(angle1), sin(angle1)), new double[]{X_MIN, X_MAX, 0., (chamferK.getH() - chamferK.getS() / 2) / cos(angle1)});
                // Lower bevel from the root face bottom, sloping back out at angle2 until it
                // reaches the full wall thickness.
                BoundedPlan leftBottomPlan = new BoundedPlan(new Point3D(0, c2.getLongueur() + (chamferK.getH() + chamferK.getS() / 2), -(c2.getRayonExterne() + chamferK.getSpacing())), Vecteur3D.VX, new Vecteur3D(0, cos(angle2), -sin(angle2)), new double[]{X_MIN, X_MAX, 0., (c1.getEpaisseur() - (chamferK.getH() + chamferK.getS() / 2)) / cos(angle2)});
                objects.add(leftMiddlePlan);
                objects.add(leftTopPlan);
                objects.add(leftBottomPlan);
            } else {
                BoundedPlan rightPlan = new BoundedPlan(new Point3D(0, c2.getLongueur(), -c2.getRayonExterne()), Vecteur3D.VX, Vecteur3D.VY, new double[]{X_MIN, X_MAX, 0., c1.getEpaisseur()});
                objects.add(rightPlan);
            }
        }

        /**
         * Set-on V nozzle weld: faces lie across the second cylinder wall in planes of constant Y
         * instead of constant Z.
         */
        private void addNozzleWeldSetOnV(NozzleWeldSetOnV nozzleWeldSetOnV, Nozzle nozzle) {
            CylindreExterne c2 = nozzle.getSecondCylinder();
            ChamferY chamferY = nozzleWeldSetOnV.getChamfer();
            double angle = toRadians(chamferY.getAngle());
            if (isLeftChamfer) {
                // Root face of height s at the inner side of the second cylinder wall, offset by
                // the spacing below the second cylinder length.
                BoundedPlan leftBottomPlan = new BoundedPlan(new Point3D(0, c2.getLongueur() - chamferY.getSpacing(), -(c2.getRayonExterne() - c2.getEpaisseur() + chamferY.getS())), Vecteur3D.VX, Vecteur3D.VZ, new double[]{X_MIN, X_MAX, 0., chamferY.getS()});
                // Bevel from the outer radius, pulled back by (wall - s) × tan(angle), whose end
                // meets the root face at depth R - wall + s.
                BoundedPlan leftTopPlan = new BoundedPlan(new Point3D(0, c2.getLongueur() - chamferY.getSpacing() - (c2.getEpaisseur() - chamferY.getS()) * tan(angle), -c2.getRayonExterne()), Vecteur3D.VX, new Vecteur3D(0, sin(angle), cos(angle)), new double[]{X_MIN, X_MAX, 0., (c2.getEpaisseur() - chamferY.getS()) / cos(angle)});
                objects.add(leftBottomPlan);
                objects.add(leftTopPlan);
            } else {
                BoundedPlan rightPlan = new BoundedPlan(new Point3D(0, c2.getLongueur(), -c2.getRayonExterne()), Vecteur3D.VX, Vecteur3D.VZ, new double[]{X_MIN, X_MAX, 0., c2.getEpaisseur()});
                objects.add(rightPlan);
            }
        }

        /**
         * Builds a nozzle scene at the global origin; any nozzle weld type other than the three
         * handled throws UnsupportedOperationException.
         */
        private IntersectionScene computeIntersectionScene(Nozzle nozzle, NozzleWeld nozzleWeld) {
            objects.clear();
            sceneOrigin = Point3D.ORIGINE;
            if (nozzleWeld instanceof NozzleWeldSetInV)
                addNozzleWeldSetInV((NozzleWeldSetInV) nozzleWeld, nozzle);
            else if (nozzleWeld instanceof NozzleWeldSetInK)
                addNozzleWeldSetInK((NozzleWeldSetInK) nozzleWeld, nozzle);
            else if (nozzleWeld instanceof NozzleWeldSetOnV)
                addNozzleWeldSetOnV((NozzleWeldSetOnV) nozzleWeld, nozzle);
            else
                throw new UnsupportedOperationException();

            // The scene gets the built planes plus their mirrors across Z = 0, so the profile
            // exists on both sides.
            ArrayList<IPrimitive> primitives = new ArrayList<>(objects);
            objects.forEach((o) -> {
                if (o instanceof BoundedPlan)
                    primitives.add(computeZAxisSymmetry((BoundedPlan) o));
            });

            return new IntersectionScene(primitives);
        }
        //</editor-fold>

        @Override
        protected IntersectionScene computePropertyValue() {
            // Chamfer and its parameters
            double g;
            Chamfer chamfer = null;
            // A nozzle with a nozzle weld takes the nozzle path; otherwise the butt-weld chamfer
            // is used, and a missing chamfer gives a null scene.
            Nozzle nozzle = this.geometrieNode.getNozzleNode().getValue();
            NozzleWeld nozzleWeld = nozzleWeldNode.getValue();
            if (nozzle == null || nozzleWeld == null) {
                chamfer = (Chamfer) chamferNode.getValue();
                if (chamfer == null) {
                    return null;
                }
                objects.clear();
                g = chamfer.getSpacing();
            } else
                return this.computeIntersectionScene(nozzle, nozzleWeld);

            // Parallelepipede or cylinder and its parameters
            ParallelepipedeNode parallelepipedeNode = geometrieNode.getParallelepipedeNode();
            CylindreExterneNode cylinderNode = geometrieNode.getCylindreExterneNode();
            boolean specimenIsCylinder = cylinderNode.getValue() != null;
            // Set before the helpers run because addBottomV and addBottomU read it.
            specimenIsCylinderLongi = (specimenIsCylinder && cylinderNode.getOrientationNode().getValue() == EnumOrientation.ALONG);

            // Specimen objects
            if (parallelepipedeNode.getValue() != null) {
                thickness = geometrieNode.getEpaisseurNode().getValue();
                length = parallelepipedeNode.getLargeurNode().getValue();
                // Shifting the origin by half the width makes the chamfer faces, bounded to
                // ±length/2 in Y, cover Y from 0 to the full width.
                sceneOrigin = new Point3D(0, length / 2, 0);
                BoundedPlan topBox = new BoundedPlan(sceneOrigin, Vecteur3D.VX, Vecteur3D.VY);
                BoundedPlan botBox = new BoundedPlan(sceneOrigin.add(Vecteur3D.VZ.mult(thickness)), Vecteur3D.VX, Vecteur3D.VY);
                topBox.setAbsorbance(true);
                botBox.setAbsorbance(true);
                objects.add(topBox);
                objects.add(botBox);
            } else if (specimenIsCylinderLongi) {
                thickness = cylinderNode.getEpaisseurNode().getValue();
                length = cylinderNode.getLongueurNode().getValue();
                double rayonExt = cylinderNode.getRayonExterneNode().getValue();
                rayonInt= rayonExt - thickness;
                // Sagittas of the outer and inner circles at half the gap; with rayonExt 100,
                // rayonInt 80 and g 4 they are about 0.0200 and 0.0250.
                double zTopOffset = rayonExt * (1 - sqrt(1 - pow((g / 2) / rayonExt, 2)));
                double zBotOffset = rayonInt * (1 - sqrt(1 - pow((g / 2) / rayonInt, 2)));
                // Thickness measured at the gap edges: 20 - 0.0200 + 0.0250 ≈ 20.005 for the
                // values above.
                thickness = thickness - zTopOffset + zBotOffset;
                // Moves the profile top to the outer surface at the gap edge, about -99.98 in Z
                // with the values above.
                sceneOrigin = new Point3D(0, length / 2, -rayonExt + zTopOffset);
                BoundedCylinder cylinderExt = new BoundedCylinder(new Point3D(0, length / 2, 0), rayonExt, length, true);
                BoundedCylinder cylinderInt = new BoundedCylinder(new Point3D(0, length / 2, 0), rayonInt, length, false);
                cylinderExt.setAbsorbance(true);
                cylinderInt.setAbsorbance(true);
                objects.add(cylinderExt);
                objects.add(cylinderInt);
            } else if (specimenIsCylinder) {
                thickness = geometrieNode.getEpaisseurNode().getValue();
                length = 1000;
                sceneOrigin = new Point3D(0, 0, 0);
                BoundedPlan topBox = new BoundedPlan(sceneOrigin, Vecteur3D.VX, Vecteur3D.VY);
                BoundedPlan botBox = new BoundedPlan(sceneOrigin.add(Vecteur3D.VZ.mult(thickness)), Vecteur3D.VX, Vecteur3D.VY);
                topBox.setAbsorbance(true);
                botBox.setAbsorbance(true);
                objects.add(topBox);
                objects.add(botBox);
            } else
                return null;

            // Chamfer objects
            if (chamfer instanceof AsymmetricChamfer asymChamfer) {
                double s = asymChamfer.getS();
                if (!isLeftChamfer)
                    addStraight(g/2);
                else if (asymChamfer instanceof ChamferJ chamferJ) {// U START
                    // Asymmetric angles are doubled before conversion because the helpers take the
                    // full included angle: 30° gives 60°, about 1.047 rad.
                    double angle = 2. * chamferJ.getAngle() * PI / 180;
                    double r = chamferJ.getR();
                    addSimpleU(g, s, angle, r, thickness, true);
                } // U END
                else if (asymChamfer instanceof ChamferY chamferV) { // V START
                    double angle = 2. * chamferV.getAngle() * PI / 180;
                    addSimpleV(g, s, angle, thickness, true);
                } // V END
                else { // K START
                    // Any asymmetric chamfer that is not J or Y is cast as a K; the bottom part is
                    // built first, then the top part.
                    ChamferK k = (ChamferK) asymChamfer;
                    double h = k.getH();
                    double angle1 = 2. * (k.getAngle1() * PI) / 180;
                    double angle2 = 2. * (k.getAngle2() * PI) / 180;
                    if (k instanceof ChamferKUU) {
                        double r1 = ((ChamferKUU) k).getR1();
                        double r2 = ((ChamferKUU) k).getR2();
                        addBottomU(g, s, h, angle2, r2, true);
                        // The upper helper gets a reduced thickness so its root face ends at the
                        // middle of the K root face, thickness - h + s/2 deep.
                        addSimpleU(g, s, angle1, r1, thickness - h + s / 2, true);
                    } else if (k instanceof ChamferKUV) {
                        double r = ((ChamferKUV) k).getR();
                        addBottomV(g, s, h, angle2, true);
                        addSimpleU(g, s, angle1, r, thickness - h + s / 2, true);
                    } else if (k instanceof ChamferKVU) {
                        double r = ((ChamferKVU) k).getR();
                        addBottomU(g, s, h, angle2, r, true);
                        addSimpleV(g, s, angle1, thickness - h + s / 2, true);
                    } else {
                        addBottomV(g, s, h, angle2, true);
                        addSimpleV(g, s, angle1, thickness - h + s / 2, true);
                    }
                } // K END
            } else {
                // Symmetric chamfers are built for the side given by isLeftChamfer; their angles
                // are used as given, without doubling.
                SymmetricChamfer symChamfer = (SymmetricChamfer) chamfer;
                if (symChamfer instanceof ChamferNotStraight) { // NOT STRAIGHT START
                    double s = ((ChamferNotStraight) symChamfer).getS();
                    if (symChamfer instanceof ChamferDoubleU) {
                        double h = ((ChamferDoubleU) symChamfer).getH2();
                        double angle1 = ((ChamferDoubleU) symChamfer).getAngle1() * PI / 180;
                        double angle2 = ((ChamferDoubleU) symChamfer).getAngle2() * PI / 180;
                        double r1 = ((ChamferDoubleU) symChamfer).getR1();
                        double r2 = ((ChamferDoubleU) symChamfer).getR2();
                        addDoubleU(g, s, h, angle1, angle2, r1, r2, thickness, isLeftChamfer);
                    } else if (symChamfer instanceof ChamferDoubleV) {
                        double h = ((ChamferDoubleV) symChamfer).getH2();
                        double angle1 = ((ChamferDoubleV) symChamfer).getAngle1() * PI / 180;
                        double angle2 = ((ChamferDoubleV) symChamfer).getAngle2() * PI / 180;
                        addDoubleV(g, s, h, angle1, angle2, thickness, isLeftChamfer);
                    } else if (symChamfer instanceof ChamferU) {
                        double angle = ((ChamferU) symChamfer).getAngle() * PI / 180;
                        double r = ((ChamferU) symChamfer).getR();
                        addSimpleU(g, s, angle, r, thickness, isLeftChamfer);
                    } else if (symChamfer instanceof ChamferV) {
                        double angle = ((ChamferV) symChamfer).getAngle() * PI / 180;
                        addSimpleV(g, s, angle, thickness, isLeftChamfer);
                    } else { // DOUBLE X
                        ChamferX x = (ChamferX) symChamfer;
                        double h = x.getH();
                        double angle1 = x.getAngle1() * PI / 180;
                        double angle2 = x.getAngle2() * PI / 180;
                        if (x instanceof ChamferXUU) {
                            double r1 = ((ChamferXUU) x).getR1();
                            double r2 = ((ChamferXUU) x).getR2();
                            addBottomU(g, s, h, angle2, r2, isLeftChamfer);
                            addSimpleU(g, s, angle1, r1, thickness - h + s / 2, isLeftChamfer);
                        } else  if (x instanceof ChamferXUUU) {
                            double r1 = ((ChamferXUUU) x).getR1();
                            double r2 = ((ChamferXUUU) x).getR2();
                            double r3 = ((ChamferXUUU) x).getR3();
                            double angle3 = ((ChamferXUUU) x).getAngle3() * PI / 180;
                            double h2 = ((ChamferXUUU) x).getH2();
                            // Shifts the upper double profile up so its bottom meets the top of
                            // the lower part, whose root face centre sits h2 above the bottom.
                            double Zoffset = -h2 + s / 2;
                            addBottomU(g, s, h2, angle3, r3, isLeftChamfer);
                            addDoubleU(g, s, h + Zoffset, angle1, angle2, r1, r2, thickness + Zoffset, isLeftChamfer);
                        } else if (x instanceof ChamferXUUV) {
                            double r1 = ((ChamferXUUV) x).getR1();
                            double r2 = ((ChamferXUUV) x).getR2();
                            double angle3 = ((ChamferXUUV) x).getAngle3() * PI / 180;
                            double h2 = ((ChamferXUUV) x).getH2();
                            double Zoffset = -h2 + s / 2;
                            addBottomV(g, s, h2, angle3, isLeftChamfer);
                            addDoubleU(g, s, h + Zoffset, angle1, angle2, r1, r2, thickness + Zoffset, isLeftChamfer);
                        } else if (x instanceof ChamferXUV) {
                            double r = ((ChamferXUV) x).getR();
                            addBottomV(g, s, h, angle2, isLeftChamfer);
                            addSimpleU(g, s, angle1, r, thickness - h + s / 2, isLeftChamfer);
                        } else if (x instanceof ChamferXVU) {
                            double r = ((ChamferXVU) x).getR();
                            addBottomU(g, s, h, angle2, r, isLeftChamfer);
                            addSimpleV(g, s, angle1, thickness - h + s / 2, isLeftChamfer);
                        } else if (x instanceof ChamferXVV) {
                            addBottomV(g, s, h, angle2, isLeftChamfer);
                            addSimpleV(g, s, angle1, thickness - h + s / 2, isLeftChamfer);
                        } else if (x instanceof ChamferXVVU) {
                            double h2 = ((ChamferXVVU) x).getH2();
                            double angle3 = ((ChamferXVVU) x).getAngle3() * PI / 180;
                            double r = ((ChamferXVVU) x).getR();
                            double Zoffset = -h2 + s / 2;
                            addBottomU(g, s, h2, angle3, r, isLeftChamfer);
                            addDoubleV(g, s, h + Zoffset, angle1, angle2, thickness + Zoffset, isLeftChamfer);
                        } else if (x instanceof ChamferXVVV) {
                            double h2 = ((ChamferXVVV) x).getH2();
                            double angle3 = ((ChamferXVVV) x).getAngle3() * PI / 180;
                            double Zoffset = -h2 + s / 2;
                            addBottomV(g, s, h2, angle3, isLeftChamfer);
                            addDoubleV(g, s, h + Zoffset, angle1, angle2, thickness + Zoffset, isLeftChamfer);
                        }
                    }
                } // NOT STRAIGHT END
                else {
                    // A straight chamfer gives two vertical faces at -g/2 and +g/2 whichever side
                    // this node is for.
                    addStraight(-g / 2);
                    addStraight(g / 2);
                }
            }
            return new IntersectionScene(objects);
        }
    }

    /**
     * Builds the top reflecting surface for the specimen scenes; the Impact value comes from the
     * global context, not from the context passed in.
     */
    public static class SpecimenTopIntersectionSceneNode extends AComputeNode<IntersectionScene> {

        private final PieceParametriqueNode pieceNode;
        private final GeometrieNode geometrieNode;
        private final List<IPrimitive> objects = new ArrayList<>();
        private final TransducerPositionningNode transducerPositionningNode;
        private final IRONode<Trajets3DReflexionSettings> trajets3DReflexionSettingsNode;

        public SpecimenTopIntersectionSceneNode(IV3DImpactContext context) {
            super(IntersectionScene.class);
            transducerPositionningNode = context.getTransducerPositionningNode(context.getSelectedRafaleNode().getTransducerEmissionNode());
            pieceNode = context.getPieceNode();
            geometrieNode = context.getPieceNode().getGeometrieNode();
            addDependency(geometrieNode);
            addDependency(geometrieNode.getParallelepipedeNode());
            addDependency(geometrieNode.getParallelepipedeNode().getLargeurNode());
            addDependency(geometrieNode.getParallelepipedeNode().getLongueurNode());
            addDependency(geometrieNode);
            addDependency(geometrieNode.getParallelepipedeNode());
            addDependency(geometrieNode.getParallelepipedeNode().getLargeurNode());
            addDependency(geometrieNode.getParallelepipedeNode().getLongueurNode());
            addDependency(geometrieNode.getCylindreExterneNode());
            addDependency(geometrieNode.getCylindreExterneNode().getLongueurNode());
            addDependency(geometrieNode.getCylindreExterneNode().getRayonExterneNode());
            addDependency(geometrieNode.getCylindreExterneNode().getOrientationNode());
            addDependency(geometrieNode.getCylindreExterneNode().getEpaisseurNode());
            addDependency(transducerPositionningNode.getEnumInspectionFaceNode());
            // Reflection settings are read in the tee-weld case.
            trajets3DReflexionSettingsNode = context.getTrajets3DReflexionSettingsNode();
            addDependency(trajets3DReflexionSettingsNode);
        }

        @Override
        protected IntersectionScene computePropertyValue() {
            objects.clear();
            ParallelepipedeNode parallelepipedeNode = geometrieNode.getParallelepipedeNode();
            CylindreExterneNode cylinderNode = geometrieNode.getCylindreExterneNode();
            Impact impact = DefaultContext.getGlobalContext().getImpactNode().getValue();
            // Plate: one plane at the specimen centre spanning Y and X, limited by half the width
            // along Y and half the length along X.
            if (isSpecimenPlate(impact)) {
                double length = parallelepipedeNode.getLargeurNode().getValue();
                double width = parallelepipedeNode.getLongueurNode().getValue();
                Point3D origin = ImpactReferenceTools.computeSpecimenOriginReference(pieceNode.getValue(), EnumOrigin.SPECIMEN_CENTER).getOrigine();
                double[] limits = new double[]{-length / 2, length / 2, -width / 2, width / 2};
                BoundedPlan topPlane = new BoundedPlan(origin, Vecteur3D.VY, Vecteur3D.VX, limits);
                objects.add(topPlane);
            } else if (cylinderNode.getValue() != null && cylinderNode.getOrientationNode().getValue() == EnumOrientation.ACROSS) {
                double length = cylinderNode.getLongueurNode().getValue();
                double[] limits = {-1000, 1000, -length / 2, length / 2};
                BoundedPlan botPlane = new BoundedPlan(new Point3D(0, 0, 0), Vecteur3D.VX, Vecteur3D.VY, limits);
                objects.add(botPlane);
            } else if (cylinderNode.getValue() != null && cylinderNode.getOrientationNode().getValue() == EnumOrientation.ALONG) {
                double length = cylinderNode.getLongueurNode().getValue();
                double rayonExt = cylinderNode.getRayonExterneNode().getValue();
                BoundedCylinder cylinderExt = new BoundedCylinder(new Point3D(0, length/2, 0), rayonExt, length, false);
                objects.add(cylinderExt);
                double thickness = cylinderNode.getEpaisseurNode().getValue();
                double rayonInt= rayonExt - thickness;
                BoundedCylinder cylinderInt = new BoundedCylinder(new Point3D(0, length/2, 0), rayonInt, length, false);
                cylinderInt.setAbsorbance(true);
                objects.add(cylinderInt);
            } else if (isTeeWeld(impact)) {
                PieceTeeWeld tWeld = geometrieNode.getPieceTeeWeldNode().getValue();
                double length = TeeWeldTools.computeLengthLimits(tWeld, transducerPositionningNode.getValue());
                double width = TeeWeldTools.computeWidthTeeWeld(tWeld);
                double thickness = TeeWeldTools.computeThicknessTeeWeld(tWeld, transducerPositionningNode.getValue());
                double angle = Math.toRadians(tWeld.getAngle());
                Trajets3DReflexionSettings trajets3DReflexionSettings = trajets3DReflexionSettingsNode.getValue();
                // With a mirrored path the surface moves down by one thickness per leg: thickness
                // 10 with two skips gives 30.
                double zPos = trajets3DReflexionSettings.isMirror() ? (trajets3DReflexionSettings.getNbSKips() + 1) * thickness : thickness;
                double[] limits = new double[]{-length / 2, length / 2, -width / 2, width / 2};
                BoundedPlan topPlane;
                // Each inspection face puts the surface on a different side; P_2 faces use a plane
                // tilted by the tee angle and offset by half of zPos / sin(angle) along X.
                switch (transducerPositionningNode.getEnumInspectionFaceNode().getValue()) {
                    case P_1_A:
                        topPlane = new BoundedPlan(new Point3D(0, length/2, 0), Vecteur3D.VY, Vecteur3D.VX, limits);
                        break;
                    case P_1_B:
                        topPlane = new BoundedPlan(new Point3D(0, length/2, zPos), Vecteur3D.VY, new Vecteur3D(-1, 0, 0), limits);
                        break;
                    case P_2_A:
                        topPlane = new BoundedPlan(new Point3D(-zPos / sin(angle) / 2, length/2, 0), new Vecteur3D(cos(angle), 0, -sin(angle)), Vecteur3D.VY, limits);
                        break;
                    case P_2_B:
                        topPlane = new BoundedPlan(new Point3D(zPos / sin(angle) / 2, length / 2, 0), new Vecteur3D(cos(angle), 0, -sin(angle)), Vecteur3D.VY, limits);
                        break;
                    default:
                        throw new UnsupportedOperationException();
                }
                objects.add(topPlane);
            } else if (ImpactTools.isNozzle(geometrieNode.getValue())) {
                EnumControlType controlType = geometrieNode.getNozzleNode().getControlTypeNode().getValue();
                BoundedPlan boundedPlan;
                if (controlType == EnumControlType.MAIN)
                    boundedPlan = WeldIntersectionSceneNode.computeFirstCylinderTopPlane(geometrieNode.getNozzleNode().getValue());
                else if (controlType == EnumControlType.SECOND)
                    boundedPlan = WeldIntersectionSceneNode.computeSecondCylinderTopPlane(geometrieNode.getNozzleNode().getValue());
                else
                    throw new UnsupportedOperationException();
                objects.add(boundedPlan);
                objects.add(WeldIntersectionSceneNode.computeZAxisSymmetry(boundedPlan));
            } else
                return null;
            return new IntersectionScene(objects);
        }
    }

    /**
     * Builds the bottom reflecting surface for the specimen scenes; layout mirrors
     * SpecimenTopIntersectionSceneNode with the surface one thickness or zPos deeper.
     */
    public static class SpecimenBotIntersectionSceneNode extends AComputeNode<IntersectionScene> {

        private final PieceParametriqueNode pieceNode;
        private final GeometrieNode geometrieNode;
        private final List<IPrimitive> objects;
        private final IRONode<Trajets3DReflexionSettings> trajets3DReflexionSettingsNode;
        private final TransducerPositionningNode transducerPositionningNode;

        public SpecimenBotIntersectionSceneNode(IV3DImpactContext context) {
            super(IntersectionScene.class);
            transducerPositionningNode = context.getTransducerPositionningNode(context.getSelectedRafaleNode().getTransducerEmissionNode());
            objects = new ArrayList<>();
            pieceNode = context.getPieceNode();
            geometrieNode = context.getPieceNode().getGeometrieNode();
            addDependency(geometrieNode);
            addDependency(geometrieNode.getEpaisseurNode());
            addDependency(geometrieNode.getParallelepipedeNode());
            addDependency(geometrieNode.getParallelepipedeNode().getLargeurNode());
            addDependency(geometrieNode.getParallelepipedeNode().getLongueurNode());
            addDependency(geometrieNode.getCylindreExterneNode());
            addDependency(geometrieNode.getCylindreExterneNode().getLongueurNode());
            addDependency(geometrieNode.getCylindreExterneNode().getRayonExterneNode());
            addDependency(geometrieNode.getCylindreExterneNode().getOrientationNode());
            addDependency(transducerPositionningNode.getEnumInspectionFaceNode());
            trajets3DReflexionSettingsNode = context.getTrajets3DReflexionSettingsNode();
            addDependency(trajets3DReflexionSettingsNode);
        }

        @Override
        protected IntersectionScene computePropertyValue() {
            objects.clear();
            ParallelepipedeNode parallelepipedeNode = geometrieNode.getParallelepipedeNode();
            CylindreExterneNode cylinderNode = geometrieNode.getCylindreExterneNode();
            double thickness = geometrieNode.getEpaisseurNode().getValue();
            Impact impact = DefaultContext.getGlobalContext().getImpactNode().getValue();
            if (isSpecimenPlate(impact)) {
                double length = parallelepipedeNode.getLargeurNode().getValue();
                double width = parallelepipedeNode.getLongueurNode().getValue();
                Trajets3DReflexionSettings trajets3DReflexionSettings = trajets3DReflexionSettingsNode.getValue();
                // Number of legs along the path, one per skip plus one.
                int factor = trajets3DReflexionSettings.getNbSKips() + 1;
                double zPos = trajets3DReflexionSettings.isMirror() ? factor * thickness : thickness;
                // Limits grow with the leg count even without mirroring: width 200 with two skips
                // gives ±300.
                double[] limits = new double[]{-width * factor / 2, width * factor / 2, -length * factor / 2, length * factor / 2};
                Point3D origin = ImpactReferenceTools.computeSpecimenOriginReference(pieceNode.getValue(), EnumOrigin.SPECIMEN_CENTER).getOrigine();
                // Mirrored paths put the plane at factor × thickness below the centre, otherwise
                // at one thickness.
                BoundedPlan botPlane = new BoundedPlan(origin.add(Vecteur3D.VZ.mult(zPos)), Vecteur3D.VX, Vecteur3D.VY, limits);
                objects.add(botPlane);
            } else if (cylinderNode.getValue() != null && cylinderNode.getOrientationNode().getValue() == EnumOrientation.ACROSS) {
                double length = cylinderNode.getLongueurNode().getValue();
                double[] limits = {-1000, 1000, -length / 2, length / 2};
                // Circumferential cylinder: a flat plane at depth thickness, same extent as the
                // top one.
                BoundedPlan botPlane = new BoundedPlan(new Point3D(0, 0, thickness), Vecteur3D.VX, Vecteur3D.VY, limits);
                objects.add(botPlane);
            } else if (cylinderNode.getValue() != null && cylinderNode.getOrientationNode().getValue() == EnumOrientation.ALONG) {
                double length = cylinderNode.getLongueurNode().getValue();
                double rayonInt= cylinderNode.getRayonExterneNode().getValue() - thickness;
                // Longitudinal cylinder: only the inner surface, radius outer minus thickness.
                BoundedCylinder cylinderInt = new BoundedCylinder(new Point3D(0, length/2, 0), rayonInt, length, true);
                objects.add(cylinderInt);
            } else if (isTeeWeld(impact)) {
                PieceTeeWeld tWeld = geometrieNode.getPieceTeeWeldNode().getValue();
                double angle = Math.toRadians(tWeld.getAngle());
                double length = TeeWeldTools.computeLengthLimits(tWeld, transducerPositionningNode.getValue());
                double width = TeeWeldTools.computeWidthTeeWeld(tWeld);
                // The tee weld thickness replaces the geometry thickness read above.
                thickness = TeeWeldTools.computeThicknessTeeWeld(tWeld, transducerPositionningNode.getValue());
                Trajets3DReflexionSettings trajets3DReflexionSettings = trajets3DReflexionSettingsNode.getValue();
                double zPos = trajets3DReflexionSettings.isMirror() ? (trajets3DReflexionSettings.getNbSKips() + 1) * thickness : thickness;
                double[] limits = new double[]{-width / 2, width / 2, -length / 2, length / 2};
                BoundedPlan botPlane;
                // The P_1 faces swap depths with the top node, and the P_2 faces use the opposite
                // X offset.
                switch (transducerPositionningNode.getEnumInspectionFaceNode().getValue()) {
                    case P_1_A:
                        botPlane = new BoundedPlan(new Point3D(0, length/2, zPos), Vecteur3D.VX, Vecteur3D.VY, limits);
                        break;
                    case P_1_B:
                        botPlane = new BoundedPlan(new Point3D(0, length/2, 0), Vecteur3D.VX, new Vecteur3D(0, -1, 0), limits);
                        break;
                    case P_2_A:
                        botPlane = new BoundedPlan(new Point3D(zPos / sin(angle) / 2, length/2, 0), new Vecteur3D(cos(angle), 0, -sin(angle)), Vecteur3D.VY, limits);
                        break;
                    case P_2_B:
                        botPlane = new BoundedPlan(new Point3D(-zPos / sin(angle) / 2, length/2, 0), new Vecteur3D(cos(angle), 0, -sin(angle)), Vecteur3D.VY, limits);
                        break;
                    default:
                        throw new UnsupportedOperationException();
                }
                objects.add(botPlane);
            }  else if (ImpactTools.isNozzle(geometrieNode.getValue())) {
                EnumControlType controlType = geometrieNode.getNozzleNode().getControlTypeNode().getValue();
                BoundedPlan boundedPlan;
                if (controlType == EnumControlType.MAIN)
                    boundedPlan = WeldIntersectionSceneNode.computeFirstCylinderBottomPlane(geometrieNode.getNozzleNode().getValue());
                else if (controlType == EnumControlType.SECOND)
                    boundedPlan = WeldIntersectionSceneNode.computeSecondCylinderBottomPlane(geometrieNode.getNozzleNode().getValue());
                else
                    throw new UnsupportedOperationException();
                // Same nozzle planes as the top node, one wall thickness further in, with their
                // mirrors.
                objects.add(boundedPlan);
                objects.add(WeldIntersectionSceneNode.computeZAxisSymmetry(boundedPlan));
            } else
                return null;
            return new IntersectionScene(objects);
        }
    }

    /**
     * Intersects nominal raypath segments with the scene of one scene type and returns the hits,
     * mapped into display coordinates and filtered by time of flight.
     */
    private static class IntersectionsNode extends AComputeListNode<IntersectionScene.IntersectionResult> {

        private final RafaleNode rafaleNode;
        private final AComputeNode<IntersectionScene> intersectionSceneNode;
        private final GeometrieNode geometrieNode;
        private final IRONode<Repere3D> transducerOriginReferenceNode;
        private final IRONode<Trajets3DReflexionSettings> trajets3DReflexionSettingsNode;
        private final EnumSceneType sceneType;
        private final IRONode<Double> departNode;
        private final IRONode<Double> profondeurNode;
        private final boolean cylinderIsCircular;
        /**
         * True for a scan context; circumferential-cylinder hits then only get a radius shift
         * instead of the full frame change.
         */
        private final boolean isFocalLaw;

        public IntersectionsNode(IV3DImpactContext context, EnumSceneType sceneType) {
            this.geometrieNode = context.getPieceNode().getGeometrieNode();
            // Read once when built. The orientation is read again on each compute.
            cylinderIsCircular = geometrieNode.getCylindreExterneNode().getOrientationNode().getValue() == EnumOrientation.ACROSS;
            addDependency(this.geometrieNode.getCylindreExterneNode().getOrientationNode());
            addDependency(this.geometrieNode.getEpaisseurNode());
            addDependency(this.geometrieNode.getParallelepipedeNode());
            this.trajets3DReflexionSettingsNode = context.getTrajets3DReflexionSettingsNode();
            addDependency(this.trajets3DReflexionSettingsNode);
            this.isFocalLaw = context instanceof V3DImpactBalayageContext;
            this.sceneType = sceneType;
            // FIRST_CHAMFER builds its switch node with isFirstHit false and SECOND_CHAMFER with
            // true.
            switch(sceneType) {
                case FIRST_CHAMFER:
                    intersectionSceneNode = new WeldIntersectionSceneSwitchNode(context, false);
                    break;
                case SECOND_CHAMFER:
                    intersectionSceneNode = new WeldIntersectionSceneSwitchNode(context, true);
                    break;
                case SPECIMEN_BOT:
                    intersectionSceneNode = new SpecimenBotIntersectionSceneNode(context);
                    break;
                case SPECIMEN_TOP:
                    intersectionSceneNode = new SpecimenTopIntersectionSceneNode(context);
                    break;
                default:
                    throw new IllegalStateException();
            }
            addDependency(this.intersectionSceneNode);

            // Shot, PE and Com shot
            this.rafaleNode = context.getSelectedRafaleNode();
            addDependency(this.rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getRaypathsNode());
            addDependency(this.rafaleNode.getCalibrationTirsNode().getCalibrationPENode().getRaypathsNode());
            addDependency(this.rafaleNode.getTransducerEmissionNode());
            addDependency(this.rafaleNode.getTransducerEmissionNode().getSondeNode().getDecoupageNode().getDecMonoNode());
            addDependency(this.rafaleNode.getTransducerEmissionNode().getSondeNode().getConfigurationSondeNode().getConfigSondeSimpleNode());
            addDependency(this.rafaleNode.getTransducerEmissionNode().getSondeNode().getConfigurationSondeNode());
            this.transducerOriginReferenceNode = context.getTransducerOriginReferenceNode(context.getSelectedTransducerNode());
            addDependency(this.transducerOriginReferenceNode);
            this.departNode = context.getDepartNode();
            this.profondeurNode = context.getProfondeurNode();
            addDependencies(this.departNode, this.profondeurNode);
        }

        @Override
        protected ObservableListCore<IntersectionResult> computePropertyValue() {
            // Each compute starts from a new list, so every early return gives an empty one.
            ObservableListCore<IntersectionResult> intersections = new ObservableListCore<>();
            IntersectionScene intersectionScene = this.intersectionSceneNode.getValue();
            Transducer transducer = this.rafaleNode.getTransducerEmissionNode().getValue();
            if (intersectionScene == null || transducer == null)
                return intersections;
            // TFM-type shots get no hits unless they are also PWI.
            boolean isTfm = ImpactTools.isBalayageFTP(this.rafaleNode.getValue()) || ImpactTools.isBalayageATFM(this.rafaleNode.getValue());
            boolean isPWI = isPWI(this.rafaleNode.getValue());
            boolean isMono = isMono(transducer);
            boolean isTofd = isTOFD(transducer);
            // Mono transducers that are not TOFD count as mono PE.
            boolean isMonoPE = isMono && !isTofd;

            if (isTfm && !isPWI)
                return intersections;

            RaypathContainer nominalRaypaths;
            double maxTime;
            // Mono transducers use the PE calibration raypaths with a time limit of 1000; others
            // use the scan raypaths with a limit of start plus depth.
            if (isMono) {
                nominalRaypaths = this.rafaleNode.getCalibrationTirsNode().getCalibrationPENode().getRaypathsNode().getValue();
                maxTime = 1000;
            } else {
                nominalRaypaths = this.rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getRaypathsNode().getValue();
                maxTime = this.departNode.getValue() + this.profondeurNode.getValue();
            }
            // A missing raypath container counts as zero shots.
            int nbShot = nominalRaypaths != null ? nominalRaypaths.getRaypathCount() : 0;
            if (nbShot == 0) return intersections;
            // Paramètres du trajet 3D
            int segmentID = this.trajets3DReflexionSettingsNode.getValue().getNbSKips() + 1;
            boolean specimenIsMirrored = this.trajets3DReflexionSettingsNode.getValue().isMirror();
            boolean isParallelepipede = this.geometrieNode.getParallelepipedeNode().getValue() != null;
            boolean cylinderIsCircular = this.geometrieNode.getCylindreExterneNode().getOrientationNode().getValue() == EnumOrientation.ACROSS;
            Double cylinderRadius = this.geometrieNode.getCylindreExterneNode().getRayonExterneNode().getValue();
            boolean isNozzle = ImpactTools.isNozzle(this.geometrieNode.getValue());
            Repere3D transducerRepere = transducerOriginReferenceNode.getValue();
            Transformation3D transformation;
            Transformation3D transformationInv = null;
            Transformation3D transfoCylinderCirc = null;
            // Circumferential cylinder: the ray is moved along X by the transducer's Y position
            // and turned by π about Z when the transducer Y axis points to negative Y.
            if (cylinderIsCircular) {
                Transformation3D translation = Transformation3D.translation(new Vecteur3D(transducerRepere.getOrigine().getY(), 0, 0));
                transformation = transducerRepere.getDy().getY() < 0 ? translation.mult(Transformation3D.rotation(Direction3D.DZ, PI)) : translation;
                // Rotation about Y by the angle between the transducer Z axis and DZ, measured
                // with -DY as the reference, later applied to normals and ray directions.
                double zAngle = transducerRepere.getDz().angle(Direction3D.DZ, Direction3D.DY.inv());
                transformationInv = Transformation3D.rotation(Direction3D.DY, zAngle);
                transfoCylinderCirc = Transformation3D.repere(transducerRepere);
            } else if (isNozzle) {
                transformation = Transformation3D.repere(transducerRepere);
                transformationInv = Transformation3D.repereInv(transducerRepere);
            }
            else {
                // Plates need no inverse because plate hits are never mapped back.
                transformationInv = isParallelepipede ? null : Transformation3D.repereInv(transducerRepere);
                transformation = Transformation3D.repere(transducerRepere);
            }

            // Calcul des résultats d'intersections
            if (!specimenIsMirrored && !isMono) {
                // Shots are visited from the last to the first, so list order is reversed: three
                // shots give 2, 1, 0.
                for (int i = nbShot - 1; i >= 0; --i) {
                    // The leg between points segmentID and segmentID + 1 is the one that reaches
                    // the surface after the skips.
                    Raypath raypath = nominalRaypaths.getRaypath(i, segmentID + 2);
                    Point3D p1 = getShotPoint(raypath, segmentID+0);
                    Point3D p2 = getShotPoint(raypath, segmentID+1);
                    Droite3D ray = new Droite3D(p1, p2);
                    ray = ray.transform(transformation);
                    IntersectionResult intersection = intersectionScene.intersect(ray);
                    if (intersection.isReal()) {
                        Point3D position = intersection.getPosition();
                        if (!isParallelepipede) {
                            if (cylinderIsCircular) {
                                // Circumferential cylinders rebuild the hit in the transducer
                                // frame; position keeps the scene-frame point for the correction
                                // and the time check.
                                intersection.reverseAxisXY();
                                if (isFocalLaw) {
                                    // In a scan context the hit is only moved back by the outer
                                    // radius along the transducer Z axis.
                                    intersection.setPosition(intersection.getPosition().add(transducerRepere.getDz().getVecteur().mult(-cylinderRadius)));
                                } else {
                                    intersection.setNormal(intersection.getNormal().transform(transformationInv));
                                    intersection.setRayDir(intersection.getRayDir().transform(transformationInv));
                                    Point3D pos = intersection.getPosition().transform(transfoCylinderCirc);
                                    intersection.setPosition(new Point3D(pos.getX(), 0, pos.getZ()));
                                    // X of the scene-frame hit, used to shift the rebuilt point
                                    // along the transducer Y and X axes.
                                    double offset = position.getX();
                                    // The X shift uses |offset| with a plus sign for
                                    // SECOND_CHAMFER and a minus sign for every other scene.
                                    Vecteur3D correction = transducerRepere.getDy().getVecteur().mult(-offset)
                                            .add(transducerRepere.getDx().getVecteur().mult(this.sceneType == EnumSceneType.SECOND_CHAMFER ? Math.abs(offset) : -Math.abs(offset)));
                                    intersection.setPosition(intersection.getPosition().add(correction));
                                }
                            }
                            else if (isNozzle) {
                                position = position.transform(transformationInv);
                            }
                            else {
                                // position is mapped back for the time check; the stored result
                                // keeps the scene-frame point.
                                position = position.transform(transformationInv);
                            }
                        }
                        // isMonoPE is always false here because this branch needs a non-mono
                        // transducer, so only PWI skips the time window.
                        if (!isMonoPE && !isPWI) {
                            double time = getTimeFromPoint(raypath, position.toArray(), segmentID);
                            if (time > maxTime) {
                                continue;
                            }
                        }
                        // A hit past maxTime was skipped by continue above, so only in-window hits
                        // reach the list.
                        intersections.add(intersection);
                    }
                }
                return intersections;
            }

            // Mono PE, no mirroring, chamfer scenes: follows one raypath leg by leg.
            if (isMonoPE && !specimenIsMirrored && this.sceneType.isChamfer)
            {
                // Seul le premier rayon de calibration est utilisé
                for (int i = 1; i < segmentID+1; i++)
                {
                    // Only shot 0 is read; each leg i from 1 to segmentID gives at most one hit,
                    // so one skip gives two legs.
                    Raypath raypath = nominalRaypaths.getRaypath(0, segmentID + 2);
                    Point3D p1 = getShotPoint(raypath, i+0);
                    Point3D p2 = getShotPoint(raypath, i+1);
                    Droite3D ray = new Droite3D(p1, p2);
                    ray = ray.transform(transformation);
                    IntersectionResult intersection = intersectionScene.intersect(ray);
                    if (intersection.isReal()) {
                        Point3D position = intersection.getPosition();
                        if (!isParallelepipede) {
                            if (cylinderIsCircular) {
                                intersection.reverseAxisXY();
                                if (this.sceneType == EnumSceneType.SPECIMEN_TOP)
                                    intersection.inverseAngleVectors();
                                if (isFocalLaw) {
                                    intersection.setPosition(intersection.getPosition().add(transducerRepere.getDz().getVecteur().mult(-cylinderRadius)));
                                } else {
                                    intersection.setNormal(intersection.getNormal().transform(transformationInv));
                                    intersection.setRayDir(intersection.getRayDir().transform(transformationInv));
                                    Point3D pos = intersection.getPosition().transform(transfoCylinderCirc);
                                    intersection.setPosition(new Point3D(pos.getX(), 0, pos.getZ()));
                                    double offset = position.getX();
                                    // Unlike the first branch, the X shift scales offset by the Y
                                    // part of the transducer X axis instead of using the
                                    // scene-based sign.
                                    Vecteur3D correction = transducerRepere.getDy().getVecteur().mult(-offset)
                                            .add(transducerRepere.getDx().getVecteur().mult(offset * transducerRepere.getDx().getY()));
                                    intersection.setPosition(intersection.getPosition().add(correction));
                                }
                            }
                            else {
                                position = position.transform(transformationInv);
                            }
                        }
                        // No time filter here; every real hit on a leg is kept.
                        intersections.add(intersection);
                    }
                }
                return intersections;
            }

            // Bottom specimen scene with a mirrored path or a TOFD probe: only the first leg of
            // each shot, points 1 to 2, is tested.
            if (this.sceneType == EnumSceneType.SPECIMEN_BOT && (specimenIsMirrored || isTofd)) {
                for (int i = nbShot - 1; i >= 0; --i) {
                    Raypath raypath = nominalRaypaths.getRaypath(i, segmentID + 2);
                    Point3D p1 = getShotPoint(raypath, 1);
                    Point3D p2 = getShotPoint(raypath, 2);
                    Droite3D ray = new Droite3D(p1, p2);
                    ray = ray.transform(transformation);
                    IntersectionResult intersection = intersectionScene.intersect(ray);
                    if (intersection.isReal()) {
                        Point3D position = intersection.getPosition();
                        if (!isParallelepipede) {
                            if (cylinderIsCircular) {
                                intersection.reverseAxisXY();
                                if (this.sceneType == EnumSceneType.SPECIMEN_TOP)
                                    intersection.inverseAngleVectors();
                                if (isFocalLaw) {
                                    intersection.setPosition(intersection.getPosition().add(transducerRepere.getDz().getVecteur().mult(-cylinderRadius)));
                                } else {
                                    intersection.setNormal(intersection.getNormal().transform(transformationInv));
                                    intersection.setRayDir(intersection.getRayDir().transform(transformationInv));
                                    Point3D pos = intersection.getPosition().transform(transfoCylinderCirc);
                                    intersection.setPosition(new Point3D(pos.getX(), 0, pos.getZ()));
                                    double offset = position.getX();
                                    Vecteur3D correction = transducerRepere.getDy().getVecteur().mult(-offset)
                                            .add(transducerRepere.getDx().getVecteur().mult(offset * transducerRepere.getDx().getY()));
                                    intersection.setPosition(intersection.getPosition().add(correction));
                                }
                            }
                            else {
                                position = position.transform(transformationInv);
                            }
                        }
                        // Time is taken along leg 1, the leg that was intersected.
                        if (!isMonoPE) {
                            double time = getTimeFromPoint(raypath, position.toArray(), 1);
                            if (time > maxTime) {
                                continue;
                            }
                        }
                        // Only real hits within the time window are added.
                        intersections.add(intersection);
                    }
                }
                return intersections;
            }

            // Mirrored specimen scenes and TOFD probes that reach this point give no hits; &&
            // binds tighter than ||.
            if (specimenIsMirrored && !sceneType.isChamfer || isTofd)
                return intersections;

            double thickness = geometrieNode.getEpaisseurNode().getValue();
            // Remaining cases walk every leg of every shot; mirrored chamfer scenes fold each hit
            // back into the real plate below.
            for (int i = 1; i < segmentID+1; i++) {
                // Depth of the mirrored plate copy for leg i: legs 1, 2, 3, 4 give 0, 2, 2, 4
                // thicknesses.
                int z = i + ((i+1)%2) - 1 ;
                // Even legs run through a flipped copy, so s is +1 for them and -1 for odd legs.
                int s = i % 2 == 0 ? 1 : -1;
                for (int j = nbShot - 1; j >= 0; --j) {
                    Raypath raypath = nominalRaypaths.getRaypath(j, segmentID + 2);
                    int indexPoint = i+0;
                    // Raypaths shorter than the leg are skipped rather than read out of range.
                    if (indexPoint >= raypath.getPointCount()) continue;
                    Point3D p1 = getShotPoint(raypath, indexPoint);
                    indexPoint = i+1;
                    if (indexPoint >= raypath.getPointCount()) continue;
                    Point3D p2 = getShotPoint(raypath, indexPoint);
                    Droite3D ray = new Droite3D(p1, p2);
                    ray = ray.transform(transformation);
                    IntersectionResult intersection = intersectionScene.intersect(ray);
                    if (intersection.isReal()) {
                        Point3D position = intersection.getPosition();
                        if (!isParallelepipede) {
                            if (cylinderIsCircular) {
                                intersection.reverseAxisXY();
                                if (this.sceneType == EnumSceneType.SPECIMEN_TOP)
                                    intersection.inverseAngleVectors();
                                if (isFocalLaw) {
                                    intersection.setPosition(intersection.getPosition().add(transducerRepere.getDz().getVecteur().mult(-cylinderRadius)));
                                } else {
                                    intersection.setNormal(intersection.getNormal().transform(transformationInv));
                                    intersection.setRayDir(intersection.getRayDir().transform(transformationInv));
                                    Point3D pos = intersection.getPosition().transform(transfoCylinderCirc);
                                    intersection.setPosition(new Point3D(pos.getX(), 0, pos.getZ()));
                                    double offset = position.getX();
                                    Vecteur3D correction = transducerRepere.getDy().getVecteur().mult(-offset)
                                            .add(transducerRepere.getDx().getVecteur().mult(offset * transducerRepere.getDx().getY()));
                                    intersection.setPosition(intersection.getPosition().add(correction));
                                }
                            }
                            else {
                                position = position.transform(transformationInv);
                            }
                        }
                        if (!isMonoPE) {
                            // Time is taken along leg i, the leg being intersected.
                            double time = getTimeFromPoint(raypath, position.toArray(), i);
                            if (time > maxTime) {
                                continue;
                            }
                        }
                        // Specimen scenes keep the hit as found; only chamfer scenes are folded.
                        if (!sceneType.isChamfer)
                            intersections.add(intersection);
                        else {
                            Point3D pos = intersection.getPosition();
                            // Folds the Z back into the plate: with thickness 10, leg 2 at Z 14
                            // gives 20 - 14 = 6, and leg 3 at Z 25 gives 25 - 20 = 5.
                            double ZMirrorOffset = s*(thickness*z - pos.getZ());
                            pos = new Point3D(pos.getX(), pos.getY(), ZMirrorOffset);
                            intersection.setPosition(pos);
                            // Flipped copies also flip the Z of the normal and ray direction so
                            // angles match the folded point.
                            if (s > 0) {
                                Vecteur3D normal = intersection.getNormal();
                                normal = new Vecteur3D(normal.getX(), normal.getY(), -normal.getZ());
                                intersection.setNormal(normal);
                                Vecteur3D rayDir = intersection.getRayDir();
                                rayDir = new Vecteur3D(rayDir.getX(), rayDir.getY(), -rayDir.getZ());
                                intersection.setRayDir(rayDir);
                            }
                            intersections.add(intersection);
                        }
                    }
                }
            }
            return intersections;
        }

        /**
         * Builds a point from the raypath coordinates at index i; callers check the index against
         * the point count only in the last branch.
         */
        private Point3D getShotPoint(Raypath raypath, int i)
        {
            double x = raypath.getX(i);
            double y = raypath.getY(i);
            double z = raypath.getZ(i);
            return new Point3D(x, y, z);
        }
    }
};
