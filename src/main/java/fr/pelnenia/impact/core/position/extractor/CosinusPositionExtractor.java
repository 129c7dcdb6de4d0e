package fr.pelnenia.impact.core.position.extractor;

import fr.m2m.capture.collection.list.IntList;

/**
 * Radius times the cosine of the angle (in degrees): the first cartesian coordinate of a polar position.
 */
public class CosinusPositionExtractor implements IPositionExtractor
{
    protected final IPositionExtractor radiusPositionExtractor;
    protected final IPositionExtractor anglePositionExtractor;

    public CosinusPositionExtractor(final IPositionExtractor radiusPositionExtractor, final IPositionExtractor anglePositionExtractor)
    {
        this.radiusPositionExtractor = radiusPositionExtractor;
        this.anglePositionExtractor = anglePositionExtractor;
    }

    @Override
    public double getPosition(final float time, final IntList coders)
    {
        // The angle is read in degrees and converted before the cosine: radius 2 at 60 degrees
        // gives about 1.0, and at 90 degrees a tiny nonzero value rather than 0.
        return radiusPositionExtractor.getPosition(time, coders) * Math.cos(Math.toRadians(anglePositionExtractor.getPosition(time, coders)));
    }
}
