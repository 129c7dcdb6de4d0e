/*
 * Feeds the B-Scan display with the profile zone of an ATFM acquisition. Ray paths are built once
 * in the constructor from the model's profile FTP settings, and samples come from the profile grid
 * of the salvo's ATFM data. The base class projects the paths from getRayPath3D, takes their
 * bounds and clips each one to t0 to t0 + dt * nbEch. Trajectories are numbered from 0, and every
 * getEchs call resets and returns the one shared iterator.
 */
package fr.pelnenia.impact.imagerie.algo.bscan.accessor;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.TfmRaypathAccessor;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.model.data.frame.data.ATFMData;
import fr.pelnenia.impact.model.data.frame.data.ATFMDataAccessor;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.util.FTPTools;
import fr.m2m.capture.collection.iterator.FloatIterator;

/** Fournit les echantillons pour l'affichage d'un tableau de data.
 * Effet miroir. */
public class TrajetAtfmProfileScan3DAcessor extends ATrajetScan3DAccessor {

    /** Modele. */
    private final IImmutableModelImpact model;

    /** Amplitude de reference. */
    private final float echRef;

    /**
     * Null when the frame reader has no ATFM data accessor; otherwise holds the profile grid that
     * getEchs reads.
     */
    private final ATFMData atfmData;

    /**
     * Built once in the constructor; getNbTrajets and getRayPath3D both read from it.
     */
    private final RaypathContainer raypaths;

    /** Construit l'accesseur.
     * @param model Modele courant.
     * @param frameReaderManager gestionnaire de lecture des trames.
     * @param salvoIndex index de la salve concernee dans le cycle.
     * @param echRef amplitude de reference. */
    public TrajetAtfmProfileScan3DAcessor(IImmutableModelImpact model, FrameReaderManager frameReaderManager, int salvoIndex, float echRef) {
        this.model = model;
        this.echRef = echRef;
        ATFMDataAccessor atfmDataAccessor = frameReaderManager.getDataAccessorProvider().getAtfmDataAccessor();
        if (atfmDataAccessor != null) {
            this.atfmData = atfmDataAccessor.getAtfmData(salvoIndex);
        }
        else {
            this.atfmData = null;
        }
        // Takes the profile zone FTP info, width and X offset, the same FTP info that getNbEch
        // reads.
        raypaths = RaypathContainer.build(new TfmRaypathAccessor(model.getATFM().getZoneProfileFtpInfo(), model.getGeometrie(), model.getMateriau(),
                model.getATFM().getZoneProfileWidth(), EnumFTPMode.LL, model.getATFM().getZoneProfileXOffset(), 0.0));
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
        // Out-of-range indices give a null result; the base class only asks for indices 0 to count
        // - 1.
        if (numTrajet < raypaths.getRaypathCount()) {
            RaypathContainer.Raypath raypath = raypaths.getRaypath(numTrajet, 3);
            // Flat x, y, z triples, one per point, paired by index with the times in tps.
            double[] trajectoires = new double[raypath.getPointCount() * 3];
            double[] tps = new double[raypath.getPointCount()];
            for (int pointIndex = 0; pointIndex < raypath.getPointCount(); pointIndex++) {
                trajectoires[3 * pointIndex + 0] = raypath.getX(pointIndex);
                trajectoires[3 * pointIndex + 1] = raypath.getY(pointIndex);
                trajectoires[3 * pointIndex + 2] = raypath.getZ(pointIndex);
                tps[pointIndex] = raypath.getTime(pointIndex);
            }
            return new RayPath3D(trajectoires, tps);
        }
        return null;
    }

    @Override
    public int getNbEch(int numTrajet) {
        // Like getT0 and getDt, ignores numTrajet, so every trajectory shares one time window.
        return FTPTools.getNbEch(model.getATFM().getZoneProfileFtpInfo());
    }

    @Override
    public double getT0(int numTrajet) {
        return FTPTools.getProfileT0(model.getMateriau(), model.getATFM());
    }

    @Override
    public double getDt(int numTrajet) {
        return FTPTools.getProfileDt(model.getMateriau(), model.getATFM());
    }

    @Override
    public float getAmpRef() {
        return this.echRef;
    }

    @Override
    public FloatIterator getEchs(int numTrajet) {
        // The grid holds width trajectories side by side, so trajectory n reads entries n, n +
        // width, n + 2 * width and so on, up to the last grid entry.
        int width = atfmData.getWidthProfil();
        float[] grid = atfmData.getGridProfil();
        return this.echIt.reinit(numTrajet, width, grid.length - 1, grid);
    }

    @Override
    public FloatIterator getEchs(int numTrajet, int firstEchIndex, int lastEchIndex) {
        int width = atfmData.getWidthProfil();
        float[] grid = atfmData.getGridProfil();
        // Both bounds are inclusive sample indices; with width 4, trajectory 2, first 1 and last
        // 3, the iterator reads entries 6, 10 and 14.
        return this.echIt.reinit(numTrajet + firstEchIndex * width, width, numTrajet + lastEchIndex * width, grid);
    }

}
