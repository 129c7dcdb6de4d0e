/*
 * Geometry state built on a frame state; precision defaults to 1, and equalsGeometry uses
 * Objects.equals, so two null geometries count as equal.
 */
package fr.pelnenia.v3d.base.objects.states;

import fr.pelnenia.apiCivaUT.v3d.IV3DGeometry;

import java.util.Objects;

public interface IV3DGeometryState extends IV3DLinearObjet3DState
{
    public IV3DGeometry getGeometry();
    
    public default int getPrecision()
    {
        return 1;
    }
    
    public default boolean equalsGeometry(final IV3DGeometryState other)
    {
        return Objects.equals(this.getGeometry(), other.getGeometry());
    }
}
