/*
 * Answers settings and raypath queries for the IServiceCivaUtils interface from a Reglages object
 * and a RaypathContainer. Static helpers read counts of sequences and of emission and reception
 * shots, delay lists and channel lists from Reglages, and most of them return neutral defaults
 * when the settings are null: a count of 1, delays {0} or channels {1}. The interface methods cast
 * their untyped settings argument and delegate to those helpers. The wave-type lookup reads the
 * reflexion display mode from the global context. The raypath methods flatten one raypath into a
 * caller-reusable array of four doubles per point.
 */
package fr.pelnenia.impact.access.util;

import fr.pelnenia.apiCivaUT.Reglages;
import fr.pelnenia.impact.access.model.IServiceCivaUtils;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.util.ImpactTools;

public class ServiceCivaImpact implements IServiceCivaUtils {

    // Method
    // ------
    public static int getNbSequences(Reglages reg, int raf) {
        // A null settings object stands for a single sequence.
        if (reg == null)
            return 1;
        else
            return reg.getNbSequences(raf);
    }

    //TODO Ajouter le flag_processing dans getNbTirsR
    public static int getNbTirsE(Reglages reg, int raf, int seq) {
        if (reg == null)
            return 1;
        else
            return reg.getNbTirsE(raf, seq);
    }

    public static int getNbTirsR(Reglages reg, int raf, int seq, int tirE) {
        if (reg == null)
            return 1;
        else
            return reg.getNbTirsR(raf, seq, tirE);
    }

    public static float[] getListAmplitudesReception(Reglages reg, int raf, int seq, int tirE, int tirR) {
        return reg.getListAmplitudesReception(raf, seq, tirE, tirR);
    }

    public static float[] getListRetardsEmission(Reglages reg, int raf, int seq, int tirE) {
        if (reg == null) {
            return new float[]{0};
        }
        else {
            return reg.getListRetardsEmission(raf,seq,tirE);
        }

    }

    public static float[] getListRetardsReception(Reglages reg, int raf, int seq, int tirE, int tirR) {
        if (reg == null) {
            return new float[]{0};
        }
        else {
            return reg.getListRetardsReception(raf,seq,tirE,tirR);
        }
    }

    public static int[] getListVoiesEmissions(Reglages reg, int raf, int seq) {
        if (reg == null)
            return new int[]{1};
        else
            return reg.getListVoiesEmissions(raf, seq);
    }

    public static int[] getListVoiesReceptions(Reglages reg, int raf, int seq) {
        if (reg == null)
            return new int[]{1};
        else
            return reg.getListVoiesReceptions(raf, seq);
    }

    public static double getRetardEmission(Reglages reg, int num_seq, int num_tir, int num_voie){
        // Always reads from index 0 of the first argument level and returns the delay of channel
        // num_voie; with null settings the list is {0}, so only channel 0 is in range.
        float[] rE = getListRetardsEmission(reg, 0, num_seq, num_tir);
        return rE[num_voie];
    }

    public static double getRetardReception(Reglages reg, int num_seq, int num_tir, int num_voie){
        // num_tir is used as the emission shot, and the reception shot is fixed at 0.
        float[] rR = getListRetardsReception(reg, 0, num_seq, num_tir, 0);
        return rR[num_voie];
    }

    // Interface /////////////////////////////
    @Override
    public int getNbSequences(Object reglagesUS, int ind_raf) {
        // A non-Reglages argument throws ClassCastException; null passes the cast and reaches the
        // static helper's null default.
        return getNbSequences((Reglages) reglagesUS, ind_raf);
    }

    @Override
    public int getNbTirsE(Object reglagesUS, int ind_raf, int ind_seq) {
        return getNbTirsE((Reglages) reglagesUS, ind_raf, ind_seq);
    }

    @Override
    public int getNbTirsR(Object reglagesUS, int ind_raf, int ind_seq, int ind_tirE) {
        return getNbTirsR((Reglages) reglagesUS, ind_raf, ind_seq, ind_tirE);
    }

    @Override
    public float[] getListAmplitudesReception(Object reglagesUS, int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
        return getListAmplitudesReception((Reglages) reglagesUS, ind_raf, ind_seq, ind_tirE, ind_tirR);
    }

