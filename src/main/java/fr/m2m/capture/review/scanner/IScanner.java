/*
 * Names the scanner and gives views onto the four scanner kinds.
 */
package fr.m2m.capture.review.scanner;

/** The scanner of an acquisition. */
public interface IScanner {
    String getName();

    /**
     * One view per scanner kind: basic, roll, rotating arm and nozzle.
     */
    IBasicScanner asBasicScanner();

    IRollScanner asRollScanner();

    IRotatingArmScanner asRotatingArmScanner();

    INozzleScanner asNozzleScanner();
}
