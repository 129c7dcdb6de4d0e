/*
 * Builds the 2D segments that outline the specimen section for an assistant, plus mirrored copies
 * for skips. getSegmentListNode creates a computed list node on its first call and reuses it
 * afterwards. The node recomputes when the piece, its geometry or weld, the positioning or
 * inspection face, the orientation, the transducer, the transducer and group offsets, the
 * reflection display mode or the skip count change. The transducer frame comes from the
 * positioning alone, without axis positions or trajectory, and it is turned into a display frame
 * before the profile computer produces segment rows. Reflections are added only in mirror mode and
 * only for geometries that are neither nozzle nor CAO 2D5.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.impact.access.model.api.ModelRepereUT;
import fr.pelnenia.impact.access.specimen.ProfilProviderNode;
import fr.pelnenia.impact.core.ImpactDataModelServices;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.AcquisitionTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.EnumOrientationNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.imagerie.vue.common.ImpactProfilCaoUtil;
import fr.pelnenia.impact.uimodel.Dxf;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.math.geom3d.AxeOrientation3D;
import fr.pelnenia.math.geom3d.Orientation3D;
import fr.pelnenia.math.geom3d.Permutation3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.Segment2d;

import java.awt.geom.AffineTransform;
import java.util.List;

/**
 * Pré-calcul de la liste des segment construisant
 * le contour de la pièce pour un assistant.
 * 
 */
public class SpecimenSectionAssGrObjNodeProvider extends ASpecimenSectionGrObjNodeProvider {

    /**
     * Null until the first getSegmentListNode call, which stores the node here so that later calls
     * return it; releaseResources closes it.
     */
    private IListRONode<Segment2d> sectionListNode;
    
    private final PieceParametriqueNode pieceNode;
    private final TransducerPositionningNode positionningNode;
    private final MotionNode motionNode;
    /**
     * The orientation value is passed to computeTransducerPositionningReference together with the
     * piece, transducer and positioning.
     */
    private final EnumOrientationNode orientationNode;
    private final TransducerNode transducerNode;
    private final IRONode<EnumReflexionDisplay> reflexionDisplayNode;
    private final IRONode<Integer> skipCountNode;
    
    /**
     * One profile computer per provider, reused by every recomputation.
     */
    private final ImpactDataModelServices.ProfilComputer profilComputer;
    
    public SpecimenSectionAssGrObjNodeProvider(PieceParametriqueNode pieceNode,
            TransducerPositionningNode positionningNode,
            MotionNode motionNode,
            EnumOrientationNode orientationNode,
            TransducerNode transducerNode,
            IRONode<EnumReflexionDisplay> reflexionDisplayNode,
            IRONode<Integer> skipCountNode,
            IRONode<Integer> colorNode) {
        // The color node is wrapped in an OverlayColorNode before it is handed to the parent
        // class.
        super(new OverlayColorNode(colorNode));
        this.pieceNode = pieceNode;
        this.positionningNode = positionningNode;
        this.motionNode = motionNode;
        this.orientationNode = orientationNode;
        this.transducerNode = transducerNode;
        this.reflexionDisplayNode = reflexionDisplayNode;
        this.skipCountNode = skipCountNode;
        this.profilComputer = new ImpactDataModelServices.ProfilComputer();
    }
    
