/*
 * Declares the ray path of a shot as lists of times, points, soundpaths, distances and depths,
 * with a getter per quantity that takes a time.
 */
package fr.m2m.capture.review.sweep;

import fr.m2m.capture.review.geometry.ILocalPoint;
import java.util.List;

/** Ray path of a shot in the specimen. */
public interface IRaypath {
    int getSpecimenInputIndex();

    List<Double> getTimes();

    List<ILocalPoint> getPoints();

    List<Double> getSoundpaths();

    List<Double> getDistances();

    List<Double> getDepths();

    ILocalPoint getPoint(double time);

    double getSoundpath(double time);

    double getDistance(double time);

    double getDepth(double time);
}
