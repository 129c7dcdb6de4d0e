/*
 * Exposes an IIBSTApplication through the IIBSTServiceAdapter interface, so that profile and ray
 * path parts can read geometry, grid and acquisition settings from it. The constructor wraps the
 * application in an IbstApplicationProxy, and every query later fetches the application through
 * that proxy rather than keeping a direct reference. Most methods forward one call. The angle,
 * increment and balayage getters loop over the application's per-index getters and gather the
 * values into arrays. close and isClosed are handled by the proxy, so the closed state is shared
 * with whatever the proxy tracks.
 */
package fr.pelnenia.civavisu.src.ibst.app;

import fr.pelnenia.ceaaccess.model.EUnit;
import fr.pelnenia.ceaaccess.model.us.IModelUS;
import fr.pelnenia.ceaaccess.us.IIBSTApplication;
import fr.pelnenia.civavisu.src.ibst.IIBSTServiceAdapter;

/**
 * Adaptation layer between an IIBSTApplication and IIBSTServiceAdapter.
 * Calls are forwarded to the application held by an IbstApplicationProxy.
 */
public class IbstAppServiceAdapter implements IIBSTServiceAdapter {
    // -- Members --------------------------------------------------------------------------------
    /** The application proxy */
    private final IbstApplicationProxy appProxy;

    // -- Construction ----------------------------------------------------------------------------
    /**
     * Build an AppServiceAdapter from the given application.
     *
     * @param app the IbstApp
     */
    public IbstAppServiceAdapter(final IIBSTApplication app) {
        // The proxy is the only state held; each method below fetches the application from it at
        // call time, so the adapter carries no cached values of its own.
        appProxy = new IbstApplicationProxy(app);
    }

    // -- IIBSTServiceAdapter implementation -------------------------------------------------------
    @Override
    public double[][] getProfilPiece2D(final double[] repere) throws InterruptedException {
        final IIBSTApplication app = appProxy.getApp();
        return app.getProfilPiece2D(repere);
    }

    @Override
    public double[][] getProfilDefauts2D(final double[] repere) throws InterruptedException {
        final IIBSTApplication app = appProxy.getApp();
        return app.getProfilDefauts2D(repere);
    }

    @Override
    public void close() {
        // Closing goes to the proxy alone; the adapter keeps nothing else that needs releasing.
        appProxy.close();
    }

    @Override
    public boolean isClosed() {
        return appProxy.isClosed();
    }

    @Override
    public boolean hasTrajets() throws InterruptedException {
        // Forwarded unchanged, like the other single-value getters; an InterruptedException raised
        // while reaching the application goes straight to the caller.
        return appProxy.getApp().hasTrajets();
    }

    @Override
    public int getNumeroSegmentDansPiece() throws InterruptedException {
        return appProxy.getApp().getNumeroSegmentDansPiece();
    }

    @Override
    public boolean isNumeroSegmentDansPieceOK() throws InterruptedException {
        return appProxy.getApp().isNumeroSegmentDansPieceOK();
    }

    @Override
    public int getOrientationPlanReconstruction() throws InterruptedException {
        return appProxy.getApp().getOrientationPlanReconstruction();
    }

    @Override
    public IModelUS getModel() throws InterruptedException {
        return appProxy.getApp().getModel();
    }

    @Override
    public double[] getTrajet3D(final int inc_index, final int bal_index, final int s,
                                final int tir, final int mode, final double[] cache) throws InterruptedException {
        // All six arguments, including the caller-supplied cache array, are passed through as
        // given; whether the result reuses that array is up to the application.
        return appProxy.getApp().getTrajet3D(inc_index, bal_index, s, tir, mode, cache);
    }

    @Override
    public double[] getRepereControleCapteur(final int numLig, final int numRaf)
            throws InterruptedException {
        final IIBSTApplication app = appProxy.getApp();
        return app.getRepereControleCapteur(numLig, numRaf);
    }

