/*
 * Builds the 2D segments that outline the specimen section for one acquisition, plus mirrored
 * copies of that outline for the requested skips. getSegmentListNode creates a computed list node
 * on its first call and reuses it afterwards. The node recomputes when the piece, codeur,
 * trajectory, transducers, positioning, rafale, the three axis positions, the transducer and group
 * offsets, the reflection display mode or the skip count change. Each recomputation derives the
 * transducer origin frame, turns it into a display frame, gets segment rows from the profile
 * computer, then appends the reflected rows. releaseResources closes the node if it was ever
 * created.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.impact.access.model.api.ModelRepereUT;
import fr.pelnenia.impact.access.specimen.ProfilProviderNode;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.ImpactDataModelServices;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.AcquisitionTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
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
 * le contour de la pièce pour une acquisition.
 * 
 */
public class SpecimenSectionAcqGrObjNodeProvider extends ASpecimenSectionGrObjNodeProvider {

    /**
     * Null until the first getSegmentListNode call, which stores the node here so that later calls
     * return the same node; releaseResources closes it.
     */
    private IListRONode<Segment2d> sectionListNode;
    
    private final RafaleNode rafaleNode;
    private final PieceParametriqueNode pieceNode;
    private final TransducerPositionningNode positionningNode;
    private final CodeurNode codeurNode;
    private final MotionNode motionNode;
    private final TransducerNode transducerNode;
    private final ListPropertyNode<Transducer> listTransducerNode;
    /**
     * These three axis positions are passed in this order to computeTransducerOriginReference; the
     * third one is also added to the transducer orientation for nozzle and CAO 2D5 pieces.
     */
    private final IRONode<Double> firstAxisPositionNode;
    private final IRONode<Double> secondAxisPositionNode;
    private final IRONode<Double> thirdAxisPositionNode;
    private final IRONode<EnumReflexionDisplay> reflexionDisplayNode;
    /**
     * Number of reflected copies drawn in SPECIMEN_MIRROR mode, except for FTP and ATFM scans,
     * which use the application maximum.
     */
    private final IRONode<Integer> skipCountNode;
    
    /**
     * One profile computer per provider, reused by every recomputation of the section list.
     */
    private final ImpactDataModelServices.ProfilComputer profilComputer;
    
    public SpecimenSectionAcqGrObjNodeProvider(RafaleNode rafaleNode,
            PieceParametriqueNode pieceNode,
            TransducerPositionningNode positionningNode,
            CodeurNode codeurNode,
            MotionNode motionNode,
            TransducerNode transducerNode,
            ListPropertyNode<Transducer> listTransducerNode,
            IRONode<Double> firstAxisPositionNode,
            IRONode<Double> secondAxisPositionNode,
            IRONode<Double> thirdAxisPositionNode,
            IRONode<EnumReflexionDisplay> reflexionDisplayNode,
            IRONode<Integer> skipCountNode,
            IRONode<Integer> colorNode) {
        // The color node is wrapped in an OverlayColorNode before it is handed to the parent
        // class.
        super(new OverlayColorNode(colorNode));
        this.rafaleNode = rafaleNode;
        this.pieceNode = pieceNode;
        this.positionningNode = positionningNode;
        this.codeurNode = codeurNode;
        this.motionNode = motionNode;
        this.transducerNode = transducerNode;
        this.listTransducerNode = listTransducerNode;
        this.firstAxisPositionNode = firstAxisPositionNode;
        this.secondAxisPositionNode = secondAxisPositionNode;
        this.thirdAxisPositionNode = thirdAxisPositionNode;
        this.reflexionDisplayNode = reflexionDisplayNode;
        this.skipCountNode = skipCountNode;
        this.profilComputer = new ImpactDataModelServices.ProfilComputer();
    }
    
