package fr.pelnenia.apiCivaUT;

/**
 * Extrusion combination of a planar part.
 */
public final class ModelExtrusionPlane {

    /**
     *  Direction of the extrusion (1 -> Ox, 2 -> Oy, 3 -> Oz).
     */
    private int direction;

    /**
     * Dimension of extrusion along the vector in the direction.
     */
    private double dimExtrusion;

    /**
     * Direction is expected as 1, 2 or 3 for Ox, Oy, Oz; other values are stored unchanged.
     */
    public ModelExtrusionPlane(int direction, double dimExtrusion) {
        super();
        this.direction = direction;
        this.dimExtrusion = dimExtrusion;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * Length of the extrusion along the chosen axis.
     */
    public double getDimExtrusion() {
        return dimExtrusion;
    }

    public void setDimExtrusion(double dimExtrusion) {
        this.dimExtrusion = dimExtrusion;
    }
}
