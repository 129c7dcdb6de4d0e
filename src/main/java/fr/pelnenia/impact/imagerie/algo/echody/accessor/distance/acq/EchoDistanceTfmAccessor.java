/*
 * Exposes the echo-dynamic curve of the FTP zone for one salvo as columns. Distance spreads the
 * column indices across the zone width around its X offset, and amplitude is read from the grid.
 * Depth turns the grid's stored row index into a position whose reference depends on the zone
 * origin.
 */
package fr.pelnenia.impact.imagerie.algo.echody.accessor.distance.acq;

import fr.pelnenia.impact.imagerie.algo.echody.accessor.distance.base.IEchoDistanceAccessor;
import fr.pelnenia.impact.model.data.frame.data.FTPData;
import fr.pelnenia.impact.model.data.frame.data.FtpDataAccessor;
import fr.pelnenia.impact.uimodel.FTP;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.collection.list.adapted.IntAdaptedList;

public class EchoDistanceTfmAccessor implements IEchoDistanceAccessor {
    private final FTP ftp;
    private final FtpDataAccessor ftpDataAccessor;
    private final int salveIndex;

    public EchoDistanceTfmAccessor(FTP ftp, FtpDataAccessor ftpDataAccessor, int salveIndex) {
        this.ftp = ftp;
        this.ftpDataAccessor = ftpDataAccessor;
        this.salveIndex = salveIndex;
    }

    private FTPData getGrid() {
        return ftpDataAccessor.getFtpData(salveIndex);
    }

    @Override
    public float getMinDistance() {
        // The range is centred on the X offset: an offset of 0 and a width of 10 give -5 to 5.
        return (float) (ftp.getOffsetX() - ftp.getLargeur() / 2.0);
    }

    @Override
    public float getMaxDistance() {
        return (float) (ftp.getOffsetX() + ftp.getLargeur() / 2.0);
    }

    @Override
    public IntList getColumnIds() {
        return new IntAdaptedList(getGrid().getWidth(), i -> i);
    }

    @Override
    public float getValue(int columnId) {
        return getGrid().getEchoDynHAmplitudes()[columnId];
    }

    @Override
    public float getDistance(int columnId) {
        // With 3 columns, an offset of 0 and a width of 10, columns 0, 1 and 2 give -5, 0 and 5.
        return (float) (
                ftp.getOffsetX() +
                ftp.getLargeur() * ((double) columnId / (getGrid().getWidth() - 1) - 0.5)
        );
    }

    @Override
    public float getDepth(int columnId) {
        switch (ftp.getOrigin()) {
            case TOP:
                // A TOP origin measures down from the zone depth: a depth of 5, a height of 8, 9
                // rows and row index 4 give 9.
                return (float) (
                        ftp.getProfondeur() +
                        ftp.getHauteur() * ((double) getGrid().getEchoDynHRowIndices()[columnId] / (getGrid().getHeight() - 1))
                );
            case CENTER:
                // A CENTER origin puts the zone depth at mid-height, so the same inputs give 5.
                return (float) (
                        ftp.getProfondeur() +
                        ftp.getHauteur() * ((double) getGrid().getEchoDynHRowIndices()[columnId] / (getGrid().getHeight() - 1) - 0.5)
                );
            default:
                // Any other origin throws instead of assuming a reference point.
                throw new UnsupportedOperationException();
        }
    }
}
