/*
 * Gives depths and echodynamic values for one salvo's FTP grid, with each value computed by
 * EchodynTools over a fixed column range. The range is captured at construction. The depth mapping
 * depends on the FTP origin: TOP starts at getProfondeur, and CENTER centres getHauteur on it. Any
 * other origin throws. getDistance always throws, so this accessor supports only depth and value,
 * which are the two getters AlgoEchoDepth calls.
 */
package fr.pelnenia.impact.imagerie.algo.echody.accessor.depth.acq;

import fr.pelnenia.impact.app.viewEssentials.common.EchodynTools;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.depth.base.IEchoDepthAccessor;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.model.data.frame.data.FTPData;
import fr.pelnenia.impact.uimodel.FTP;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.collection.list.adapted.IntAdaptedList;

public class EchoDepthLimitedTfmAccessor implements IEchoDepthAccessor {

    private final FTP ftp;
    private final FrameReaderManager frameReaderManager;
    private final int salvoIndex;
    /**
     * The two column bounds are copied from nodes when the factory creates the accessor and stay
     * fixed after that. They are passed unchanged to EchodynTools on each getValue.
     */
    private final int startColumnIndex;
    private final int endColumnIndex;

    public EchoDepthLimitedTfmAccessor(FTP ftp, FrameReaderManager frameReaderManager, final int salvoIndex,
                                       final int startColumnIndex, final int endColumnIndex) {

        this.ftp = ftp;
        this.frameReaderManager = frameReaderManager;
        this.salvoIndex = salvoIndex;
        this.startColumnIndex = startColumnIndex;
        this.endColumnIndex = endColumnIndex;
    }

    private FTPData getGrid() {
        // The grid is resolved through the frame reader manager on every call, not held, so each
        // getter sees the current frame data for the salvo.
        return frameReaderManager.getDataAccessorProvider().getFtpDataAccessor().getFtpData(salvoIndex);
    }

    @Override
    public float getMinDepth() {
        // With TOP the zone starts at getProfondeur. With CENTER it is centred there, so
        // profondeur 10 and hauteur 4 give 8 here and 12 in getMaxDepth.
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
        // Row ids are 0 through the grid height minus 1, in order.
        return new IntAdaptedList(getGrid().getHeight(), index -> index);
    }

    @Override
    public float getValue(int rowId) {
        // Each call fetches the grid again and passes the captured column range and the row to
        // EchodynTools.
        return (float) EchodynTools.getEchodyn(getGrid(), startColumnIndex, endColumnIndex, rowId);
    }

    @Override
    public float getDepth(int rowIndex) {
        // Spreads rows linearly over getHauteur. With profondeur 10, hauteur 4 and 5 rows, TOP
        // maps rows 0 and 4 to 10 and 14, and CENTER maps them to 8 and 12. Both results match the
        // min and max depths.
        switch (ftp.getOrigin()) {
            case TOP:
                return (float) (ftp.getProfondeur() + ftp.getHauteur() * ((double) rowIndex / (getGrid().getHeight() - 1)));
            case CENTER:
                return (float) (ftp.getProfondeur() + ftp.getHauteur() * ((double) rowIndex / (getGrid().getHeight() - 1) - 0.5));
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public float getDistance(int rowId) {
        throw new UnsupportedOperationException();
    }

}
