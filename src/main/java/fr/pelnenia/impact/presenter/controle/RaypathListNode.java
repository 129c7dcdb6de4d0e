package fr.pelnenia.impact.presenter.controle;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.BalayageImportCivaLawsNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.GeometrieSabotNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.NativeRaypathTools;

/**
 * Node permettant de proposer une liste de RayPaths au format attendu par CivaVisu. Cette classe supporte à la fois
 * des raypaths calculés, importés depuis Civa, ou même déduits de l'objet géométrique pour certaines
 * configurations.
 * <p>
 * D'un point de vue technique, ce node propose principalement une conversion entre le format de raypath interne à
 * la version nécessaire pour CivaVisu. L'acceptation des différentes configurations est obtenu par un post-process,
 * mais implique une forte dépendance à tous les paramètres utilisés et est donc facilement invalidé.
 *
 */
public class RaypathListNode extends AComputeListNode<RayPath3D> {

    /**
     * Source of computed raypaths; chosen from the mono-element calibration when the burst is
     * mono, otherwise from the scan calibration.
     */
    private final IRONode<RaypathContainer> raypathsNode;
    private final BalayageImportCivaLawsNode biclNode;
    private final IRONode<EnumReflexionDisplay> reflexionNode;
    private final IRONode<Integer> skipCountNode;
    private final GeometrieSabotNode<GeometrieSabot> geometrieSabotNode;
    private final IRONode<EnumRepereSabot> repereSabotNode;
    private final DecoupageNode<Decoupage> decNode;

    private final IRONode<Double> specimenLWSpeed;
    private final IRONode<Double> specimenSWSpeed;

    /**
     * @param rafaleNode le node de rafale associée au raypathListNode
     * @param pieceNode le node d'objet géométrique associé au raypathListNode
     */
    public RaypathListNode(RafaleNode rafaleNode, PieceParametriqueNode pieceNode) {
        this(rafaleNode, pieceNode, TrueActivity.get());
    }

    /**
     * @param rafaleNode  le node de rafale associée au raypathListNode
     * @param pieceNode   le node d'objet géométrique associé au raypathListNode
     * @param activityNode le node d'activité associé
     */
    public RaypathListNode(RafaleNode rafaleNode, PieceParametriqueNode pieceNode, IActivity activityNode) {
        // Takes the reflexion display and skip count options from the global context's acquisition
        // layout, so this constructor needs that context to be initialised.
        this(
                rafaleNode,
                pieceNode,
                DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode(),
                DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode(),
                activityNode
        );
    }

    /**
     * @param rafaleNode le node de rafale associée au raypathListNode
     * @param pieceNode  le node d'objet géométrique associé au raypathListNode
     * @param reflexionNode un node d'option précisant le niveau de trace souhaité
     * @param skipCountNode un node d'option permettant de choisir le niveau de skip
     */
    public RaypathListNode(RafaleNode rafaleNode, PieceParametriqueNode pieceNode,
                           IRONode<EnumReflexionDisplay> reflexionNode, IRONode<Integer> skipCountNode) {
        this(rafaleNode, pieceNode, reflexionNode, skipCountNode, TrueActivity.get());
    }

    /**
     * @param rafaleNode  le node de rafale associée au raypathListNode
     * @param pieceNode   le node d'objet géométrique associé au raypathListNode
     * @param reflexionNode un node d'option précisant le niveau de trace souhaité
     * @param skipCountNode un node d'option permettant de choisir le niveau de skip
     * @param activityNode le node d'activité associé
     */
    public RaypathListNode(RafaleNode rafaleNode, PieceParametriqueNode pieceNode,
                           IRONode<EnumReflexionDisplay> reflexionNode, IRONode<Integer> skipCountNode, IActivity activityNode) {
        // The emission transducer of the burst supplies the wedge, wedge reference and element
        // layout.
        this(rafaleNode, rafaleNode.getTransducerEmissionNode(), pieceNode, reflexionNode, skipCountNode, activityNode);
    }

