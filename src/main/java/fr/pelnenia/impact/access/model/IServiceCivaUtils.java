/*
 * Reads burst, sequence and shot data out of an untyped ondes object, and segment or trajectory
 * data out of a RaypathContainer. Most index arguments run burst, sequence, emission shot,
 * reception shot. getRetardEmission and getRetardReception are the exception: they take the
 * sequence index before the burst index. The two trajectory readers also take a caller-supplied
 * double buffer.
 */
package fr.pelnenia.impact.access.model;

import fr.pelnenia.impact.core.RaypathContainer;

public interface IServiceCivaUtils
{
    int getNbSequences(Object ondes, int ind_rafale);

    int getNbTirsE(Object ondes, int ind_rafale, int ind_seq);

    int getNbTirsR(Object ondes, int ind_rafale, int ind_seq, int ind_tirE);

    float[] getListAmplitudesReception(Object ondes, int ind_rafale, int ind_seq, int ind_tirE, int ind_tirR);

    float[] getListRetardsEmission(Object ondes, int ind_rafale, int ind_seq, int ind_tirE);

    float[] getListRetardsReception(Object ondes, int ind_rafale, int ind_seq, int ind_tirE, int ind_tirR);

    int[] getListVoiesEmissions(Object ondes, int ind_rafale, int ind_sequence);

    int[] getListVoiesReceptions(Object ondes, int ind_rafale, int ind_sequence);

    int getTypeOnde(Object ondes);

    /**
     * Argument order here is ind_seq, then ind_rafale, then ind_tirE, unlike the count and list
     * getters, which put the burst first.
     */
    double getRetardEmission(Object ondes, int ind_seq, int ind_rafale, int ind_tirE);

    double getRetardReception(Object ondes, int ind_seq, int ind_rafale, int ind_tirE);

    int getNumeroSegmentDansPiece(RaypathContainer raypathContainer);

    double[] getTrajetLocal(RaypathContainer raypaths, int ind_seq, int ind_tirE, double[] buffer);

    double[] getTrajetUnique(RaypathContainer raypaths, double[] buffer);

}
