/*
 * Derives the two physical parameters the assist model needs from the global context: the probe
 * centre frequency of the selected salvos and the transverse-wave speed of the specimen material.
 * The default 100 is kept when no salvo index matches, and 3200 when no material is set.
 */
package fr.privenex.impact.analysisassist;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.List;

public class CaptureAssistModelInput {

    private final double speedWaveT;
    private final double freqTrad;

    public static  CaptureAssistModelInput build(List<Integer> salvoIds) {
        DefaultContext defaultContext = DefaultContext.getGlobalContext();
        List<Rafale> rafales = defaultContext.getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getValue();
        // Salvo ids are matched against list indexes, and the last match wins. For example, ids
        // [0, 2] with three salvos give salvo 2's frequency, and an empty id list keeps 100.
        double freqCentrale = 100;
        for (int salvoIndex = 0; salvoIndex < rafales.size(); salvoIndex++) {
            if (salvoIds.contains(salvoIndex)) {
                freqCentrale = rafales.get(salvoIndex).getTransducerEmission().getSonde().getFreqCentrale();
            }
        }

        Materiau materiau = defaultContext.getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode().getValue();
        // Used only when the material node holds null; otherwise the speed is computed for ONDE_T.
        double specimenSpeed = 3200;
        if (materiau != null) {
            specimenSpeed = ImpactTools.getSpecimenSpeed(materiau, EnumTypeOnde.ONDE_T);
        }

        return new CaptureAssistModelInput(specimenSpeed, freqCentrale);
    }

    public CaptureAssistModelInput(double speedWaveT, double freqTrad) {
        this.speedWaveT = speedWaveT;
        this.freqTrad = freqTrad;
    }

    public double getFreqTrad() {
        return freqTrad;
    }

    public double getSpeedWaveT() {
        return speedWaveT;
    }
}
