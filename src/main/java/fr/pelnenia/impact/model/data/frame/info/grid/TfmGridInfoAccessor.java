/*
 * Describes a reconstruction grid whose geometry is read from the model's FTP settings on every
 * call, so nothing is cached and later setting changes show up at once. Columns span the width
 * centred on the X offset, and rows span the height either downward from the reference depth or
 * centred on it. Each index getter inverts the matching value getter with rounding.
 */
package fr.pelnenia.impact.model.data.frame.info.grid;

import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.info.grid.base.AGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.base.IGridInfoAccessor;
import fr.pelnenia.impact.util.FTPTools;

/**
 * Implémentation de l'interface {@link fr.pelnenia.impact.model.data.frame.info.grid.base.IGridInfoAccessor}.
 *
 */
public class TfmGridInfoAccessor extends AGridInfoAccessor implements IGridInfoAccessor {

    public TfmGridInfoAccessor(IImmutableModelImpact model) {
        super(model);
    }

    @Override
    public int getShotCount() {
        return FTPTools.getNbTir(getModel().getFTP().getFtpInfo());
    }

    @Override
    public double[] getShotOffsets(int shotIndex) {
        double offsetX = getModel().getFTP().getOffsetX();
        double width = getModel().getFTP().getLargeur();
        int shotCount = FTPTools.getNbTir(getModel().getFTP().getFtpInfo());
        // Shots are spread evenly across the width, centred on offsetX: with 3 shots and width 10
        // they sit at offsetX - 5, offsetX and offsetX + 5. A single shot sits at offsetX.
        if (shotCount == 1) {
            return new double[] { offsetX, 0 };
        }
        return new double[] { offsetX + width * ((double) shotIndex / (shotCount - 1) - 0.5), 0 };
    }

    @Override
    public double getTime(int shotIndex, int sampleIndex) {
        // The start time and sample step depend only on the material and FTP settings, so every
        // shot shares the same time axis and shotIndex is not used.
        double t0 = FTPTools.getT0(getModel().getMateriau(), getModel().getFTP());
        double dt = FTPTools.getDt(getModel().getMateriau(), getModel().getFTP());
        return t0 + dt * sampleIndex;
    }

    @Override
    public int getColumnCount() {
        return getModel().getFTP().getFtpInfo().getCountOfPixelX();
    }

    @Override
    public int getRowCount() {
        return getModel().getFTP().getFtpInfo().getCountOfPixelY();
    }

    @Override
    public double getDistance(int columnIndex) {
        int columnCount = getModel().getFTP().getFtpInfo().getCountOfPixelX();
        double offsetX = getModel().getFTP().getOffsetX();
        double width = getModel().getFTP().getLargeur();
        if (columnCount == 1) {
            return offsetX;
        }
        // With 11 columns, width 10 and offset 0, column 0 lies at -5, column 5 at 0 and column 10
        // at 5.
        return offsetX + width * ((double) columnIndex / (columnCount - 1) - 0.5);
    }

    @Override
    public double getDepth(int rowIndex) {
        int rowCount = getModel().getFTP().getFtpInfo().getCountOfPixelY();
        double depth0 = getModel().getFTP().getProfondeur();
        double height = getModel().getFTP().getHauteur();

        // With a TOP origin the reference depth is row 0; with CENTER it is the middle row. For
        // example, depth 10, height 20 and 5 rows give 10 to 30 for TOP or 0 to 20 for CENTER. Any
        // other origin throws UnsupportedOperationException.
        switch (getModel().getFTP().getOrigin()) {
            case TOP:
                return depth0 + height * ((double) rowIndex / (rowCount - 1));
            case CENTER:
                return depth0 + height * ((double) rowIndex / (rowCount - 1) - 0.5);
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public int getColumnIndex(double distance) {
        int columnCount = getModel().getFTP().getFtpInfo().getCountOfPixelX();
        double offsetX = getModel().getFTP().getOffsetX();
        double width = getModel().getFTP().getLargeur();
        // Math.round rounds halves up, so with the example above, distance 2.5 gives (0.25 + 0.5)
        // * 10 = 7.5, which is column 8; the result is not clamped to the column range.
        return (int) Math.round(((distance - offsetX) / width + 0.5) * (columnCount - 1));
    }

    @Override
    public int getRowIndex(double depth) {
        int rowCount = getModel().getFTP().getFtpInfo().getCountOfPixelY();
        double depth0 = getModel().getFTP().getProfondeur();
        double height = getModel().getFTP().getHauteur();

        switch (getModel().getFTP().getOrigin()) {
            case TOP:
                return (int) Math.round((depth - depth0) / height * (rowCount - 1));
            case CENTER:
                return (int) Math.round(((depth - depth0) / height + 0.5) * (rowCount - 1));
            default:
                throw new UnsupportedOperationException();
        }
    }

}
