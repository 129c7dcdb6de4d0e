/*
 * Base for acquisition indicator algorithms that produce a PeakIndicator. Subclasses get static
 * helpers that scan the shots of a salvo for the largest peak on one gate, across alarm gates, or
 * in the FTP and ATFM channels. Each helper resets and fills a Peak supplied by the caller:
 * skewIndex goes in, and amplitude, time of flight, shot, gate and ATFM depth come out.
 * getAmpValue converts a raw amplitude to the display unit, and getSynchroTime adds up peak times
 * along the chain of synchronising gates for the consign's shot.
 */
package fr.pelnenia.impact.measurements.indicators.acquisition;

import fr.pelnenia.impact.imagerie.algo.pic.PeakIndicator;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpDecibelUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpPercentUnit;
import fr.pelnenia.impact.measurements.indicators.ACaptureAlgo;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.model.data.frame.data.GateDataAccessor;
import fr.pelnenia.impact.model.data.frame.data.PeakGateData;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.m2m.hal.settings.data.interfaces.IGate;

public abstract class ACaptureAcqAlgo extends ACaptureAlgo<PeakIndicator>
{
    /** Represente un Peak **/
    public static class Peak {
        /**
         * The gate helpers store the absolute amplitude here, while the FTP and ATFM helpers keep
         * its sign.
         */
        public float amp;
        /**
         * Sample index of the peak, or -1 when no valid peak was found.
         */
        public int tof;
        /**
         * Value taken from rafaleShots, without the skew offset added.
         */
        public int shot;
        /**
         * Input to the gate helpers, which read shot rafaleShot + nbShotPerImage * skewIndex.
         */
        public int skewIndex;
        /**
         * Written only by computeAllGatesMaxPeak, and only when a peak is taken.
         */
        public int gateId;
        /**
         * Written only by computeAtfmMaxPeak.
         */
        public double atfmProfileDepth = 0;
    }

    /**
     * Retourne une valeur de amp en fct de l'unite demandee
     */
    protected static double getAmpValue(Peak peak, EnumUnit unit, double circA) {
        // Units other than DECIBEL and PERCENT return the raw amplitude unchanged.
        double affiche = peak.amp;
        if(unit == EnumUnit.DECIBEL) {
            AmpDecibelUnit u = new AmpDecibelUnit(circA);
            affiche = u.getDisplayed(affiche);
        }
        else if(unit == EnumUnit.PERCENT) {
            AmpPercentUnit u = new AmpPercentUnit(circA);
            affiche = u.getDisplayed(affiche);
        }

        return affiche;
    }

    /**
     * Recherche le pic max d'un element celui-ci peut etre un gate ou un Dac
     */
    protected static Peak computeGateMaxPeak(FrameReaderManager frameReaderManager, IImmutableModelImpact model, int salvo, int gate, int[] rafaleShots, int nbShotPerImage, EnumSignalForm signalForm, Peak ret) {
        // With no valid peak the result is amp 0 and tof -1, and shot keeps whatever value it had
        // before.
        ret.amp = 0;
        ret.tof = -1;
        GateDataAccessor gateDataAccessor = frameReaderManager.getDataAccessorProvider().getGateDataAccessor();
        double samplingPeriod = model.getSamplingPeriod();


        // Picks the gate whose data is read: the numerization id reads gate 0, a delta gate id
        // reads its second gate, and any other id is read as given.
        int gateId = -1;
        // l'identifiant 32 est lu sur la porte 0
        if(gate == ModelConstants.NUMERIZATION_GATE_ID)
            gateId = 0;
        else if(ImpactTools.isDeltaGateId(gate))
            gateId = ImpactTools.getDeltaSecondGateId(gate);
        else
            gateId = gate;

        IGate g = gateDataAccessor.getGate(salvo, gateId);
        PeakGateData peakGateData = gateDataAccessor.getPeakGateData(salvo, gateId);

        for(int rafaleShot : rafaleShots)
        {
            // For example, rafaleShot 3 with 16 shots per image and skewIndex 2 reads shot 35,
            // while the gate start below is still taken at shot 3.
            int shot = rafaleShot + nbShotPerImage * ret.skewIndex;
            if ( peakGateData != null && peakGateData.isPeakValid(shot) ) {
                float amp = peakGateData.getPeakAmplitude(shot);
                // The rounded gate start in samples plus the peak's index inside the gate; a start
                // of 10.0 with period 0.5 gives 20, and a peak index of 7 then gives 27.
                int tof = (int) Math.round(g.getStart(rafaleShot) / samplingPeriod) + peakGateData.getPeakSampleIndex(shot);

                // The strict comparison keeps the first shot on ties, and a zero amplitude never
                // replaces the reset value.
                if (Math.abs(amp) > Math.abs(ret.amp))
                {
                    ret.amp = Math.abs(amp);
                    ret.tof = tof;
                    ret.shot = rafaleShot;
                }
            }
        }

        return ret;
    }