    @Override
    public double[] getRepereControlePseudoCapteur(final int numLig, final int numRaf,
                                                   final int numSeq) throws InterruptedException {
        final IIBSTApplication app = appProxy.getApp();
        return app.getRepereControlePseudoCapteur(numLig, numRaf, numSeq);
    }

    @Override
    public int[] getCorrespondingCursors(final int[] cur) throws InterruptedException {
        return appProxy.getApp().getCorrespondingCursors(cur);
    }

    @Override
    public int[] getCorrespondingCursorsInv(final int[] cur) throws InterruptedException {
        return appProxy.getApp().getCorrespondingCursorsInv(cur);
    }

    @Override
    public int getNbLigne() throws InterruptedException {
        return appProxy.getApp().getNbLigne();
    }

    @Override
    public int getNbRafale(final int numLigne) throws InterruptedException {
        return appProxy.getApp().getNbRafale(numLigne);
    }

    @Override
    public int getNbSequence() throws InterruptedException {
        return appProxy.getApp().getNbSequence();
    }

    @Override
    public int getNbTir() throws InterruptedException {
        return appProxy.getApp().getNbTir();
    }

    @Override
    public EUnit getBalayageUnite() throws InterruptedException {
        return appProxy.getApp().getBalayageUnite();
    }

    @Override
    public EUnit getIncrementUnite() throws InterruptedException {
        return appProxy.getApp().getIncrementUnite();
    }

    @Override
    public boolean hasAngle() throws InterruptedException {
        return appProxy.getApp().hasAngle();
    }

    /**
     * Builds one angle per shot: getNbTir is read once and getAngle(i) is called for i from 0 to
     * nbTir-1, so nbTir = 3 gives {getAngle(0), getAngle(1), getAngle(2)}, and 0 shots gives an
     * empty array.
     */
    @Override
    public double[] getAngles() throws InterruptedException {
        final IIBSTApplication app = appProxy.getApp();
        final int nbTir = app.getNbTir();
        final double[] angTab = new double[nbTir];
        for (int i = 0; i < nbTir; i++) {
            angTab[i] = app.getAngle(i);
        }

        return angTab;
    }

    @Override
    public double[] getDecalage(final int numSeq) throws InterruptedException {
        return appProxy.getApp().getDecalage(numSeq);
    }

    /**
     * Builds one increment per line by calling getIncrement(i) for each line index; the
     * application is fetched from the proxy again on every iteration.
     */
    @Override
    public double[] getIncrements() throws InterruptedException {
        final int nbLigne = appProxy.getApp().getNbLigne();
        final double[] incrTab = new double[nbLigne];
        for (int i = 0; i < nbLigne; i++) {
            incrTab[i] = appProxy.getApp().getIncrement(i);
        }

        return incrTab;
    }

    /**
     * Builds a jagged array with one row per line, where row i has getNbRafale(i) entries. For
     * example, 2 lines with 3 and 5 rafales give rows of length 3 and 5, and balTab[1][4] holds
     * getBalayage(1, 4).
     */
    @Override
    public double[][] getBalayages() throws InterruptedException {
        final int nbLigne = appProxy.getApp().getNbLigne();
        final double[][] balTab = new double[nbLigne][];
        for (int i = 0; i < nbLigne; i++) {
            final int nbRafale = appProxy.getApp().getNbRafale(i);
            balTab[i] = new double[nbRafale];
            for (int j = 0; j < nbRafale; j++) {
                balTab[i][j] = appProxy.getApp().getBalayage(i, j);
            }
        }

        return balTab;
    }

    @Override
    public double getBalMecResolution() throws InterruptedException {
        return appProxy.getApp().getBalMecResolution();
    }

    @Override
    public double getIncMecResolution() throws InterruptedException {
        return appProxy.getApp().getIncMecResolution();
    }

    @Override
    public double getGeomCylRadius() throws InterruptedException {
        return appProxy.getApp().getGeomCylRadius();
    }
}
