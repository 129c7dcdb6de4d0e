/*
 * Surface contract: intersect gives the ray parameter of a hit or positive infinity for a miss,
 * and getNormalAt gives the normal at that point.
 */
package fr.pelnenia.impact.utils.intersection;

import fr.pelnenia.math.geom3d.Droite3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Vecteur3D;

public interface IPrimitive {
    public double intersect(final Droite3D ray);
    public Vecteur3D getNormalAt(Point3D position);
    public boolean isAbsorbent();
    public boolean isBidirectional();
    public void reverseNormal();
}
