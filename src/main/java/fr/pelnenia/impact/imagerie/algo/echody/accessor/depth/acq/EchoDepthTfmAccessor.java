/*
 * Maps the rows of one salve's FTP grid to depths, echodynamic amplitudes and distances. It reads
 * the grid through an FtpDataAccessor on each call. Depth depends on the FTP origin: TOP measures
 * from getProfondeur downwards, and CENTER centres getHauteur on getProfondeur. Any other origin
 * throws. Distance turns a per-row column index into a position centred on getOffsetX.
 */
package fr.pelnenia.impact.imagerie.algo.echody.accessor.depth.acq;

import fr.pelnenia.impact.imagerie.algo.echody.accessor.depth.base.IEchoDepthAccessor;
import fr.pelnenia.impact.model.data.frame.data.FTPData;
import fr.pelnenia.impact.model.data.frame.data.FtpDataAccessor;
import fr.pelnenia.impact.uimodel.FTP;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.collection.list.adapted.IntAdaptedList;

public class EchoDepthTfmAccessor implements IEchoDepthAccessor {

    private final FTP ftp;
    private final FtpDataAccessor ftpDataAccessor;
    private final int salveIndex;

    public EchoDepthTfmAccessor(FTP ftp, FtpDataAccessor ftpDataAccessor, final int salveIndex) {

        this.ftp = ftp;
        this.ftpDataAccessor = ftpDataAccessor;
        this.salveIndex = salveIndex;
    }

    /**
     * Looked up on every call, so the getters always read the salve's current grid from the data
     * accessor.
     */
    private FTPData getGrid() {
        return ftpDataAccessor.getFtpData(salveIndex);
    }

    @Override
    public float getMinDepth() {
        // For profondeur 10 and hauteur 4, TOP gives 10 to 14 and CENTER gives 8 to 12.
        // getMaxDepth returns the matching upper bound.
        switch (ftp.getOrigin()) {
            case TOP:
                return (float) ftp.getProfondeur();
            case CENTER:
                return (float) (ftp.getProfondeur() - ftp.getHauteur() / 2.0);
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public float getMaxDepth() {
        switch (ftp.getOrigin()) {
            case TOP:
                return (float) (ftp.getProfondeur() + ftp.getHauteur());
            case CENTER:
                return (float) (ftp.getProfondeur() + ftp.getHauteur() / 2.0);
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public IntList getRowIds() {
        // The identity mapping yields rows 0 through height minus 1.
        return new IntAdaptedList(getGrid().getHeight(), index -> index);
    }

    @Override
    public float getValue(int rowId) {
        return getGrid().getEchoDynVAmplitudes()[rowId];
    }

    @Override
    public float getDepth(int rowId) {
        switch (ftp.getOrigin()) {
            case TOP:
                // Row 0 lands on the min depth and the last row on the max depth. With 5 rows, TOP
                // row 2 gives 10 + 4*0.5 = 12 and CENTER row 2 gives 10.
                return (float) (ftp.getProfondeur() + ftp.getHauteur() * ((double) rowId / (getGrid().getHeight() - 1)));
            case CENTER:
                return (float) (ftp.getProfondeur() + ftp.getHauteur() * ((double) rowId / (getGrid().getHeight() - 1) - 0.5));
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public float getDistance(int rowId) {
        // Looks up the row's column index and scales it across getLargeur around getOffsetX. With
        // offset 0, largeur 20 and 11 columns, index 0 gives -10 and index 10 gives 10.
        return (float) (ftp.getOffsetX() + ftp.getLargeur() * ((double) getGrid().getEchoDynVColumnIndices()[rowId] / (getGrid().getWidth() - 1) - 0.5));
    }

}
