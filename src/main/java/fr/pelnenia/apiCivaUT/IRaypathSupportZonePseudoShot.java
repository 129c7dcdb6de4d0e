/*
 * Read-only view of one pseudo shot: a coordinate, first and last times, and first and last 3D
 * points.
 */
package fr.pelnenia.apiCivaUT;

public interface IRaypathSupportZonePseudoShot {

    double getCoord();

    double getFirstTime();

    double getLastTime();

    double getFirstX();

    double getFirstY();

    double getFirstZ();

    double getLastX();

    double getLastY();

    double getLastZ();
}
