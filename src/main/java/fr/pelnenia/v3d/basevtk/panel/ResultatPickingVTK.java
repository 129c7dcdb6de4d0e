package fr.pelnenia.v3d.basevtk.panel;

import fr.pelnenia.math.geom3d.Point3D;

/**
 * Résultat de picking.
 * 
 * @param <S> le type de source associée à ce résultat de picking.
 */
public final class ResultatPickingVTK<S extends ISourcePickingVTK>
        implements Comparable<ResultatPickingVTK<? extends ISourcePickingVTK>> {

    /**
     * Set only in the constructor and never changed afterwards.
     */
    private S source;
    private double distance;
    private Point3D pickedPoint;

    /**
     * Constructeur.
     * @param source la source de picking.
     * @param distanceDepuisCameraAuPointPick la distance entre la camera et le point pické.
     * @param pickedPoint le point pické.
     */
    public ResultatPickingVTK(S source, double distanceDepuisCameraAuPointPick,
            Point3D pickedPoint) {
        this.source = source;
        this.distance = distanceDepuisCameraAuPointPick;
        this.pickedPoint = pickedPoint;
    }

    /**
     * Retourne la source de picking associée au résultat de picking.
     */
    public S getSource() {
        return this.source;
    }

    /**
     * Retourne la distance entre la camera et le point du picking.
     */
    public double getDistance() {
        return this.distance;
    }

    /**
     * Retourne le point correspondant au picking.
     */
    public Point3D getPickedPoint() {
        return this.pickedPoint;
    }

    /**
     * Compare les résultats de picking en fonction de leur distance avec la
     * camera.
     * @param resultat le résultat avec lequel comparer cette instance.
     * @return un entier négatif, nul ou positif selon que la distance de ce
     * résultat est inférieure, égale ou supérieure à celle du résultat donné.
     */
    @Override
    public int compareTo(ResultatPickingVTK<?> resultat) {
        // Double.compareTo sorts NaN after every number and -0.0 before 0.0, so sorting a list
        // puts the nearest result first. equals is not overridden, so two results at the same
        // distance compare as 0 yet are not equal. A sorted set would keep only one of them.
        return Double.valueOf(this.distance).compareTo(
            Double.valueOf(resultat.distance));
    }

}