    /**
     * @param rafaleNode    le node de rafale associée au raypathListNode
     * @param transducerNode le node de transducer associé
     * @param pieceNode     le node d'objet géométrique associé au raypathListNode
     * @param reflexionNode un node d'option précisant le niveau de trace souhaité
     * @param skipCountNode un node d'option permettant de choisir le niveau de skip
     * @param activityNode  le node d'activité associé
     */
    public RaypathListNode(RafaleNode rafaleNode, TransducerNode transducerNode, PieceParametriqueNode pieceNode,
                           IRONode<EnumReflexionDisplay> reflexionNode, IRONode<Integer> skipCountNode, IActivity activityNode) {
        // The raypath source depends on whether the burst is mono; the imported-laws node always
        // comes from the scan calibration, whichever source is used.
        this(
                ImpactTools.isMono(rafaleNode.getValue())
                        ? rafaleNode.getCalibrationTirsNode().getCalibrationPENode().getRaypathsNode()
                        : rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getRaypathsNode(),
                rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageImportCivaLawsNode(),

                transducerNode.getSabotNode().getGeometrieSabotNode(),
                transducerNode.getRepereTransducerNode().getEnumRepereSabotNode(),
                transducerNode.getSondeNode().getDecoupageNode(),

                pieceNode.getMateriauNode().getVitesseOndeLNode(),
                pieceNode.getMateriauNode().getVitesseOndeTNode(),

                reflexionNode, skipCountNode, activityNode
        );
    }

    /**
     * @param raypathsNode noeud de raypaths
     * @param biclNode le node de contrainte d'import civa
     * @param geometrieSabotNode le node de géométrie de sabot associé
     * @param repereSabotNode le node de repère sabot associée au sabot
     * @param decNode le node de découpage de la sonde associée
     * @param specimenLWSpeed vitesse de l'onde longitudinale dans la pièce
     * @param specimenSWSpeed vitesse de l'onde transversale dans la pièce
     * @param reflexionNode un node d'option précisant le niveau de sortie
     * @param skipCountNode un node d'option permettant de choisir le niveau de skip
     */
    public RaypathListNode(IRONode<RaypathContainer> raypathsNode, BalayageImportCivaLawsNode biclNode,

                           GeometrieSabotNode<GeometrieSabot> geometrieSabotNode, IRONode<EnumRepereSabot> repereSabotNode,
                           DecoupageNode<Decoupage> decNode,

                           IRONode<Double> specimenLWSpeed, IRONode<Double> specimenSWSpeed,
                           IRONode<EnumReflexionDisplay> reflexionNode, IRONode<Integer> skipCountNode) {
        this(raypathsNode, biclNode, geometrieSabotNode, repereSabotNode, decNode, specimenLWSpeed, specimenSWSpeed, reflexionNode, skipCountNode, TrueActivity.get());
    }

