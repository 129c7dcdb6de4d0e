/*
 * Maps the ATFM profile zone onto a pixel grid, shot positions and a time axis, reading the model
 * on each call. Distance and depth use the same centred linear spread as the inspection zone, but
 * with the profile zone's offset, width, depth, height and FTP info. The profile variants of T0
 * and Dt give the time axis. The second-axis indexer depends on the model's scan mode: a
 * skew-aware builder is used only for carto scans that are not bras sinus, and a plain increment
 * accessor is used otherwise.
 */
package fr.pelnenia.impact.model.data.frame.info.grid;

import fr.pelnenia.impact.core.position.IAxisPositionIndexer;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.info.grid.base.AGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.base.IGridInfoAccessor;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ImpactTools;

public class AtfmProfileGridInfoAccessor extends AGridInfoAccessor implements IGridInfoAccessor {

    public AtfmProfileGridInfoAccessor(IImmutableModelImpact model) {
        super(model);
    }

    @Override
    public IAxisPositionIndexer getSecondAxisPositionIndexer() {
        // Both branches build from the model's motion trajectory. The carto branch also needs the
        // transducer orientation, the ATFM settings and the profile shot count, so getShotCount
        // must describe the profile zone for the positions to match.
        if (getModel().isCarto() && !getModel().isBrasSinus()) {
            // Get the skew of the transducer
            double skew = getModel().getTransducerReference().getOrientation();
            // Get the number of shots
            int shotCount = getShotCount();
            // Return the indexer that will take the skew into account
            return ImpactTools.buildCartoIncrementAtfmProfilePositionAccessor(getModel().getMotionTrajectory(), skew, getModel().getATFM(), shotCount);
        }
        else {
            // Used for every case that is not carto, and for any bras sinus scan.
            return ImpactTools.buildIncrementPositionAccessor(getModel().getMotionTrajectory());
        }
    }

    @Override
    public double getTime(int shotIndex, int sampleIndex) {
        // Profile-specific T0 and Dt replace the inspection-zone ones; shotIndex is ignored, e.g.
        // t0 2, dt 0.25 and sample 8 give 4.
        double t0 = FTPTools.getProfileT0(getModel().getMateriau(), getModel().getATFM());
        double dt = FTPTools.getProfileDt(getModel().getMateriau(), getModel().getATFM());
        return t0 + dt * sampleIndex;
    }

    @Override
    public int getColumnCount() {
        return getModel().getATFM().getZoneProfileFtpInfo().getCountOfPixelX();
    }

    @Override
    public int getRowCount() {
        return getModel().getATFM().getZoneProfileFtpInfo().getCountOfPixelY();
    }

    @Override
    public double getDistance(int columnIndex) {
        double xOffset = getModel().getATFM().getZoneProfileXOffset();
        double width = getModel().getATFM().getZoneProfileWidth();
        int columnCount = getModel().getATFM().getZoneProfileFtpInfo().getCountOfPixelX();
        if (columnCount == 1) {
            return xOffset;
        }
        // Centred spread: e.g. offset 5, width 4 and 3 columns put columns 0, 1 and 2 at 3, 5 and
        // 7.
        return xOffset + width * ((double) columnIndex / (columnCount - 1) - 0.5);
    }

    @Override
    public double getDepth(int rowIndex) {
        double depth = getModel().getATFM().getZoneProfileDepth();
        double height = getModel().getATFM().getZoneProfileHeight();
        int rowCount = getModel().getATFM().getZoneProfileFtpInfo().getCountOfPixelY();
        // The profile depth is the centre row's depth, e.g. depth 10, height 6 and 4 rows give 7,
        // 9, 11 and 13.
        return depth + height * ((double) rowIndex / (rowCount - 1) - 0.5);
    }

    @Override
    public int getShotCount() {
        // The shot count comes from the profile zone FTP info rather than the inspection zone, so
        // it can differ from AtfmGridInfoAccessor's count.
        return FTPTools.getNbTir(getModel().getATFM().getZoneProfileFtpInfo());
    }

    @Override
    public double[] getShotOffsets(int shotIndex) {
        double xOffset = getModel().getATFM().getZoneProfileXOffset();
        double width = getModel().getATFM().getZoneProfileWidth();
        int shotCount = FTPTools.getNbTir(getModel().getATFM().getZoneProfileFtpInfo());
        // Shot positions use the same centred spread as the columns but are counted in shots. The
        // second component, depth offset, is always 0. A single shot sits at xOffset.
        if (shotCount == 1) {
            return new double[]{xOffset, 0.};
        }
        return new double[]{xOffset + width * ((double) shotIndex / (shotCount - 1) - 0.5), 0.};
    }

    @Override
    public int getColumnIndex(double distance) {
        double xOffset = getModel().getATFM().getZoneProfileXOffset();
        double width = getModel().getATFM().getZoneProfileWidth();
        int columnCount = getModel().getATFM().getZoneProfileFtpInfo().getCountOfPixelX();
        // Inverse of getDistance rounded to the nearest column, e.g. offset 5, width 4 and 3
        // columns turn 6 into (0.25 + 0.5) × 2 = 1.5, which rounds to 2. The result is not clamped
        // to the column range.
        return (int) Math.round(((distance - xOffset) / width + 0.5) * (columnCount - 1));
    }

    @Override
    public int getRowIndex(double depth) {
        double depth0 = getModel().getATFM().getZoneProfileDepth();
        double height = getModel().getATFM().getZoneProfileHeight();
        int rowCount = getModel().getATFM().getZoneProfileFtpInfo().getCountOfPixelY();
        // Inverse of getDepth with the same rounding and no clamping, e.g. depth 10, height 6 and
        // 4 rows turn 11 into (1/6 + 0.5) × 3 = 2.
        return (int) Math.round(((depth - depth0) / height + 0.5) * (rowCount - 1));
    }
}