    /**
     * Recherche le max parmi toutes les portes AvecAlarme, ce peak peut etre ou pas sur une porte AvecAlarme
     */
    protected static Peak computeAllGatesMaxPeak(FrameReaderManager frameReaderManager, IImmutableModelImpact model, int salvo, int[] rafaleShots, int nbShotPerImage, EnumSignalForm signalForm, Peak ret, Integer[] gatesAlarm) {
        ret.amp = 0;
        ret.tof = -1;
        double samplingPeriod = model.getSamplingPeriod();

        // A null array throws, and an empty array returns the reset peak.
        if ( gatesAlarm == null )
            throw new RuntimeException();

        GateDataAccessor gateDataAccessor = frameReaderManager.getDataAccessorProvider().getGateDataAccessor();
        // Gates are scanned in array order, so on equal amplitudes the earlier gate and shot are
        // kept.
        for(int i = 0; i < gatesAlarm.length; i++) {
            int gate = gatesAlarm[i];
            IGate g = gateDataAccessor.getGate(salvo, gate);
            PeakGateData peakGateData = gateDataAccessor.getPeakGateData(salvo, gate);
            for(int rafaleShot : rafaleShots){
                int shot = rafaleShot + nbShotPerImage * ret.skewIndex;
                if ( peakGateData == null || !peakGateData.isPeakValid(shot) )
                    continue;
                float amp = peakGateData.getPeakAmplitude(shot);
                int tof = (int) Math.round(g.getStart(rafaleShot) / samplingPeriod) + peakGateData.getPeakSampleIndex(shot);
                //Recherche de la valeur max en valeur absolue
                if (Math.abs(amp) > Math.abs(ret.amp))
                {
                    ret.amp = Math.abs(amp);
                    ret.tof = tof;
                    ret.shot = rafaleShot;
                    ret.gateId = gate;
                }
            }
        }
        return ret;
    }

    /**
     * Recherche le max parmi les données de la voie FTP
     */
    protected static Peak computeFtpMaxPeak(FrameReaderManager frameReaderManager, int salvo, int[] rafaleShots, Peak ret){
        ret.amp = 0;
        ret.tof = -1;

        // For FTP the time of flight is the row index stored per shot.
        float[] amps = frameReaderManager.getDataAccessorProvider().getFtpDataAccessor().getFtpData(salvo).getEchoDynHAmplitudes();
        int[] tofs = frameReaderManager.getDataAccessorProvider().getFtpDataAccessor().getFtpData(salvo).getEchoDynHRowIndices();


        for(int rafaleShot : rafaleShots){
            // Shots past the end of the amplitude array are skipped, and no peak is taken when the
            // two arrays differ in length.
            if ( rafaleShot < amps.length &&  tofs.length == amps.length && Math.abs(amps[rafaleShot]) > Math.abs(ret.amp) ) {
                ret.amp = amps[rafaleShot];
                ret.tof = tofs[rafaleShot];
                ret.shot = rafaleShot;
            }
        }
        return ret;
    }

