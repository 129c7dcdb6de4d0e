/*
 * Maps the ATFM inspection zone onto a pixel grid and shot positions, reading everything live from
 * the model on each call. Columns and shots are spread evenly across the zone width, centred on
 * the zone X offset. Rows are spread across the zone height, centred on the zone depth. Column and
 * row counts come from the inspection zone FTP info, and the index methods invert the distance and
 * depth formulas.
 */
package fr.pelnenia.impact.model.data.frame.info.grid;

import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.info.grid.base.AGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.base.IGridInfoAccessor;
import fr.pelnenia.impact.util.FTPTools;

public class AtfmGridInfoAccessor extends AGridInfoAccessor implements IGridInfoAccessor {

    public AtfmGridInfoAccessor(IImmutableModelImpact model) {
        super(model);
    }

    @Override
    public int getShotCount() {
        return FTPTools.getNbTir(getModel().getATFM().getZoneInspectionFtpInfo());
    }

    @Override
    public double[] getShotOffsets(int shotIndex) {
        double xOffset = getModel().getATFM().getZoneInspectionXOffset();
        double width = getModel().getATFM().getZoneInspectionWidth();
        int shotCount = FTPTools.getNbTir(getModel().getATFM().getZoneInspectionFtpInfo());
        // Shots are spread evenly over the zone width, e.g. offset 0, width 10, 3 shots gives -5,
        // 0, 5. A single shot sits at xOffset.
        if (shotCount == 1) {
            return new double[]{xOffset, 0.};
        }
        return new double[]{xOffset + width * ((double) shotIndex / (shotCount - 1) - 0.5), 0.};
    }

    @Override
    public double getTime(int shotIndex, int sampleIndex) {
        // t0 and dt come from the material and ATFM settings and shotIndex is ignored, so all
        // shots share one time axis, e.g. t0 1, dt 0.5 and sample 4 give 3.
        double t0 = FTPTools.getT0(getModel().getMateriau(), getModel().getATFM());
        double dt = FTPTools.getDt(getModel().getMateriau(), getModel().getATFM());
        return t0 + dt * sampleIndex;
    }

    @Override
    public int getColumnCount() {
        return getModel().getATFM().getZoneInspectionFtpInfo().getCountOfPixelX();
    }

    @Override
    public int getRowCount() {
        return getModel().getATFM().getZoneInspectionFtpInfo().getCountOfPixelY();
    }

    @Override
    public double getDistance(int columnIndex) {
        double xOffset = getModel().getATFM().getZoneInspectionXOffset();
        double width = getModel().getATFM().getZoneInspectionWidth();
        int columnCount = getModel().getATFM().getZoneInspectionFtpInfo().getCountOfPixelX();
        if (columnCount == 1) {
            return xOffset;
        }
        // Column 0 lands at xOffset - width/2 and the last column at xOffset + width/2.
        return xOffset + width * ((double) columnIndex / (columnCount - 1) - 0.5);
    }

    @Override
    public double getDepth(int rowIndex) {
        double depth = getModel().getATFM().getZoneInspectionDepth();
        double height = getModel().getATFM().getZoneInspectionHeight();
        int rowCount = getModel().getATFM().getZoneInspectionFtpInfo().getCountOfPixelY();
        // The zone depth is the centre row's depth, e.g. depth 20, height 10 and 5 rows give 15
        // for row 0 and 25 for row 4.
        return depth + height * ((double) rowIndex / (rowCount - 1) - 0.5);
    }

    @Override
    public int getColumnIndex(double distance) {
        double xOffset = getModel().getATFM().getZoneInspectionXOffset();
        double width = getModel().getATFM().getZoneInspectionWidth();
        int columnCount = getModel().getATFM().getZoneInspectionFtpInfo().getCountOfPixelX();
        // Inverse of getDistance, rounded to the nearest column, e.g. offset 0, width 10 and 5
        // columns turn 2.5 into (0.25 + 0.5) × 4 = 3. The result is not clamped, so distances
        // outside the zone give indices below 0 or above the last column.
        return (int) Math.round(((distance - xOffset) / width + 0.5) * (columnCount - 1));
    }

    @Override
    public int getRowIndex(double depth) {
        double depthStart = getModel().getATFM().getZoneInspectionDepth();
        double height = getModel().getATFM().getZoneInspectionHeight();
        int rowCount = getModel().getATFM().getZoneInspectionFtpInfo().getCountOfPixelY();
        // Inverse of getDepth with the same rounding and no clamping, e.g. depth 20, height 10 and
        // 5 rows turn 17.5 into (-0.25 + 0.5) × 4 = 1.
        return (int) Math.round(((depth - depthStart) / height + 0.5) * (rowCount - 1));
    }
}