    @Override
    public IListRONode<Segment2d> getSegmentListNode() {
        if (this.sectionListNode == null) {
            // The reference node is looked up once, keyed by the transducer node, and is captured
            // by the anonymous node for all later recomputations.
            final AcquisitionTransducerReferenceNode transducerReferenceNode = this.motionNode.getReferencesNode().getMapTransducerReferenceNode().getElementNode(this.transducerNode);
            this.sectionListNode = new AComputeListNode<Segment2d>() {
                {
                    // These nodes trigger a recomputation, including the piece, positioning,
                    // orientation and transducer read during the computation.
                    addDependencies(pieceNode);
                    addDependencies(pieceNode.getGeometrieNode());
                    addDependencies(pieceNode.getWeldNode());
                    addDependencies(positionningNode);
                    addDependencies(positionningNode.getEnumInspectionFaceNode());
                    addDependencies(orientationNode);
                    addDependencies(transducerNode);
                    addDependencies(transducerReferenceNode);
                    addDependencies(transducerReferenceNode.getScanOffsetNode());
                    addDependencies(transducerReferenceNode.getIndexOffsetNode());
                    addDependencies(transducerReferenceNode.getOrientationNode());
                    addDependencies(motionNode.getReferencesNode().getGroupReferenceNode().getScanOffsetNode());
                    addDependencies(motionNode.getReferencesNode().getGroupReferenceNode().getIndexOffsetNode());
                    addDependencies(reflexionDisplayNode);
                    addDependencies(skipCountNode);
                }
                
                @Override
                protected ObservableListCore<Segment2d> computePropertyValue() {
                    // The frame comes from the piece, transducer, positioning and orientation
                    // only, so the section does not follow any scan position.
                    Repere3D repereGlobal = ImpactReferenceTools.computeTransducerPositionningReference(
                            pieceNode.getValue(),
                            transducerNode.getValue(),
                            positionningNode.getValue(),
                            orientationNode.getValue());
                    
                    // Les profils sont construits dans un repère direct associé à la vitesse. L'affichage s'effectue dans un repère
                    // x horizontal et y vertical. Par conséquent, l'axe y du repère qui sera passé doit être l'opposé du repère vitesse pour que le profil
                    // soit affiché correctement.
                    Repere3D rep = new Repere3D(repereGlobal.getOrigine(),
                            new Orientation3D(repereGlobal.getDx(), repereGlobal.getDz(), repereGlobal.getDy().inv()));

                    // The geometry selects the frame used for cutting and whether mirrored copies
                    // are drawn.
                    Geometrie geometrie = pieceNode.getGeometrieNode().getValue();
                    Weld weld = pieceNode.getWeldNode().getValue();
                    List<Dxf> dxfList = pieceNode.getDxfListNode().getValue();
                    ObservableListCore<Segment2d> sectionList = new ObservableListCore<>();
                    double[][] sections = null;
                    if (ImpactTools.isNozzle(geometrie) || ImpactTools.isCao2D5(geometrie)) {
                        Transducer transducer = transducerNode.getValue();
                        TransducerPositionning transducerPositionning = positionningNode.getValue();
                        // Unlike the acquisition case, no axis position is added: the orientation
                        // is the reference orientation alone.
                        double transducerOrientation = (transducerReferenceNode.getOrientationNode().getValue());
                        Repere3D repereControl = ServicesCivaModel.getRepereControl(
                                new ModelRepereUT(ImpactDataModelServices.computeLandingSpecimen(pieceNode.getValue()),
                                        transducer, transducerPositionning,
                                        rep.getOrigine(),
                                        transducerOrientation),
                                0, 0, 0); // Ne prendre en compte que le décalage du traducteur (0,0,0) => pas de pièce CAO3D ici ;-)
                        // Transformer le repère "repereControl" afin d'avoir comme origine la face d'entrée (contact)
                        final Transformation3D transform = (Transformation3D.identity()
                                .mult(Transformation3D.repere(repereControl))
                                .mult(Transformation3D.translation(new Vecteur3D(ImpactProfilCaoUtil.computeTransducerOffset(transducer), 0., 0.))));
                        // Applying the combined transform to the absolute frame gives the control
                        // frame, shifted by the transducer offset along X as set by the
                        // translation vector.
                        Repere3D repere3D = Repere3D.ABSOLU.transformer(transform);
                        // S'assurer que Z est l'axe d'émission
                        repere3D = repere3D.permute(new Permutation3D(AxeOrientation3D.X, AxeOrientation3D.Z));
                        // Nozzle and CAO 2D5 profiles are cut in the permuted control frame.
                        sections = profilComputer.computeProfilPiece(repere3D, geometrie, weld, dxfList, positionningNode.getEnumInspectionFaceNode().getValue());
                    } else {
                        // Other geometries are cut in the display frame rep, whose second axis is
                        // the global Z and whose third axis is the opposite of the global Y.
                        sections = profilComputer.computeProfilPiece(rep, geometrie, weld, dxfList, positionningNode.getEnumInspectionFaceNode().getValue());
                    }
                    // Each row holds x0, y0, x1, y1 in its first four values; these direct
                    // segments come first in the list.
                    for (double[] section : sections) {
                        Point2d origin = new Point2d(section[0], section[1]);
                        Point2d extend = new Point2d(section[2], section[3]);
                        sectionList.add(new Segment2d(origin, extend));
                    }

                    
                    int reflexionCount;

                    // In mirror mode the skip count applies only to geometries that are neither
                    // CAO 2D5 nor nozzle; those two, and every other display mode, give zero
                    // reflections.
                    if (reflexionDisplayNode.getValue() == EnumReflexionDisplay.SPECIMEN_MIRROR) {
                        if (!ImpactTools.isCao2D5(geometrie) && !ImpactTools.isNozzle(geometrie)) {
                            reflexionCount = skipCountNode.getValue();
                        } else {
                            reflexionCount = 0;
                        }
                    } else {
                        reflexionCount = 0;
                    }
                    
                    // Each skip takes a block of sections.length slots; with 4 segments and 3
                    // skips the array has 12 slots, and skip 2 starts at slot 8.
                    double[][] reflectedSections = new double[reflexionCount * sections.length][];
                    for (int i = 0; i < reflexionCount; i++) {
                        // A null transform leaves that skip's block filled with nulls, which the
                        // loop below ignores.
                        AffineTransform transform = ImpactProfilCaoUtil.getReflectionTransform(geometrie, i);
                        if (transform != null) {
                            // reflectProfil must return at least sections.length rows, or
                            // arraycopy throws an IndexOutOfBoundsException.
                            System.arraycopy(ProfilProviderNode.reflectProfil(sections, i, transform),
                                    0, reflectedSections, i * sections.length, sections.length);
                        }
                    }
                    
                    for (double[] section : reflectedSections) {
                        // Rebonds sans transformation de réflexion : rien à afficher
                        if (section == null) {
                            continue;
                        }
                        Point2d origin = new Point2d(section[0], section[1]);
                        Point2d extend = new Point2d(section[2], section[3]);
                        sectionList.add(new Segment2d(origin, extend));
                    }
                    // Each recomputation returns a new list: the direct segments, then the
                    // reflected ones ordered by skip index.
                    return sectionList;
                }
            };
        }
        return this.sectionListNode;
    }
    
    @Override
    public void releaseResources() {
        // Only a node that was actually created is closed.
        if (this.sectionListNode != null) {
            this.sectionListNode.close();
        }
    }
    
}