    /**
     * Recherche le max parmi les données de la voie ATFM
     * Recherche la profondeur du max parmi les données de profil de la voie ATFM
     */
    protected static Peak computeAtfmMaxPeak(FrameReaderManager frameReaderManager, int salvo, int[] rafaleShots, Peak ret, CaptureAcqIndicatorConsign consign) {
        ret.amp = 0;
        ret.tof = -1;

        float[] amps = frameReaderManager.getDataAccessorProvider().getAtfmDataAccessor().getAtfmData(salvo).getEchoDynHAmplitudes();
        int[] tofs = frameReaderManager.getDataAccessorProvider().getAtfmDataAccessor().getAtfmData(salvo).getEchoDynHSampleIndices();

        for(int rafaleShot : rafaleShots){
            // With >= the later shot wins ties, and a zero amplitude still sets tof and shot.
            if ( Math.abs(amps[rafaleShot]) >= Math.abs(ret.amp) ) {
                ret.amp = amps[rafaleShot];
                ret.tof = tofs[rafaleShot];
                ret.shot = rafaleShot;
            }
        }

        final double WATER_HEIGHT=consign.waterHeight;
        final double WATER_SPEED=consign.waterSpeed;
        // Maps the peak's specimen column to a profile column by ratio, truncated by integer
        // division; shot 50 with 200 profile columns and 400 specimen columns reads profile column
        // 25.
        final int shotForProfile=ret.shot*consign.columnProfileCount/consign.columnSpecimenCount;
        final double depth_profile;
        final double profile;

        profile=frameReaderManager.getDataAccessorProvider().getAtfmDataAccessor().getAtfmData(salvo).getProfilDepth()[shotForProfile];
        // A NaN profile value gives a depth of 0.
        if (Float.isNaN((float)profile)) {
            depth_profile=0D; // cas ou le profil n'est pas trouve
        } else {
            // For example, profile 30, water height 10 and water speed 1000 give (30 - 10) * 500 /
            // 1000 = 10.
            depth_profile =(profile-WATER_HEIGHT)*500D/WATER_SPEED ;
        }

        ret.atfmProfileDepth = depth_profile;

        return ret;
    }

    /**
     * Permet de calculer une équivalence cumulative du temps
     * @param consign
     * @param sampling
     * @param gate
     * @return
     */

    protected double getSynchroTime(CaptureAcqIndicatorConsign consign, double sampling, int gate) {
        // Salvo and shot come from the consign, not from any Peak.
        final int salvo = consign.salvo;
        int synGateId;


        GateDataAccessor gateDataAccessor = consign.frameReaderManager.getDataAccessorProvider().getGateDataAccessor();

        synGateId = GateTools.getSynchroId(consign.rafale, gate);
        int shot = consign.shot;

        // la porte 31 n'est pas synchronisee
        if ( gate == ModelConstants.SYNCHRO_GATE_ID || synGateId == gate || GateTools.isLinearized(consign.rafale)) {
            return 0;
        } else {

            final PeakGateData synGatePeniteGeometry = gateDataAccessor.getPeakGateData(salvo, synGateId);
            final IGate synGateGeometry = gateDataAccessor.getGate(salvo, synGateId);
            // An invalid synchro peak makes the whole sum NaN, because NaN is returned up through
            // every recursive call.
            if ( synGatePeniteGeometry.isPeakValid(shot) ) {
                int echo = synGatePeniteGeometry.getPeakSampleIndex(shot);
                // Synchro gate start at the shot plus sampling times the echo index; a start of 5
                // with sampling 0.1 and echo 40 gives 9, and the synchro gate's own synchro time
                // is added on top.
                double synchroTime = synGateGeometry.getStart(shot) + sampling * echo;
                return synchroTime + getSynchroTime(consign, sampling, synGateId);
            } else {
                return Double.NaN;
            }
        }

    }



}
