/*
 * Captures DXF text and the min and max of each of the three axes as final fields, on top of what
 * GeometrieState holds; the getters return the fields as stored.
 */
package fr.pelnenia.impact.uimodel.state;



/**
 * Immutable snapshot of {@link fr.pelnenia.impact.uimodel.Cao2D5}.
 */
public class Cao2D5State extends GeometrieState {
    public final String dxfContent;
    public final double minX;
    public final double maxX;
    public final double minY;
    public final double maxY;
    public final double minZ;
    public final double maxZ;

    /**
     * Arguments come axis by axis, min then max (minX, maxX, minY, ...), not all mins and then all
     * maxes; nothing here checks that a min is at most its max.
     */
    public Cao2D5State(String dxfContent, double minX, double maxX, double minY, double maxY, double minZ, double maxZ) {
        super();
        this.dxfContent = dxfContent;
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        this.minZ = minZ;
        this.maxZ = maxZ;
    }

    public final String getDxfContent() {
        return this.dxfContent;
    }

    public final double getMinX() {
        return this.minX;
    }

    public final double getMaxX() {
        return this.maxX;
    }

    public final double getMinY() {
        return this.minY;
    }

    public final double getMaxY() {
        return this.maxY;
    }

    public final double getMinZ() {
        return this.minZ;
    }

    public final double getMaxZ() {
        return this.maxZ;
    }
}