    @Override
    public IListRONode<Segment2d> getSegmentListNode() {
        if (this.sectionListNode == null) {
            // The reference node for this transducer is looked up once, when the list node is
            // built, and the anonymous node keeps that same object for every later recomputation.
            final AcquisitionTransducerReferenceNode transducerReferenceNode = this.motionNode.getReferencesNode().getMapTransducerReferenceNode().getElementNode(this.transducerNode);
            this.sectionListNode = new AComputeListNode<Segment2d>() {
                {
                    // These nodes trigger a recomputation.
                    addDependencies(pieceNode);
                    addDependencies(codeurNode);
                    addDependencies(motionNode.getTrajectoryNode());
                    addDependencies(transducerNode);
                    addDependencies(listTransducerNode);
                    addDependencies(positionningNode);
                    addDependencies(rafaleNode);
                    addDependencies(firstAxisPositionNode);
                    addDependencies(secondAxisPositionNode);
                    addDependencies(thirdAxisPositionNode);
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
                    // The origin frame combines the piece, codeur, specimen and group references,
                    // trajectory, transducer reference, transducer list, inspection face and the
                    // three axis positions.
                    Repere3D repereGlobal = ImpactReferenceTools.computeTransducerOriginReference(
                            pieceNode.getValue(),
                            codeurNode.getValue(),
                            motionNode.getReferencesNode().getSpecimenReferenceNode().getValue(),
                            motionNode.getReferencesNode().getGroupReferenceNode().getValue(),
                            motionNode.getTrajectoryNode().getValue(),
                            transducerReferenceNode.getValue(),
                            listTransducerNode.getValue(),
                            positionningNode.getEnumInspectionFaceNode().getValue(),
                            firstAxisPositionNode.getValue(),
                            secondAxisPositionNode.getValue(),
                            thirdAxisPositionNode.getValue());
                    
                    // Les profils sont construits dans un repère direct associé à la vitesse. L'affichage s'effectue dans un repère
                    // x horizontal et y vertical. Par conséquent, l'axe y du repère qui sera passé doit être l'opposé du repère vitesse pour que le profil
                    // soit affiché correctement.
                    Repere3D rep = new Repere3D(repereGlobal.getOrigine(),
                            new Orientation3D(repereGlobal.getDx(), repereGlobal.getDz(), repereGlobal.getDy().inv()));

                    // The geometry decides below which frame the profile is cut in, and it also
                    // selects the reflection transform for each skip.
                    Geometrie geometrie = pieceNode.getGeometrieNode().getValue();
                    Weld weld = pieceNode.getWeldNode().getValue();
                    List<Dxf> dxfList = pieceNode.getDxfListNode().getValue();
                    ObservableListCore<Segment2d> sectionList = new ObservableListCore<>();
                    double[][] sections = null;
                    if (ImpactTools.isNozzle(geometrie) || ImpactTools.isCao2D5(geometrie)) {
                        Transducer transducer = transducerNode.getValue();
                        TransducerPositionning transducerPositionning = positionningNode.getValue();
                        // The orientation is the reference orientation plus the third axis
                        // position; for example, 30 and 15 give 45.
                        double transducerOrientation = (transducerReferenceNode.getOrientationNode().getValue() + thirdAxisPositionNode.getValue());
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
                        // For nozzle and CAO 2D5 geometries the profile is cut in this permuted
                        // control frame instead of the display frame rep.
                        sections = profilComputer.computeProfilPiece(repere3D, geometrie, weld, dxfList, positionningNode.getEnumInspectionFaceNode().getValue());
                    } else {
                        // For other geometries the profile is cut directly in the display frame;
                        // for example, global axes X=(1,0,0), Y=(0,1,0), Z=(0,0,1) give rep the
                        // axes (1,0,0), (0,0,1) and (0,-1,0).
                        sections = profilComputer.computeProfilPiece(rep, geometrie, weld, dxfList, positionningNode.getEnumInspectionFaceNode().getValue());
                    }
                    // Each row holds x0, y0, x1, y1 in its first four values; the direct profile
                    // segments enter the list first, and reflected ones follow.
                    for (double[] section : sections) {
                        Point2d origin = new Point2d(section[0], section[1]);
                        Point2d extend = new Point2d(section[2], section[3]);
                        sectionList.add(new Segment2d(origin, extend));
                    }
                    
                    int reflexionCount;
                    // The maximum skip count applies only when mirror display is on and the rafale
                    // is an FTP or ATFM scan; mirror display with any other rafale uses the skip
                    // count node, and any other display mode draws no reflections.
                    if (reflexionDisplayNode.getValue() == EnumReflexionDisplay.SPECIMEN_MIRROR
                            && (ImpactTools.isBalayageFTP(rafaleNode.getValue()) || ImpactTools.isBalayageATFM(rafaleNode.getValue()))) {
                        // Pour les balayages FTP et ATFM, on affiche tous les rebonds
                        reflexionCount = GekkoUtil.getApplication().getAppProperties().getCountOfSkipsMax();
                    } else if (reflexionDisplayNode.getValue() == EnumReflexionDisplay.SPECIMEN_MIRROR) {
                        reflexionCount = skipCountNode.getValue();
                    } else {
                        reflexionCount = 0;
                    }
                    
                    // Each skip gets a block of sections.length slots; with 3 segments and 2
                    // skips, skip 0 fills slots 0 to 2 and skip 1 fills slots 3 to 5.
                    double[][] reflectedSections = new double[reflexionCount * sections.length][];
                    for (int i = 0; i < reflexionCount; i++) {
                        // A null transform leaves that skip's block filled with nulls, and the
                        // loop below skips those rows.
                        AffineTransform transform = ImpactProfilCaoUtil.getReflectionTransform(geometrie, i);
                        if (transform != null) {
                            // arraycopy copies exactly sections.length rows, so reflectProfil must
                            // return at least that many, or an IndexOutOfBoundsException is
                            // thrown.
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
                    // Each recomputation returns a new list holding the direct segments followed
                    // by the reflected ones, ordered by skip index.
                    return sectionList;
                }
            };
        }
        return this.sectionListNode;
    }
    
    @Override
    public void releaseResources() {
        // Closing is skipped when getSegmentListNode was never called, since no node exists then.
        if (this.sectionListNode != null) {
            this.sectionListNode.close();
        }
    }
    
}
