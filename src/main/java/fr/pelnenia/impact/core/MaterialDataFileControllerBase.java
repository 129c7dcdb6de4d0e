/*
 * Holds only the file extension constant for material data files.
 */
package fr.pelnenia.impact.core;

public final class MaterialDataFileControllerBase  {

    /** extension */
    public static final String EXTENSION = ".mat";

}