    /**
     * @param raypathsNode noeud de raypaths
     * @param biclNode le node de contrainte d'import civa
     * @param geometrieSabotNode le node de géométrie de sabot associé
     * @param repereSabotNode le node de repère sabot associée au sabot
     * @param decNode le node de découpage de la sonde associée
     * @param specimenLWSpeed vitesse de l'onde longitudinale dans la pièce
     * @param specimenSWSpeed vitesse de l'onde transversale dans la pièce
     * @param reflexionNode un node d'option précisant le niveau de sortie
     * @param skipCountNode un node d'option permettant de choisir le niveau de skip
     * @param activityNode le node d'activité associé
     */
    public RaypathListNode(IRONode<RaypathContainer> raypathsNode, BalayageImportCivaLawsNode biclNode,
                           GeometrieSabotNode<GeometrieSabot> geometrieSabotNode,
                           IRONode<EnumRepereSabot> repereSabotNode, DecoupageNode<Decoupage> decNode,
                           IRONode<Double> specimenLWSpeed, IRONode<Double> specimenSWSpeed,
                           IRONode<EnumReflexionDisplay> reflexionNode, IRONode<Integer> skipCountNode,
                           IActivity activityNode) {
        super(activityNode);

        this.raypathsNode = raypathsNode;
        this.biclNode = biclNode;
        this.geometrieSabotNode = geometrieSabotNode;
        this.repereSabotNode = repereSabotNode;
        this.decNode = decNode;
        this.specimenLWSpeed = specimenLWSpeed;
        this.specimenSWSpeed = specimenSWSpeed;

        this.reflexionNode = reflexionNode;
        this.skipCountNode = skipCountNode;

        // Every value read in computePropertyValue must be a dependency, or the list goes stale
        // when that value changes.
        this.addDependency(raypathsNode);
        this.addDependency(biclNode);
        this.addDependency(biclNode.getNbTirNode());
        this.addDependency(biclNode.getNbSequenceNode());
        this.addDependency(reflexionNode);
        this.addDependency(skipCountNode);

        // géométrie sabot
        this.addDependency(geometrieSabotNode.getVitesseNode());

        // The wedge and element-layout fields used by the fallback paths are registered.
        this.addDependency(geometrieSabotNode.getSabotPlatNode().getHauteurNode());
        this.addDependency(geometrieSabotNode.getSabotPlatNode().getLongueurNode());

        this.addDependency(geometrieSabotNode.getSabotInclineNode().getAngleNode());
        this.addDependency(geometrieSabotNode.getSabotInclineNode().getANode());
        this.addDependency(geometrieSabotNode.getSabotInclineNode().getLongueurNode());
        this.addDependency(geometrieSabotNode.getSabotInclineNode().getHaNode());
        this.addDependency(geometrieSabotNode.getSabotInclineNode().getTypeOndeNode());

        this.addDependency(repereSabotNode);

        // découpage
        this.addDependency(decNode.getDecMonoNode().getDecMonoRectangleNode().getLongueurNode());
        this.addDependency(decNode.getDecMonoNode().getDecMonoCirculaireNode().getDiametreNode());

        this.addDependency(decNode.getDecMultiNode().getDecMultiLineaireNode().getNbElementNode());
        this.addDependency(decNode.getDecMultiNode().getDecMultiLineaireNode().getPitchNode());
        this.addDependency(decNode.getDecMultiNode().getDecMultiLineaireNode().getEspaceInterNode());

        this.addDependency(decNode.getDecMultiNode().getDecMultiMatricielNode().getNbEltLongueurNode());
        this.addDependency(decNode.getDecMultiNode().getDecMultiMatricielNode().getPitchLongueurNode());
        this.addDependency(decNode.getDecMultiNode().getDecMultiMatricielNode().getEspaceInterLongueurNode());

        this.addDependency(specimenLWSpeed);
        this.addDependency(specimenSWSpeed);
    }

