/*
 * Wraps a settings transducer and presents it as probes and a wedge. The constructor builds the
 * probe list once, from the probe configuration and the wedge geometry when there is one. Name,
 * frequency and reference are read from the settings on each call. A new wedge view is built on
 * each getWedge call, chosen by the kind of wedge geometry.
 */
package fr.m2m.capture.review.model.transducer;

import fr.m2m.capture.review.transducer.ETransducerReference;
import fr.m2m.capture.review.transducer.IAngledWedge;
import fr.m2m.capture.review.transducer.IFlatWedge;
import fr.m2m.capture.review.transducer.IProbe;
import fr.m2m.capture.review.transducer.ITransducer;
import fr.m2m.capture.review.transducer.IWedge;
import fr.m2m.capture.review.transducer.EWaveType;
import fr.pelnenia.impact.uimodel.ConfigSondeTRL;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A transducer of the settings of an acquisition (lengths in mm, speeds in m/s). A dual (TRL)
 * transducer has an emitting and a receiving probe, any other one a single probe.
 */
public class TransducerImpl implements ITransducer {

    /**
     * Settings object that every getter and the angled wedge view read from; it is never replaced.
     */
    private final Transducer transducer;
    /**
     * Built once in the constructor and read-only: one probe, or emitter then receiver for a TRL
     * configuration.
     */
    private final List<IProbe> probes;

    public TransducerImpl(Transducer transducer) {
        this.transducer = transducer;
        // With no wedge in the settings the geometry stays null, so the TRL probes below get a
        // null wedge part.
        final GeometrieSabot geometrieSabot = transducer.getSabot() != null ? transducer.getSabot().getGeometrieSabot() : null;
        // Only a TRL probe configuration splits the transducer into two probes; any other
        // configuration gives a single probe.
        if (transducer.getSonde().getConfigurationSonde() instanceof ConfigSondeTRL) {
            // Both probes share the same element cutting and TRL wedge part; only the two flags
            // differ: true, false here and false, true for the receiver.
            final IProbe emitter = new ProbeImpl(transducer, transducer.getSonde().getDecoupage(), geometrieSabot != null ? geometrieSabot.getTrl() : null, true, false);
            final IProbe receiver = new ProbeImpl(transducer, transducer.getSonde().getDecoupage(), geometrieSabot != null ? geometrieSabot.getTrl() : null, false, true);
            // Fixed order, emitter at index 0 and receiver at index 1; the list cannot be changed.
            this.probes = Collections.unmodifiableList(Arrays.asList(emitter, receiver));
        } else {
            // A single probe built with no TRL wedge part, even when the transducer has a wedge.
            this.probes = Collections.singletonList(new ProbeImpl(transducer, transducer.getSonde().getDecoupage(), null));
        }
    }

    /** The transducer of the settings this one reads. */
    public Transducer getModel() {
        return transducer;
    }

    @Override
    public String getName() {
        return transducer.getIdNom();
    }

    @Override
    public double getFrequency() {
        return transducer.getSonde().getFreqCentrale();
    }

    @Override
    public List<IProbe> getProbes() {
        return probes;
    }

    @Override
    public ETransducerReference getReference() {
        // AVANT maps to FRONT and ARRIERE maps to BACK; every other reference maps to
        // BEAM_EXIT_POINT.
        switch (transducer.getRepereTransducer().getRepereSabot()) {
        case AVANT:
            return ETransducerReference.FRONT;
        case ARRIERE:
            return ETransducerReference.BACK;
        default:
            return ETransducerReference.BEAM_EXIT_POINT;
        }
    }

    @Override
    public IWedge getWedge() {
        // No wedge in the settings gives null rather than an exception.
        if (transducer.getSabot() == null) {
            return null;
        }
        final GeometrieSabot geometrieSabot = transducer.getSabot().getGeometrieSabot();
        // Each call builds a new view over the same settings geometry, so two calls return
        // different objects that read the same data.
        if (geometrieSabot instanceof SabotIncline) {
            return new AngledWedge((SabotIncline) geometrieSabot);
        } else if (geometrieSabot instanceof SabotPlat) {
            return new FlatWedge((SabotPlat) geometrieSabot);
        }
        // Reached when a wedge exists but its geometry is neither inclined nor flat, including a
        // null geometry, since instanceof is false for null.
        throw new UnsupportedOperationException();
    }

    /**
     * Not static, because the beam exit offset reads the reference of the enclosing transducer.
     */
    private final class AngledWedge implements IAngledWedge {

        private final SabotIncline sabot;

        AngledWedge(SabotIncline sabot) {
            this.sabot = sabot;
        }

        @Override
        public double getLength() {
            return sabot.getLongueur();
        }

        @Override
        public double getBeamExitOffset() {
            // Depends on both the wedge and the transducer's reference, so it follows the current
            // settings of the enclosing object.
            return ImpactTools.getWedgeFrontLength(sabot, transducer.getRepereTransducer());
        }

        @Override
        public IAngledWedge asAngledWedge() {
            return this;
        }

        @Override
        public IFlatWedge asFlatWedge() {
            return null;
        }

        @Override
        public double getIncidentAngle() {
            return sabot.getAngle();
        }

        @Override
        public double getHeight() {
            // Computed from the inclined wedge by ImpactTools, while getOrthoHeight returns the
            // stored Hb value unchanged.
            return ImpactTools.getHauteurSabotIncline(sabot);
        }

        @Override
        public double getOrthoHeight() {
            return sabot.getHb();
        }

        @Override
        public double getWidth() {
            return sabot.getLargeur();
        }

        @Override
        public double getLWSpeed() {
            return sabot.getVitesse();
        }

        @Override
        public EWaveType getWaveType() {
            // Only transverse gives SW; every other wave type maps to LW, as in the sweep classes.
            return sabot.getTypeOnde() == EnumTypeOnde.ONDE_T ? EWaveType.SW : EWaveType.LW;
        }
    }

    /**
     * Static, since everything it returns comes from the flat wedge settings alone.
     */
    private static final class FlatWedge implements IFlatWedge {

        private final SabotPlat sabot;

        FlatWedge(SabotPlat sabot) {
            this.sabot = sabot;
        }

        @Override
        public double getLength() {
            return sabot.getLongueur();
        }

        /** The beam leaves a flat wedge from the middle of its length. */
        @Override
        public double getBeamExitOffset() {
            // Half the length: a 40 mm wedge gives an offset of 20 mm.
            return sabot.getLongueur() / 2;
        }

        @Override
        public IAngledWedge asAngledWedge() {
            return null;
        }

        @Override
        public IFlatWedge asFlatWedge() {
            return this;
        }

        @Override
        public double getHeight() {
            return sabot.getHauteur();
        }

        @Override
        public double getWidth() {
            return sabot.getLargeur();
        }

        @Override
        public double getLWSpeed() {
            return sabot.getVitesse();
        }
    }
}
