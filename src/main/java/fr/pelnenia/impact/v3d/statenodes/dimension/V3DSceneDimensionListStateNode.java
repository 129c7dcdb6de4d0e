/*
 * Builds the set of dimension annotations shown in the 3D scene for the selected transducer and
 * the specimen. computeState gives the number of dimensions: 0, 3 or 5, depending on the
 * annotation setting, the transducer, nozzle geometry, context type and whether the transducer is
 * TOFD. getStateNode turns one index into a V3DDimensionStateNode made of a label node, two
 * endpoint nodes and a shift-direction node. Each endpoint node is an AComputeNode that reads the
 * context's transducer origin frame, specimen origin, geometry and calibration nodes, and
 * registers those nodes as its dependencies. A pointID of 0 selects the first end and any other
 * value selects the second.
 */
package fr.pelnenia.impact.v3d.statenodes.dimension;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.SabotInclineNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.node.model.WeldNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumControlType;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.V3DImpactBalayageContext;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.impact.v3d.statenodes.base.AV3DImpactStateNode;
import fr.pelnenia.impact.v3d.states.dimension.V3DDimensionListState;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

/**
 * State node for the dimension list: its state holds only a count, and the per-index geometry
 * comes from getStateNode.
 */
public class V3DSceneDimensionListStateNode extends
        AV3DImpactStateNode<V3DDimensionListState> implements
        IV3DDimensionListStateNode {

    private final IV3DReferenceNode referenceNode;
    private final GeometrieNode geometrieNode;
    private final INode<Boolean> displayLengthAnnotationNode;
    private final TransducerNode transducerNode;

    /**
     * Takes its nodes from the context once, at construction, and registers the annotation flag,
     * both reference frames, the transducer and the geometry sub-nodes (outer cylinder and its
     * orientation, nozzle, tee weld, parallelepiped) as dependencies of the computed count.
     */
    public V3DSceneDimensionListStateNode(IActivity activity,
            IV3DImpactContext context, Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
        super(activity, context, stateNodeRegisterer);
        this.referenceNode = context.getSpecimenOriginReferenceNode();
        this.geometrieNode = context.getPieceNode().getGeometrieNode();
        this.transducerNode = context.getSelectedTransducerNode();
        this.displayLengthAnnotationNode = context
                .getScanPlanSettingsNode().getDisplayLengthAnnotationNode();
        addDependency(displayLengthAnnotationNode);
        addDependency(referenceNode);
        addDependency(transducerNode);
        addDependency(geometrieNode);
        addDependency(geometrieNode.getCylindreExterneNode());
        addDependency(geometrieNode.getCylindreExterneNode()
                .getOrientationNode());
        addDependency(geometrieNode.getNozzleNode());
        addDependency(geometrieNode.getPieceTeeWeldNode());
        addDependency(geometrieNode.getParallelepipedeNode());
    }

    /**
     * Each call builds a fresh set of nodes with nothing cached, so two calls with the same index
     * give separate but equal node graphs. For example, index 2 pairs DimensionID2Node with
     * pointID 0 and DimensionID2Node with pointID 1, plus a label node and a shift-direction node
     * for index 2.
     */
    @Override
    public V3DDimensionStateNode getStateNode(int dimensionIndex) {
        IRONode<String> labelNode = new LabelNode(geometrieNode, dimensionIndex);
        IRONode<Vecteur3D> shiftDirectionNode = new ShiftDirectionNode(
                getContext(), geometrieNode, dimensionIndex);

        IRONode<Point3D> point1Node;
        IRONode<Point3D> point2Node;
        // The index picks the endpoint class, so index k always pairs two DimensionIDkNode
        // instances that differ only in pointID.
        switch (dimensionIndex) {
        case 0:
            point1Node = new DimensionID0Node(getContext(), geometrieNode, 0);
            point2Node = new DimensionID0Node(getContext(), geometrieNode, 1);
            break;
        case 1:
            point1Node = new DimensionID1Node(getContext(), geometrieNode, 0);
            point2Node = new DimensionID1Node(getContext(), geometrieNode, 1);
            break;
        case 2:
            point1Node = new DimensionID2Node(getContext(), geometrieNode, 0);
            point2Node = new DimensionID2Node(getContext(), geometrieNode, 1);
            break;
        case 3:
            point1Node = new DimensionID3Node(getContext(), geometrieNode, 0);
            point2Node = new DimensionID3Node(getContext(), geometrieNode, 1);
            break;
        case 4:
            point1Node = new DimensionID4Node(getContext(), geometrieNode, 0);
            point2Node = new DimensionID4Node(getContext(), geometrieNode, 1);
            break;
        // Indices outside 0 to 4 have no endpoint class and fail at once instead of building a
        // partial dimension.
        default:
            throw new IllegalStateException();
        }

        return new V3DDimensionStateNode(getActivity(), getContext(), getStateNodeRegisterer(), labelNode,
                point1Node, point2Node,
                shiftDirectionNode);
    }

    @Override
    protected V3DDimensionListState computeState() {

        // A missing transducer gives an empty list as well, because every endpoint node below
        // needs the transducer's reference frame.
        if (!displayLengthAnnotationNode.getValue() || transducerNode.getValue() == null) {
            // Si les côtes ne sont pas demandées, alors on ne veut rien afficher.
            return new V3DDimensionListState(0);
        }

        // Nozzle geometry is annotated only in a V3DImpactBalayageContext; in any other context it
        // yields zero dimensions even when annotations are on.
        if (ImpactTools.isNozzle(geometrieNode.getValue()) && !(getContext() instanceof V3DImpactBalayageContext)) {
            return new V3DDimensionListState(0);
        } else {
            Transducer transducer = transducerNode.getValue();
            if (transducer != null) {
                // TOFD transducers get five dimensions, which covers indices 0 to 4 of
                // getStateNode. Any other transducer gets three, which covers indices 0 to 2, so
                // DimensionID3Node and DimensionID4Node only fit the TOFD count.
                if (ImpactTools.isTOFD(transducer))
                    return new V3DDimensionListState(5);

                else
                    return new V3DDimensionListState(3);
            }

            return new V3DDimensionListState(0);
        }

    }

    /**
     * Endpoints of a dimension between the specimen origin plane and the transducer origin. Point
     * 0 takes the specimen's X and Z with the transducer's Y, and point 1 is the transducer
     * origin, so the segment measures the X/Z offset at the transducer's Y. For example, specimen
     * (0,0,0) and transducer (40,10,0) give (0,10,0) and (40,10,0), which is 40 long. A tee weld
     * adjusts either end according to the inspection face.
     */
    private static class DimensionID1Node extends AComputeNode<Point3D> {

        /**
         * 0 selects the first endpoint; any other value selects the second.
         */
        private final int pointID;

        private final GeometrieNode geometrieNode;
        private final WeldNode<?> weldNode;
        private final IV3DReferenceNode specimenRefNode;
        private final IRONode<Repere3D> groupRefNode;
        private final TransducerPositionningNode transducerPositionningNode;

        public DimensionID1Node(IV3DImpactContext context,
                GeometrieNode geometrieNode, int pointID) {

            super(Point3D.class);

            this.pointID = pointID;

            this.geometrieNode = geometrieNode;
            weldNode = context.getPieceNode().getWeldNode();
            addDependency(weldNode);
            addDependency(geometrieNode);
            specimenRefNode = context.getSpecimenOriginReferenceNode();
            groupRefNode = context.getTransducerOriginReferenceNode(context
                    .getSelectedTransducerNode());

            transducerPositionningNode = context.getTransducerPositionningNode(context.getSelectedTransducerNode());

            addDependency(specimenRefNode);
            addDependency(groupRefNode);
            addDependency(transducerPositionningNode.getEnumInspectionFaceNode());
            addDependency(transducerPositionningNode.getOffsetNode());
        }

        @Override
        protected Point3D computePropertyValue() {

            // Origin of the selected transducer's reference frame, read again on each computation.
            Point3D sonde = groupRefNode.getValue().getOrigine();

            boolean isTeeWeld = geometrieNode.getPieceTeeWeldNode().getValue() != null;
            Point3D specimen = specimenRefNode.getValue().getOrigine();
            EnumInspectionFace inspectionFace = transducerPositionningNode.getEnumInspectionFaceNode().getValue();
            // Thickness depends on the inspection face, so a tee weld can report a different wall
            // thickness for each face.
            double thickness = ImpactTools.getSpecimenThickness(geometrieNode.getValue(), inspectionFace);

            if (pointID == 0) {
                if (isTeeWeld) {
                    switch (inspectionFace) {
                        case P_1_A:
                            return new Point3D(specimen.getX(), sonde.getY(), specimen.getZ());
                        case P_1_B:
                            // On face P_1_B the first point sits at Z equal to the thickness
                            // instead of the specimen origin's Z, so the dimension starts from the
                            // other surface.
                            return new Point3D(specimen.getX(), sonde.getY(), thickness);
                        case P_2_A:
                            return new Point3D(specimen.getX(), sonde.getY(), specimen.getZ());
                        case P_2_B:
                            return new Point3D(specimen.getX(), sonde.getY(), specimen.getZ());
                        default:
                            // Only the four tee-weld faces are handled. Any other face value
                            // throws, and a null face makes the switch itself throw
                            // NullPointerException.
                            throw new UnsupportedOperationException();
                    }
                } else
                    return new Point3D(specimen.getX(), sonde.getY(), specimen.getZ());
            } else {

                if (isTeeWeld) {
                    // The tee-weld angle is in degrees, which is why MathUtil's degree-based sine
                    // and cosine are used.
                    double angle = geometrieNode.getPieceTeeWeldNode().getAngleNode().getValue();
                    double sinA = MathUtil.sinDegree(angle);
                    double cosA = MathUtil.cosDegree(angle);

                    switch (inspectionFace) {
                        case P_1_A:
                        case P_1_B:
                            return sonde;
                        case P_2_A:
                            // Half the thickness is applied along the tilted wall: X changes by
                            // t/2·sin(angle) and Z by t/2·cos(angle).
                            return new Point3D(sonde.getX() + thickness / 2 * sinA, sonde.getY(),
                                    sonde.getZ() + thickness / 2 * cosA);
                        // Mirror of P_2_A with the signs reversed. For example, thickness 20 and
                        // angle 30° move the point by X − 5 and Z − 8.66.
                        case P_2_B:
                            return new Point3D(sonde.getX() - thickness / 2 * sinA, sonde.getY(),
                                    sonde.getZ() - thickness / 2 * cosA);
                        default:
                            throw new UnsupportedOperationException();
                    }
                } else
                    return sonde;
            }
        }
    }

    /**
     * Endpoints of the transducer's Y offset from the specimen origin. Point 0 takes the
     * specimen's X and Z with the transducer's Y, and point 1 is the specimen origin itself. For
     * example, specimen (0,0,0) and transducer (40,10,0) give (0,10,0) and (0,0,0), which is 10
     * long.
     */
    private static class DimensionID2Node extends AComputeNode<Point3D> {

        private final int pointID;

        private final GeometrieNode geometrieNode;
        private final WeldNode<?> weldNode;
        private final IV3DReferenceNode specimenRefNode;
        private final IV3DReferenceNode groupRefNode;

        public DimensionID2Node(IV3DImpactContext context,
                GeometrieNode geometrieNode, int pointID) {

            super(Point3D.class);

            this.pointID = pointID;

            this.geometrieNode = geometrieNode;
            weldNode = context.getPieceNode().getWeldNode();
            addDependency(weldNode);
            addDependency(geometrieNode);
            specimenRefNode = context.getSpecimenOriginReferenceNode();
            groupRefNode = context.getTransducerOriginReferenceNode(context
                    .getSelectedTransducerNode());
            addDependency(specimenRefNode);
            addDependency(groupRefNode);
        }

        @Override
        protected Point3D computePropertyValue() {

            // Both origins are read on each computation, so moving either reference frame changes
            // the endpoints.
            if (pointID == 0) {
                final Point3D sondeOrigin = groupRefNode.getValue()
                        .getOrigine();
                final Point3D specimenOrigin = specimenRefNode.getValue()
                        .getOrigine();
                return new Point3D(specimenOrigin.getX(), sondeOrigin.getY(),
                        specimenOrigin.getZ());
            } else
                return specimenRefNode.getValue().getOrigine();
        }
    }

    /**
     * Endpoints of a thickness dimension placed behind the transducer. Both points lie at the
     * transducer origin shifted by −xOffset along the frame's X axis, and point 1 is then moved
     * across the wall by the thickness. Flat plates, nozzles, tee welds and cylinders each place
     * that second offset differently.
     */
    private static class DimensionID0Node extends AComputeNode<Point3D> {

        private final int pointID;

        private final GeometrieNode geometrieNode;
        private final TransducerPositionningNode transducerPositionningNode;
        private final TransducerNode transducerNode;
        private final IV3DReferenceNode groupRefNode;
        private final DoublePropertyNode sabotLengthNode;
        private final DecoupageNode<Decoupage> decoupageNode;
        private final DoublePropertyNode pcsNode;

        public DimensionID0Node(IV3DImpactContext context,
                GeometrieNode geometrieNode, int pointID) {

            super(Point3D.class);

            this.pointID = pointID;

            this.geometrieNode = geometrieNode;
            groupRefNode = context.getTransducerOriginReferenceNode(context
                    .getSelectedTransducerNode());

            sabotLengthNode = context
                    .getSelectedRafaleNode()
                    .getTransducerEmissionNode()
                    .getSabotNode()
                    .getGeometrieSabotNode()
                    .getLongueurNode();
            decoupageNode = context.getSelectedRafaleNode()
                    .getTransducerEmissionNode().getSondeNode()
                    .getDecoupageNode();
            // The calibration value is looked up in the global context's positioning map under the
            // selected transducer, not in the scene context passed in.
            pcsNode = DefaultContext.getGlobalContext().getImpactNode()
                    .getCalibrationNode().getRafalesNode()
                    .getMapTransducerPositionningNode()
                    .getElementNode(context.getSelectedTransducerNode())
                    .getPcsNode();

            transducerNode = context.getSelectedTransducerNode();
            transducerPositionningNode = context.getTransducerPositionningNode(context.getSelectedTransducerNode());

            // Every cut parameter that can change the transducer length or back reference is
            // registered, so that editing element count, pitch, spacing or length updates the
            // points.
            addDependency(geometrieNode.getEpaisseurNode());
            addDependency(sabotLengthNode);
            addDependency(decoupageNode.getDecMultiNode()
                    .getDecMultiLineaireNode().getNbElementNode());
            addDependency(decoupageNode.getDecMultiNode()
                    .getDecMultiLineaireNode().getPitchNode());
            addDependency(decoupageNode.getDecMultiNode()
                    .getDecMultiLineaireNode().getEspaceInterNode());
            addDependency(decoupageNode.getDecMonoNode()
                    .getDecMonoRectangleNode().getLongueurNode());
            addDependency(decoupageNode.getDecMultiNode()
                    .getDecMultiLineaireNode().getNbElementNode());
            addDependency(decoupageNode.getDecMultiNode()
                    .getDecMultiLineaireNode().getPitchNode());
            addDependency(decoupageNode.getDecMultiNode()
                    .getDecMultiLineaireNode().getEspaceInterNode());
            addDependency(decoupageNode.getDecMultiNode()
                    .getDecMultiMatricielNode().getPitchLongueurNode());
            addDependency(decoupageNode.getDecMultiNode()
                    .getDecMultiMatricielNode().getNbEltLongueurNode());
            addDependency(decoupageNode.getDecMultiNode()
                    .getDecMultiMatricielNode().getEspaceInterLongueurNode());
            addDependency(transducerNode);
            addDependency(transducerPositionningNode.getEnumInspectionFaceNode());
            addDependency(pcsNode);
            addDependency(groupRefNode);
        }

        @Override
        protected Point3D computePropertyValue() {

            // Without a transducer both endpoints collapse to Point3D.ORIGINE, which gives a
            // zero-length dimension.
            if (transducerNode.getValue() == null) {
                return Point3D.ORIGINE;
            } else {
                double thickness = ImpactTools.getSpecimenThickness(geometrieNode.getValue(), transducerPositionningNode.getEnumInspectionFaceNode().getValue());
                boolean isNozzle = ImpactTools.isNozzle(geometrieNode.getValue());
                boolean isCirc = geometrieNode.getCylindreExterneNode()
                        .getValue() != null;
                boolean isTeeWeld = geometrieNode.getPieceTeeWeldNode().getValue() != null;
                final Point3D sondeOrigin = groupRefNode.getValue().getOrigine();

                double distance;
                // With the AVANT wedge reference the distance is the full transducer length; any
                // other reference uses the back-reference distance.
                if (transducerNode.getRepereTransducerNode().getEnumRepereSabotNode().getValue() == EnumRepereSabot.AVANT) {
                    distance = ImpactTools.computeTransducerLength(transducerNode.getValue());
                } else {
                    distance = ImpactTools.computeBackReference(transducerNode.getValue());
                }

                boolean isMono = ImpactTools.isDecoupageMonoElem(decoupageNode.getValue());
                // For a single-element cut the offset is the midpoint between the reference
                // distance and the calibration value, e.g. distance 20 and pcs 10 give 15. For
                // multi-element cuts the distance is used as it is, as it is when pcs is missing.
                Double pcs = pcsNode.getValue();
                double xOffset = isMono && pcs != null ? (distance + pcs) / 2 : distance;

                // Point 0 is the transducer origin moved back along the frame's X axis. For
                // example, origin (50,0,0), Dx (1,0,0) and xOffset 15 give (35,0,0).
                if (pointID == 0) {
                    if (isTeeWeld) {
                        EnumInspectionFace inspectionFace = transducerPositionningNode.getEnumInspectionFaceNode().getValue();
                        // Both face pairs give the same first point; the inspection face only
                        // changes the second point.
                        switch (inspectionFace) {
                            case P_1_A:
                            case P_1_B:
                                return sondeOrigin.add(groupRefNode.getValue().getDx().mult(-xOffset));
                            case P_2_A:
                            case P_2_B:
                                return sondeOrigin.add(groupRefNode.getValue().getDx().mult(-xOffset));
                            default:
                                throw new UnsupportedOperationException();
                        }
                    }
                    if (isNozzle) {
                        return sondeOrigin.add(groupRefNode.getValue().getDx().mult(-xOffset));
                    } else {
                        if (isCirc) {
                            // For a cylinder measured ALONG its axis, the straight offset is
                            // replaced by a rotation about the Y axis through the pivot (0, y, 0).
                            // The point starts at the bottom of the outer radius, (0, y, −r).
                            if (geometrieNode.getCylindreExterneNode().getOrientationNode().getValue() == EnumOrientation.ALONG) {
                                double r = geometrieNode.getCylindreExterneNode().getRayonExterneNode().getValue();
                                Point3D specimenRef = new Point3D(0, sondeOrigin.getY(), -r);
                                Point3D pivot = new Point3D(0, sondeOrigin.getY(), 0);
                                Vecteur3D v1 = new Vecteur3D(sondeOrigin, pivot);
                                Vecteur3D v2 = new Vecteur3D(specimenRef, pivot);

                                double angle;
                                // atan(xOffset / r) turns the offset into an angle on the radius;
                                // for example r 100 and xOffset 15 give about 0.149 rad. The
                                // transducer's own angular position, v1.angle(v2), is subtracted
                                // or added depending on which side of X = 0 it lies.
                                if (sondeOrigin.getX() > 0) {
                                    angle = Math.atan(xOffset / r) - v1.angle(v2);
                                } else {
                                    angle = Math.atan(xOffset / r) + v1.angle(v2);
                                }
                                // Rotating the bottom point keeps it on the outer radius instead
                                // of leaving it on a tangent line.
                                return specimenRef.transform(Transformation3D.rotation(pivot, Vecteur3D.VY, angle));

                            } else {
                                return sondeOrigin.add(groupRefNode.getValue().getDx().mult(-xOffset));
                            }
                        } else {
                            return sondeOrigin.add(groupRefNode.getValue().getDx().mult(-xOffset));
                        }
                    }
                } else {

                    // Point 1 adds the wall thickness to point 0. Faces P_1_A and P_1_B go
                    // straight up or down along Z, and the P_2 faces go along the tilted wall by
                    // the full thickness, not the half thickness used in DimensionID1Node.
                    if (isTeeWeld) {
                        double angle = geometrieNode.getPieceTeeWeldNode().getAngleNode().getValue();
                        EnumInspectionFace inspectionFace = transducerPositionningNode.getEnumInspectionFaceNode().getValue();
                        double cosA = MathUtil.cosDegree(angle);
                        double sinA = MathUtil.sinDegree(angle);

                        switch (inspectionFace) {
                            case P_1_A:
                                return sondeOrigin.add(groupRefNode.getValue().getDx().mult(-xOffset)).add(Vecteur3D.VZ.mult(thickness));
                            case P_1_B:
                                return sondeOrigin.add(groupRefNode.getValue().getDx().mult(-xOffset)).add(Vecteur3D.VZ.mult(-thickness));
                            case P_2_A:
                                Point3D p1 = sondeOrigin.add(groupRefNode.getValue().getDx().mult(-xOffset));
                                return new Point3D(p1.getX() + thickness * sinA, p1.getY(), p1.getZ() + thickness * cosA);
                            case P_2_B:
                                p1 = sondeOrigin.add(groupRefNode.getValue().getDx().mult(-xOffset));
                                return new Point3D(p1.getX() - thickness * sinA, p1.getY(), p1.getZ() - thickness * cosA);
                            default:
                                throw new UnsupportedOperationException();
                        }
                    } else {
                        if (isNozzle) {
                            if (geometrieNode.getNozzleNode().getControlTypeNode().getValue() == EnumControlType.MAIN) {
                                // For a MAIN nozzle the thickness vector starts along Y and is
                                // rotated about X by 90° minus the nozzle angle. For example, a
                                // 90° nozzle gives a rotation of 0 and a pure +Y thickness offset.
                                double angle = Math.PI / 2 - Math.toRadians(geometrieNode.getNozzleNode().getNozzleAngleNode().getValue());
                                return sondeOrigin.add(groupRefNode.getValue().getDx().mult(-xOffset)).add(Vecteur3D.VY.mult(thickness).rotateX(angle));
                            } else {
                                return sondeOrigin.add(groupRefNode.getValue().getDx().mult(-xOffset)).add(Vecteur3D.VZ.mult(thickness));
                            }
                        } else {
                            if (isCirc) {
                                double r = geometrieNode.getCylindreExterneNode().getRayonExterneNode().getValue();
                                Point3D specimenRef = new Point3D(0, sondeOrigin.getY(), -r);
                                // An ACROSS cylinder is treated like a plate. The ALONG case
                                // applies the same rotation as point 0 to the bottom point raised
                                // by the thickness, so both ends lie on one radius and are exactly
                                // one thickness apart.
                                if (geometrieNode.getCylindreExterneNode().getOrientationNode().getValue() == EnumOrientation.ACROSS) {
                                    return sondeOrigin.add(groupRefNode.getValue().getDx().mult(-xOffset)).add(Vecteur3D.VZ.mult(thickness));
                                } else {
                                    Point3D pivot = new Point3D(0, sondeOrigin.getY(), 0);
                                    Vecteur3D v1 = new Vecteur3D(sondeOrigin, pivot);
                                    Vecteur3D v2 = new Vecteur3D(specimenRef, pivot);
                                    double angle;
                                    if (sondeOrigin.getX() > 0) {
                                        angle = Math.atan(xOffset / r) - v1.angle(v2);
                                    } else {
                                        angle = Math.atan(xOffset / r) + v1.angle(v2);
                                    }
                                    return specimenRef.add(Vecteur3D.VZ.mult(thickness)).transform(Transformation3D.rotation(pivot, Vecteur3D.VY, angle));
                                }
                            } else {
                                // Flat specimen: the second point is point 0 raised by the
                                // thickness along Z.
                                return sondeOrigin.add(groupRefNode.getValue().getDx().mult(-xOffset)).add(Vecteur3D.VZ.mult(thickness));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Endpoints of a segment of length pcs centred on the transducer origin along its frame's X
     * axis. For example, pcs 30 places the points at −15 and +15 along Dx.
     */
    private static class DimensionID3Node extends AComputeNode<Point3D> {

        private final int pointID;

        private final GeometrieNode geometrieNode;
        private final IV3DReferenceNode groupRefNode;
        private final DoublePropertyNode pcsNode;

        public DimensionID3Node(IV3DImpactContext context,
                GeometrieNode geometrieNode, int pointID) {

            super(Point3D.class);

            this.pointID = pointID;

            this.geometrieNode = geometrieNode;
            groupRefNode = context.getTransducerOriginReferenceNode(context
                    .getSelectedTransducerNode());
            pcsNode = DefaultContext.getGlobalContext().getImpactNode()
                    .getCalibrationNode().getRafalesNode()
                    .getMapTransducerPositionningNode()
                    .getElementNode(context.getSelectedTransducerNode())
                    .getPcsNode();

            addDependency(groupRefNode);
            addDependency(pcsNode);
        }

        @Override
        protected Point3D computePropertyValue() {

            final Point3D sondeOrigin = groupRefNode.getValue().getOrigine();
            Double pcs = pcsNode.getValue();
            // A missing or zero calibration value puts both points at the origin, which gives a
            // zero-length dimension instead of a misplaced one.
            if (pcs == null || pcs == 0) {
                return Point3D.ORIGINE;
            } else {
                if (pointID == 0) {
                    return sondeOrigin.add(groupRefNode.getValue().getDx()
                            .mult(-pcs / 2));
                } else
                    return sondeOrigin.add(groupRefNode.getValue().getDx()
                            .mult(pcs / 2));
            }
        }
    }

    /**
     * Endpoints of a vertical segment under the transducer origin whose depth comes from
     * ImpactTools.computeRayIntersection, using the refraction angle for the inclined wedge and
     * the pcs calibration value.
     */
    private static class DimensionID4Node extends AComputeNode<Point3D> {

        private final int pointID;

        private final IV3DReferenceNode groupRefNode;
        private final SabotInclineNode sabotInclineNode;
        private final PieceParametriqueNode pieceNode;
        private final DoublePropertyNode pcsNode;

        public DimensionID4Node(IV3DImpactContext context,
                GeometrieNode geometrieNode, int pointID) {

            super(Point3D.class);

            this.pointID = pointID;

            groupRefNode = context.getTransducerOriginReferenceNode(context
                    .getSelectedTransducerNode());
            pcsNode = DefaultContext.getGlobalContext().getImpactNode()
                    .getCalibrationNode().getRafalesNode()
                    .getMapTransducerPositionningNode()
                    .getElementNode(context.getSelectedTransducerNode())
                    .getPcsNode();
            sabotInclineNode = context.getSelectedTransducerNode().getSabotNode().getGeometrieSabotNode().getSabotInclineNode();
            pieceNode = context.getPieceNode();


            addDependency(groupRefNode);
            addDependency(pcsNode);
            addDependency(pieceNode);
            addDependency(pieceNode.getGeometrieNode().getEpaisseurNode());
            addDependency(sabotInclineNode);
            addDependency(sabotInclineNode.getAngleNode());
        }

        @Override
        protected Point3D computePropertyValue() {

            final Point3D sondeOrigin = groupRefNode.getValue().getOrigine();
            if (pointID == 0) {
                return sondeOrigin;
            } else {
                // A missing wedge angle is passed as 0 to the refraction computation instead of
                // failing.
                Double angleSabot = sabotInclineNode.getAngleNode().getValue();
                double refractionAngle = ImpactTools.computeRefractionAngle(sabotInclineNode.getValue(), pieceNode.getValue(),
                        angleSabot != null ? angleSabot : 0);


                // Without a calibration value the second point equals the first, which gives a
                // zero-length dimension.
                Double pcs = pcsNode.getValue();
                if (pcs == null)
                    return sondeOrigin;
                else {
                    // The refraction angle is converted to radians before the intersection is
                    // computed.
                    double intersectionDepth = ImpactTools.computeRayIntersection(pieceNode.getGeometrieNode().getValue(),
                            Math.toRadians(refractionAngle), pcs);
                    double thickness = pieceNode.getGeometrieNode().getEpaisseurNode().getValue();

                    // A depth at or beyond the thickness collapses the segment to the origin. For
                    // example, thickness 20 and depth 12 give origin + (0,0,12), while depth 25
                    // gives the origin itself.
                    return intersectionDepth >= thickness ?
                            sondeOrigin :
                            sondeOrigin.add(Vecteur3D.VZ.mult(intersectionDepth));
                }
            }
        }
    }

    /**
     * Label source for a dimension, recomputed only through the geometry node passed to the
     * superclass constructor.
     */
    private static class LabelNode extends AComputeNode<String> {

        private final GeometrieNode geometrieNode;
        private final int index;

        public LabelNode(GeometrieNode geometrieNode, int index) {

            super(String.class, geometrieNode);
            this.index = index;
            this.geometrieNode = geometrieNode;
        }

        /**
         * The same constant text is returned for every index and every geometry.
         */
        @Override
        protected String computePropertyValue() {
            return "";
        }
    }

    /**
     * Direction vector given to V3DDimensionStateNode for each index. Indices 0, 3 and 4 have
     * fixed rules when a transducer is selected. Every other case derives the vector from the
     * transducer height and the specimen geometry.
     */
    private static class ShiftDirectionNode extends AComputeNode<Vecteur3D> {

        private final GeometrieNode geometrieNode;
        private final int index;
        private final TransducerPositionningNode currentTransducerPositionningNode;
        private final IV3DReferenceNode groupRefNode;
        private final TransducerNode transducerNode;

        public ShiftDirectionNode(IV3DImpactContext context,
                GeometrieNode geometrieNode, int index) {
            super(Vecteur3D.class, geometrieNode);
            this.index = index;
            this.geometrieNode = geometrieNode;
            this.transducerNode = context.getSelectedTransducerNode();
            this.currentTransducerPositionningNode = context.getTransducerPositionningNode(this.transducerNode);
            this.groupRefNode = context.getTransducerOriginReferenceNode(transducerNode);
            addDependency(currentTransducerPositionningNode.getOrientationNode());
            addDependency(currentTransducerPositionningNode.getEnumInspectionFaceNode());
            addDependency(groupRefNode);
            addDependency(transducerNode);
        }

        @Override
        protected Vecteur3D computePropertyValue() {

            // The index-specific vectors apply only when a transducer is selected; otherwise
            // execution falls through to the geometry rules below for every index.
            if (transducerNode.getValue() != null) {
                // Indices 0 and 4 get a small vector along the frame's X axis whose sign follows
                // the transducer orientation, with 0.01 for an orientation of zero or more and
                // −0.01 below zero.
                if (index == 0 || index == 4) {
                    double shiftValue = currentTransducerPositionningNode.getOrientationNode().getValue() < 0 ? -0.01 : 0.01;
                    return groupRefNode.getValue().getDx().mult(shiftValue);
                } else if (index == 3) {
                    // Index 3 gets a Z vector whose length depends only on whether the transducer
                    // origin's X is zero.
                    double shiftValue = (groupRefNode.getValue().getOrigine().getX() != 0) ? -25 : -15;
                    return Vecteur3D.VZ.mult(shiftValue);
                }
            }

            // Indices 1 and 2, and every index when no transducer is selected, use the
            // geometry-based rules below.
            boolean isNozzle = ImpactTools.isNozzle(geometrieNode.getValue());

            // The negated transducer height sets the vector's length. For example, a height of 30
            // gives VZ·(−30) = (0,0,−30) for a flat specimen.
            double height = -ImpactTools.computeTransducerHeight(transducerNode.getValue());
            // A zero height is replaced by 0.01 so that the result is never a zero vector.
            height = height == 0 ? 0.01 : height;

            boolean isTeeWeld = geometrieNode.getPieceTeeWeldNode().getValue() != null;
            boolean isCirc = geometrieNode.getCylindreExterneNode().getValue() != null;

            // For nozzles the vector follows the control type: along Y for MAIN, otherwise along
            // Z, scaled by the height in both cases.
            if (isNozzle) {
                if (geometrieNode.getNozzleNode().getControlTypeNode().getValue() == EnumControlType.MAIN) {
                    return Vecteur3D.VY.mult(height);
                } else {
                    return Vecteur3D.VZ.mult(height);
                }
            } else if (isTeeWeld) {
                double angle = geometrieNode.getPieceTeeWeldNode().getAngleNode().getValue();
                EnumInspectionFace inspectionFace = currentTransducerPositionningNode.getEnumInspectionFaceNode().getValue();
                // Tee-weld faces P_1_A and P_1_B use the height along Z. The P_2 faces use a unit
                // vector built from the weld angle and ignore the height.
                switch (inspectionFace) {
                    case P_1_A:
                        return Vecteur3D.VZ.mult(height);
                    case P_1_B:
                        return Vecteur3D.VZ.mult(height);
                    case P_2_A:
                        // The weld angle is converted from degrees to radians for rotateX.
                        return Vecteur3D.VX.rotateX(Math.toRadians(angle));
                    case P_2_B:
                        return Vecteur3D.VX.rotateX(Math.toRadians(angle));
                    default:
                        throw new UnsupportedOperationException();
                }
            } else if (isCirc) {
                // A cylinder measured ALONG its axis gets the unit Z vector regardless of height;
                // an ACROSS cylinder uses the height like a plate.
                if (geometrieNode.getCylindreExterneNode().getOrientationNode().getValue() == EnumOrientation.ALONG) {
                    return Vecteur3D.VZ;
                } else {
                    return Vecteur3D.VZ.mult(height);
                }
            } else {
                return Vecteur3D.VZ.mult(height);
            }
        }
    }
}
