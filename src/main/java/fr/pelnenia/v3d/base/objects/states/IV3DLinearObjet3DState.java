/*
 * State for objects placed by a single Repere3D frame.
 */
package fr.pelnenia.v3d.base.objects.states;

import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.states.IV3DState;

public interface IV3DLinearObjet3DState extends IV3DState
{
    public Repere3D getRepere();
}