    @Override
    protected ObservableListCore<RayPath3D> computePropertyValue() {
        final RaypathContainer raypaths = raypathsNode.getValue();
        // Validity is checked before the null test, so checkRaypathValidity may receive a null
        // container.
        final boolean valid = NativeRaypathTools.checkRaypathValidity(raypaths);

        // Without an element layout there is nothing to show, so an empty list is returned before
        // any branch runs.
        if (null == decNode.getValue()) { return new ObservableListCore<>(); }

        final ObservableListCore<RayPath3D> raypathList = new ObservableListCore<>();

        final EnumReflexionDisplay reflexionDisplay = reflexionNode.getValue();

        // Branch priority: computed raypaths first, then imported shots, then straight fallbacks
        // derived from the wedge or, with no wedge, from the element size.
        if (raypaths != null && valid) {
            for (final int raypathIndex : MathUtil.count(raypaths.getRaypathCount())) {
                final RaypathContainer.Raypath raypath;

                // In reflexion mode the requested segment count grows with the skip count, e.g.
                // skip 2 asks for 5 segments instead of 3.
                if(reflexionDisplay == EnumReflexionDisplay.RAYPATH_REFLEXION) {
                    // Unboxed directly, so a null skip count throws here, but only in reflexion
                    // mode.
                    final int skipCount = skipCountNode.getValue();
                    raypath = raypaths.getRaypath(raypathIndex, skipCount + 3);
                } else {
                    raypath = raypaths.getRaypath(raypathIndex, 3);
                }

                // Flattened x,y,z triples, the layout RayPath3D expects; a path with 4 points
                // gives 12 coordinates and 4 times.
                final double[] trajectory = new double[3 * raypath.getPointCount()];
                final double[] times = new double[raypath.getPointCount()];

                for (final int pointIndex : MathUtil.count(raypath.getPointCount())) {
                    trajectory[3 * pointIndex + 0] = raypath.getX(pointIndex);
                    trajectory[3 * pointIndex + 1] = raypath.getY(pointIndex);
                    trajectory[3 * pointIndex + 2] = raypath.getZ(pointIndex);

                    times[pointIndex] = raypath.getTime(pointIndex);
                }

                raypathList.add(new RayPath3D(trajectory, times));
            }
        } else if (biclNode.getValue() != null) { // si des tirs ont été importés
            final int nbTir = biclNode.getNbTirNode().getValue();
            final int nbSeq = biclNode.getNbSequenceNode().getValue();
            // One vertical dummy ray per imported shot, placed at x = shot index; 4 shots and 2
            // sequences give 8 rays at x = 0 to 7.
            for (final int shotIndex : MathUtil.count(nbTir * nbSeq)) {
                // A straight line from depth 0 to 100000 with time equal to depth, used only as a
                // placeholder for the display.
                final double[] trajectories = {shotIndex, 0.0, 0.0, shotIndex, 0.0, 100000.0};
                final double[] tps = {0.0, 100000.0};
                raypathList.add(new RayPath3D(trajectories, tps));
            }
        } else if (geometrieSabotNode.getValue() == null) {
            // technique de secours lorsque le sabot est null (i.e. ordres de grandeur fonction du découpage)

            final double length;

            // The first non-null layout wins; its length is the probe length used to centre the
            // ray.
            if (decNode.getDecMonoNode().getDecMonoRectangleNode().getValue() != null) {
                length = decNode.getDecMonoNode().getDecMonoRectangleNode().getLongueurNode().getValue();
            } else if (decNode.getDecMonoNode().getDecMonoCirculaireNode().getValue() != null) {
                length = decNode.getDecMonoNode().getDecMonoCirculaireNode().getDiametreNode().getValue();
            } else if (decNode.getDecMultiNode().getDecMultiLineaireNode().getValue() != null) {
                final int nbElement = decNode.getDecMultiNode().getDecMultiLineaireNode().getNbElementNode().getValue();
                final double pitch = decNode.getDecMultiNode().getDecMultiLineaireNode().getPitchNode().getValue();
                final double espaceInterElt = decNode.getDecMultiNode().getDecMultiLineaireNode().getEspaceInterNode().getValue();

                // Linear aperture: e.g. 16 elements, 0.6 pitch and 0.1 gap give 16*0.6-0.1 = 9.5.
                length = nbElement * pitch - espaceInterElt;
            } else if (decNode.getDecMultiNode().getDecMultiMatricielNode().getValue() != null) {
                final int nbElement = decNode.getDecMultiNode().getDecMultiMatricielNode().getNbEltLongueurNode().getValue();
                final double pitch = decNode.getDecMultiNode().getDecMultiMatricielNode().getPitchLongueurNode().getValue();
                final double espaceInterElt = decNode.getDecMultiNode().getDecMultiMatricielNode().getEspaceInterLongueurNode().getValue();

                length = nbElement * pitch - espaceInterElt;
            } else {
                // Reached when no layout variant is set, even though decNode itself is non-null.
                throw new UnsupportedOperationException(); // normalement non atteignable
            }

            final double offset;

            // Shifts the ray so that it starts under the chosen reference: the front edge is at
            // -length/2, the back edge at +length/2, and the emergence point is at the origin.
            switch (repereSabotNode.getValue()) {
                case AVANT:
                    offset = -length / 2.0;
                    break;
                case ARRIERE:
                    offset = length / 2.0;
                    break;
                case EMERGENCE:
                    offset = 0.0;
                    break;
                default:
                    throw new UnsupportedOperationException(); // ne devrait pas arriver...
            }

            final double specimenSpeed = specimenLWSpeed.getValue();

            final double[] trajectories = {offset, 0.0, 0.0, offset, 0.0, 100000.0};
            // Time is the path length times 2000/speed, i.e. the round trip; e.g. 100000 at 5900
            // gives about 33898.
            final double[] tps = {0.0, 100000.0 * (2000.0 / specimenSpeed)};

            raypathList.add(new RayPath3D(trajectories, tps));
        } else if (geometrieSabotNode.getSabotPlatNode().getValue() != null) {
            // technique de secours lorsque le sabot est plat par défaut

            final double wedgeLength = geometrieSabotNode.getSabotPlatNode().getLongueurNode().getValue();
            final double wedgeHeight = geometrieSabotNode.getSabotPlatNode().getHauteurNode().getValue();

            final double offset;

            switch (repereSabotNode.getValue()) {
                case AVANT:
                    offset = -wedgeLength / 2.0;
                    break;
                case ARRIERE:
                    offset = wedgeLength / 2.0;
                    break;
                case EMERGENCE:
                    offset = 0.0;
                    break;
                default:
                    throw new UnsupportedOperationException(); // ne devrait pas arriver...
            }

            final double wedgeSpeed = geometrieSabotNode.getVitesseNode().getValue();
            final double specimenSpeed = specimenLWSpeed.getValue();

            // Three points: the top of the wedge at -height, the interface at 0, then a vertical
            // ray down 100000 into the part.
            final double[] trajectories = {offset, 0.0, -wedgeHeight, offset, 0.0, 0.0, offset, 0.0, 100000.0};
            // Times add up: a round trip through the wedge, then through the part at the L-wave
            // speed.
            final double[] tps = {0.0, wedgeHeight * (2000.0 / wedgeSpeed), wedgeHeight * (2000.0 / wedgeSpeed) + 100000.0 * (2000.0 / specimenSpeed)};

            raypathList.add(new RayPath3D(trajectories, tps));
        } else if (geometrieSabotNode.getSabotInclineNode().getValue() != null) {
            // technique de secours lorsque le sabot est incliné par défaut

            final double wedgeAngle = geometrieSabotNode.getSabotInclineNode().getAngleNode().getValue();
            final double wedgeLength = geometrieSabotNode.getSabotInclineNode().getLongueurNode().getValue();
            // The offset uses A, measured from the front edge, so ARRIERE places the origin at
            // length minus A.
            final double la = geometrieSabotNode.getSabotInclineNode().getANode().getValue();
            final double ha = geometrieSabotNode.getSabotInclineNode().getHaNode().getValue();

            final double offset;

            switch (repereSabotNode.getValue()) {
                case AVANT:
                    offset = -la;
                    break;
                case ARRIERE:
                    offset = wedgeLength - la;
                    break;
                case EMERGENCE:
                    offset = 0.0;
                    break;
                default:
                    throw new UnsupportedOperationException(); // ne devrait pas arriver...
            }

            final double wedgeSpeed = geometrieSabotNode.getVitesseNode().getValue();
            final double specimenSpeed;

            switch (geometrieSabotNode.getSabotInclineNode().getTypeOndeNode().getValue()) {
                case ONDE_L:
                    specimenSpeed = specimenLWSpeed.getValue();
                    break;
                case ONDE_T:
                    specimenSpeed = specimenSWSpeed.getValue();
                    break;
                default:
                    throw new UnsupportedOperationException(); // ne devrait pas arriver...
            }

            // Snell's law for the refracted angle; if the speed ratio times sin(angle) exceeds 1,
            // asin returns NaN and the ray coordinates become NaN.
            final double specimenAngle = Math.asin(specimenSpeed / wedgeSpeed * Math.sin(Math.toRadians(wedgeAngle)));
            final double sina = Math.sin(Math.toRadians(wedgeAngle));
            final double cosa = Math.cos(Math.toRadians(wedgeAngle));

            // The wedge leg is Ha long along the incidence angle and ends at the interface point
            // at x = offset, before the refracted leg of 100000.
            final double[] trajectories = {offset - ha * sina, 0.0, -ha * cosa, offset, 0.0, 0.0, offset + 100000.0 * Math.sin(specimenAngle), 0.0, 100000.0 * Math.cos(specimenAngle)};
            final double[] tps = {0.0, ha * (2000.0 / wedgeSpeed), ha * (2000.0 / wedgeSpeed) + 100000.0 * (2000.0 / specimenSpeed)};

            raypathList.add(new RayPath3D(trajectories, tps));
        }

        // May be empty when no branch applies, e.g. when the raypaths are invalid, nothing was
        // imported and the wedge is neither flat nor inclined.
        return raypathList;
    }
}
