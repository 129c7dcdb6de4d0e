/*
 * Feeds the B-Scan display with the inspection zone of an ATFM acquisition, drawing on the
 * inspection FTP settings, grid and width. Ray paths are computed once in the constructor; the
 * base class projects them, bounds them and clips each one to t0 to t0 + dt * nbEch. Trajectories
 * start at 0, and all getEchs calls share and reset one iterator, so a caller must drain it before
 * asking again.
 */
package fr.pelnenia.impact.imagerie.algo.bscan.accessor;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.TfmRaypathAccessor;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.model.data.frame.data.ATFMData;
import fr.pelnenia.impact.model.data.frame.data.ATFMDataAccessor;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.util.FTPTools;
import fr.m2m.capture.collection.iterator.FloatIterator;

public class TrajetAtfmScan3DAcessor extends ATrajetScan3DAccessor {

    /** Modele. */
    private final IImmutableModelImpact model;

    /** Amplitude de reference. */
    private final float echRef;

    /**
     * Null when no ATFM data accessor is available; otherwise the salvo's data whose inspection
     * grid feeds getEchs.
     */
    private final ATFMData atfmData;

    private final RaypathContainer raypaths;

    /** Construit l'accesseur.
     * @param model Modele courant.
     * @param frameReaderManager gestionnaire de lecture des trames.
     * @param salvoIndex index de la salve concernee dans le cycle.
     * @param echRef amplitude de reference. */
    public TrajetAtfmScan3DAcessor(IImmutableModelImpact model, FrameReaderManager frameReaderManager, int salvoIndex, float echRef) {
        this.model = model;
        this.echRef = echRef;
        ATFMDataAccessor atfmDataAccessor = frameReaderManager.getDataAccessorProvider().getAtfmDataAccessor();
        if (atfmDataAccessor != null) {
            this.atfmData = atfmDataAccessor.getAtfmData(salvoIndex);
        }
        else {
            this.atfmData = null;
        }
        ATFM atfm = model.getATFM();
        // Inspection zone FTP info, width and X offset define the path set; getNbEch reads the
        // same FTP info.
        raypaths = RaypathContainer.build(new TfmRaypathAccessor(atfm.getZoneInspectionFtpInfo(), model.getGeometrie(), model.getMateriau(),
                atfm.getZoneInspectionWidth(), EnumFTPMode.LL, atfm.getZoneInspectionXOffset(), 0.0));
    }

    @Override
    public int getFirstTrajetNum() {
        // Trajets tries dans le modele du premier au dernier, affichage et interaction de la gauche vers la droite
        return 0;
    }

    @Override
    public int getNbTrajets() {
        return raypaths.getRaypathCount();
    }

    @Override
    public RayPath3D getRayPath3D(int numTrajet) {
        // Indices at or past the count yield an empty path with no points rather than null.
        if (numTrajet < raypaths.getRaypathCount()) {
            RaypathContainer.Raypath raypath = raypaths.getRaypath(numTrajet, 3);
            // One x, y, z triple per point, stored from 3 * pointIndex, with the matching time at
            // tps[pointIndex].
            double[] trajectoires = new double[3 * raypath.getPointCount()];
            double[] tps = new double[raypath.getPointCount()];
            for (int pointIndex : MathUtil.count(raypath.getPointCount())) {
                trajectoires[3 * pointIndex + 0] = raypath.getX(pointIndex);
                trajectoires[3 * pointIndex + 1] = raypath.getY(pointIndex);
                trajectoires[3 * pointIndex + 2] = raypath.getZ(pointIndex);
                tps[pointIndex] = raypath.getTime(pointIndex);
            }
            return new RayPath3D(trajectoires, tps);
        }
        return new RayPath3D(new double[0], new double[0]);
    }

    @Override
    public int getNbEch(int numTrajet) {
        // getNbEch, getT0 and getDt ignore numTrajet, so every trajectory has the same time
        // window.
        return FTPTools.getNbEch(model.getATFM().getZoneInspectionFtpInfo());
    }

    @Override
    public double getT0(int numTrajet) {
        return FTPTools.getT0(model.getMateriau(), model.getATFM());
    }

    @Override
    public double getDt(int numTrajet) {
        return FTPTools.getDt(model.getMateriau(), model.getATFM());
    }

    @Override
    public float getAmpRef() {
        return echRef;
    }

    @Override
    public FloatIterator getEchs(int numTrajet) {
        // The inspection grid stores trajectories side by side: trajectory n reads entries n, n +
        // width, and so on up to the last grid entry.
        int width = atfmData.getWidthInspection();
        float[] grid = atfmData.getGridInspection();
        // With width 3 and a 9-entry grid, trajectory 0 yields entries 0, 3 and 6.
        return this.echIt.reinit(numTrajet, width, grid.length - 1, grid);
    }

    @Override
    public FloatIterator getEchs(int numTrajet, int firstEchIndex, int lastEchIndex) {
        int width = atfmData.getWidthInspection();
        float[] grid = atfmData.getGridInspection();
        // Both bounds are inclusive sample indices; with width 3, trajectory 1, first 0 and last
        // 2, the entries read are 1, 4 and 7.
        return this.echIt.reinit(numTrajet + firstEchIndex * width, width, numTrajet + lastEchIndex * width, grid);
    }


}