    @Override
    public float[] getListRetardsEmission(Object reglagesUS, int ind_raf, int ind_seq, int ind_tirE) {
        return getListRetardsEmission((Reglages) reglagesUS, ind_raf, ind_seq, ind_tirE);
    }

    @Override
    public float[] getListRetardsReception(Object reglagesUS, int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
        return getListRetardsReception((Reglages) reglagesUS, ind_raf, ind_seq, ind_tirE, ind_tirR);
    }

    @Override
    public int[] getListVoiesEmissions(Object reglagesUS, int ind_raf, int ind_seq) {
        return getListVoiesEmissions((Reglages) reglagesUS, ind_raf, ind_seq);
    }

    @Override
    public int[] getListVoiesReceptions(Object reglagesUS, int ind_raf, int ind_seq) {
        return getListVoiesReceptions((Reglages) reglagesUS, ind_raf, ind_seq);
    }

    @Override
    public int getTypeOnde(Object balayage) {
        // The display mode is read again from the global context on every call, so a later change
        // to that node's value shows up without any cached state here.
        EnumReflexionDisplay reflexionDisplay = DefaultContext.getGlobalContext()
                .getImpactNode()
                .getApplicationNode()
                .getFamilleAppNode()
                .getLayoutAcquisitionNode()
                .getEnumReflexionDisplayNode()
                .getValue();
        Balayage bal = (Balayage) balayage;
        return ImpactTools.getTypeOndeMask(bal, reflexionDisplay);
    }

    @Override
    public double getRetardEmission(Object reglagesUS, int num_seq, int num_tir, int num_voie) {
        return getRetardEmission((Reglages) reglagesUS, num_seq, num_tir, num_voie);
    }

    @Override
    public double getRetardReception(Object reglagesUS, int num_seq, int num_tir, int num_voie) {
        return getRetardReception((Reglages) reglagesUS, num_seq, num_tir, num_voie);
    }

    @Override
    public int getNumeroSegmentDansPiece(RaypathContainer raypaths) {
        // Returns 1 whatever the raypaths are.
        return 1;
    }

    /** Raypath at index max(seq, tir), stored as x, y, z, time per point. */
    @Override
    public double[] getTrajetLocal(RaypathContainer raypaths, int seq_index, int tir_index, double[] trajCache) {
        // The index is the larger of the two indices, so seq 2 with tir 5 reads raypath 5; the 3
        // is passed through as given.
        RaypathContainer.Raypath raypath = raypaths.getRaypath(Math.max(seq_index, tir_index), 3);
        // The cache is reused only when its length exactly matches, so callers must keep the
        // returned array: 5 points need 20 doubles, and point 2's time sits at index 11.
        if ((trajCache == null)||(trajCache.length != 4 * raypath.getPointCount())){
            trajCache = new double[4 * raypath.getPointCount()];

        }
        for (int pointIndex : MathUtil.count(raypath.getPointCount())) {
            trajCache[4 * pointIndex + 0] =raypath.getX(pointIndex);
            trajCache[4 * pointIndex + 1] =raypath.getY(pointIndex);
            trajCache[4 * pointIndex + 2] =raypath.getZ(pointIndex);
            trajCache[4 * pointIndex + 3] = raypath.getTime(pointIndex);
        }
        return trajCache;
    }

    /** Middle raypath, stored as x, y, z relative to its second point, and time per point. */
    @Override
    public double[] getTrajetUnique(RaypathContainer raypaths, double[] trajCache) {
        // Integer division picks the middle raypath: 7 raypaths give index 3, and 6 also give 3.
        RaypathContainer.Raypath raypath = raypaths.getRaypath(raypaths.getRaypathCount() / 2, 3);
        if ((trajCache == null) ||(trajCache.length != 4 * raypath.getPointCount())) trajCache = new double[4 * raypath.getPointCount()];
        // Origin

        double xi = raypath.getX(1);
        double yi = raypath.getY(1);
        double zi = raypath.getZ(1);
        for (int pointIndex : MathUtil.count(raypath.getPointCount())) {
            trajCache[4 * pointIndex + 0] = raypath.getX(pointIndex) - xi;
            trajCache[4 * pointIndex + 1] = raypath.getY(pointIndex) - yi;
            trajCache[4 * pointIndex + 2] = raypath.getZ(pointIndex) - zi;
            trajCache[4 * pointIndex + 3] = raypath.getTime(pointIndex);
        }

        return trajCache;
    }
}
