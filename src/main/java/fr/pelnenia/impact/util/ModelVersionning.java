/*
 * Brings an Impact model read from an older schema up to date in place, parsing its version string
 * as a number and comparing it with thresholds; "10.1" returns at once. Below 6.0 the weld
 * thickness moves into the geometry, below 5.1 the DXF data is cleared, and below 10.0 multilinear
 * cutting takes its X inversion from the emission inversion flag. Each preparation transducer and
 * each rafale emission transducer without a reference signal gets the default one from
 * initRefSignalForTransducer. The Transducer overload does the inversion copy using that
 * transducer's own version.
 */
package fr.pelnenia.impact.util;

import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.EnumSignalType;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.ReferenceSignal;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.WeldSTS;

/**
 * Class containing tools and methods to manage version numbering of IMPACT model.
 */
public class ModelVersionning {
    /**
     * Update previous IMPACT objects to actual schema
     *
     * @param model IMPACT model
     */
    public static void validateModel(Impact model) {

        // Get model version
        final String version = model.getModelVersion();

        // The model in current version, no update to do
        if (version.equals("10.1"))
            return;

        // Update older model version
        if (Double.parseDouble(version) < 6.0) {
            // The piece must be a PieceParametrique, or the cast throws ClassCastException.
            PieceParametrique pp = (PieceParametrique) model.getPrepVerif().getPiece();
            Geometrie geometrie = pp.getGeometrie();
            WeldSTS weld = (WeldSTS) pp.getWeld();
            if (weld != null) {
                if (geometrie instanceof Parallelepipede) {
                    ((Parallelepipede) geometrie).setEpaisseur(weld.getThickness1());
                } else if (geometrie instanceof CylindreExterne) {
                    ((CylindreExterne) geometrie).setEpaisseur(weld.getThickness1());
                } else {
                    // A weld on any geometry other than a parallelepiped or external cylinder
                    // aborts the whole upgrade, leaving earlier steps unapplied.
                    throw new UnsupportedOperationException();
                }
            }
        }

        // Delete DXF information for older model version
        PieceParametrique piece = (PieceParametrique) model.getPrepVerif().getPiece();
        // A version such as "5.0" passes both this test and the one below 6.0, so it gets the
        // thickness copy and the DXF clearing.
        if (Double.parseDouble(version) < 5.1) {
            piece.getDxf().clear();
        }

        // Update transducer
        for (Transducer transducer1 : model.getPrepVerif().getTransducers().getTransducer()) {
            // An existing reference signal is kept; only a missing one is filled in.
            if (transducer1.getReglageHardTransducer().getReferenceSignal() == null)
                initRefSignalForTransducer(transducer1);

            if (transducer1.getSonde().getDecoupage() instanceof DecMultiLineaire && Double.parseDouble(version) < 10.0) {
                DecMultiLineaire decMultiLineaire = (DecMultiLineaire) transducer1.getSonde().getDecoupage();
                decMultiLineaire.setXinversion(decMultiLineaire.isEmissionInverted());
            }
        }
        Transducer transducer;
        // The null check also keeps a signal the loop above just set, if the same transducer
        // object appears in both lists.
        for (Rafale rafale : model.getCalibration().getRafales().getRafale()) {
            transducer = rafale.getTransducerEmission();
            if (transducer.getReglageHardTransducer().getReferenceSignal() == null)
                initRefSignalForTransducer(transducer);
        }
    }

    /**
     * Default signal: Hanning window with 256 samples, sampling at 25 times the probe's central
     * frequency (5 gives 125), bandwidth 80 at amplitude -6, gain 100, and zero phase, noise and
     * delay.
     */
    public static void initRefSignalForTransducer(Transducer transducer) {
        ReferenceSignal refSig = new ReferenceSignal();
        refSig.setSignalType(EnumSignalType.HANNING);
        refSig.setSampleCount(256);
        final double centralFrequency = transducer.getSonde().getFreqCentrale();
        refSig.setSamplingFrequency(centralFrequency * 25);
        refSig.setBandWidth(80);
        refSig.setBandWidthAmp(-6);
        refSig.setPhase(0);
        refSig.setGain(100);
        refSig.setNoise(0);
        refSig.setDelay(0);
        transducer.getReglageHardTransducer().setReferenceSignal(refSig);
    }

    /**
     * Update previous IMPACT objects to the actual schema version
     *
     * @param model   IMPACT object
     * @param version Version read from the XML
     */
    public static void validateModel(Transducer model, String version) {
        // The threshold 2.0 applies to the transducer's own version, not the 10.0 used for whole
        // models.
        if (model.getSonde().getDecoupage() instanceof DecMultiLineaire && Double.parseDouble(version) < 2.0) {
            DecMultiLineaire decMultiLineaire = (DecMultiLineaire) model.getSonde().getDecoupage();
            decMultiLineaire.setXinversion(decMultiLineaire.isEmissionInverted());
        }
    }
}
