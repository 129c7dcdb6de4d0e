/*
 * Computes the 3D ray paths through the profile zone for an ATFM and a parametric part, exposed as
 * a list node. The accessor receives several inputs: the profile zone's FTP info, width and X
 * offset, the part geometry and material, mode EnumFTPMode.LL fixed in code and a final argument
 * of 0. RaypathContainer.build produces the paths, and each one is converted to a RayPath3D
 * holding flat coordinates and per-point times. The registered dependencies are the profile zone's
 * FTP info, width and X offset, the outer cylinder radius and the L wave speed.
 */
package fr.pelnenia.impact.presenter.controle;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.TfmRaypathAccessor;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.model.ATFMNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.PieceParametrique;

/**
 * Liste des Raypath correspondant à une ATFM
 */
public class AtfmProfileRaypathListNode extends AComputeListNode<RayPath3D> {

    private final ATFMNode atfmNode;
    private final PieceParametriqueNode pieceNode;

    /**
     * Constructor
     *
     * @param atfmNode  -
     * @param pieceNode -
     */
    public AtfmProfileRaypathListNode(ATFMNode atfmNode, PieceParametriqueNode pieceNode) {
        // This form delegates with TrueActivity.get() as the activity.
        this(atfmNode, pieceNode, TrueActivity.get());
    }

    /**
     * Constructor
     *
     * @param atfmNode  -
     * @param pieceNode -
     * @param activity  -
     */
    public AtfmProfileRaypathListNode(ATFMNode atfmNode, PieceParametriqueNode pieceNode, IActivity activity) {
        super(activity);
        this.atfmNode = atfmNode;
        this.pieceNode = pieceNode;

        addDependency(atfmNode.getZoneProfileFtpInfoNode());
        addDependency(atfmNode.getZoneProfileWidthNode());
        addDependency(atfmNode.getZoneProfileXOffsetNode());

        addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getRayonExterneNode());
        addDependency(pieceNode.getMateriauNode().getVitesseOndeLNode());
    }

    @Override
    protected ObservableListCore<RayPath3D> computePropertyValue() {
        // Récupération de l'ATFM et de la pièce associés
        ATFM atfm = atfmNode.getValue();
        PieceParametrique piece = pieceNode.getValue();

        // Construction du RaypathContainer
        RaypathContainer raypaths = RaypathContainer.build(new TfmRaypathAccessor(
                atfm.getZoneProfileFtpInfo(),
                piece.getGeometrie(),
                piece.getMateriau(),
                atfm.getZoneProfileWidth(),
                EnumFTPMode.LL,
                atfm.getZoneProfileXOffset(),
                0.));

        // Construction des listes RayPath3D correspondant aux Raypath
        ObservableListCore<RayPath3D> raypathList = new ObservableListCore<>();
        // When build returns null, the method still returns a list, simply empty.
        if (raypaths != null) {
            int raypathCount = raypaths.getRaypathCount();
            // Ajout de chaque Raypath à la liste des résultats
            for (int raypathIndex : MathUtil.count(raypathCount)) {
                RaypathContainer.Raypath raypath = raypaths.getRaypath(raypathIndex, 3);
                // Each point takes three consecutive slots: a 5-point path gives a 15-double
                // array, with point 3 at indices 9, 10 and 11.
                double[] trajectory = new double[3 * raypath.getPointCount()];
                // One time per point, aligned by index with the coordinate triples.
                double[] times = new double[raypath.getPointCount()];
                for (int pointIndex = 0; pointIndex < raypath.getPointCount(); pointIndex++) {
                    trajectory[3 * pointIndex + 0] = raypath.getX(pointIndex);
                    trajectory[3 * pointIndex + 1] = raypath.getY(pointIndex);
                    trajectory[3 * pointIndex + 2] = raypath.getZ(pointIndex);
                    times[pointIndex] = raypath.getTime(pointIndex);
                }
                raypathList.add(new RayPath3D(trajectory, times));
            }
        }
        // Each call returns a newly built list; earlier results are not modified.
        return raypathList;
    }
}
