/*
 * Supplies gate signals whose times are relative to the synchro gate, shifting each shot's samples
 * by the synchro peak position so that shots line up on that peak. The offset comes from the
 * synchro gate's peak data and is split into whole decimated samples plus a remainder. When
 * phaseShift is set, the remainder is resolved by blending neighbouring samples. Signals are
 * cached per shot alongside a peak index, and are rebuilt when the cached peak index is missing or
 * differs from the synchro data's current one.
 */
package fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq;

import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.trajet.base.ITrajetAccessor;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.APatchWorkAccessor;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.data.GateDataAccessor;
import fr.pelnenia.impact.model.data.frame.data.PeakGateData;
import fr.pelnenia.impact.model.data.frame.data.SignalGateData;
import fr.pelnenia.impact.util.ModelConstants;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.hal.settings.data.interfaces.IGate;

import java.awt.image.IndexColorModel;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class LinearizedGatePatchWorkAccessor extends APatchWorkAccessor {

   // CHAMPS

   /** Gate de synchro. */
   protected final IGate synchroGate;

   /** Donnees de pic du gate de synchro. */
   protected final PeakGateData synchroPeakGateData;

   /** Gate. */
   protected final IGate gate;

   /** Donnees d'acquisition du gate. */
   protected final SignalGateData gateData;

   protected final double digitDelay;
   protected final double samplingPeriod;

   /** Prend en compte le dephasage des signaux*/
   protected final boolean phaseShift;

   /** Map id du tir -> signal. */
   private final Map<Integer, ISignalData> signalMap = new HashMap<>();

   /** Map id du tir -> indice du pic de synchro pour le tir correpondant. */
   private final Map<Integer, Integer> synchroPeakSampleIndexMap = new HashMap<>();

   // CONSTRUCTEURS

   public LinearizedGatePatchWorkAccessor(ITrajetAccessor trajetAccessor, IImmutableModelImpact dataModel, GateDataAccessor gateDataAccessor,
         int salvoId, int gateId, float ampRef, IndexColorModel indexColorModel,
         float minColorThreshold, float maxColorThreshold, MagFilter magFilter, boolean phaseShift) {
      // initialisation de la super classe.
      super(trajetAccessor, ampRef, indexColorModel, minColorThreshold, maxColorThreshold, magFilter);

      // recuperation de la synchro du gate
      this.synchroGate = gateDataAccessor.getGate(salvoId, ModelConstants.SYNCHRO_GATE_ID);
      this.synchroPeakGateData = gateDataAccessor.getPeakGateData(salvoId, ModelConstants.SYNCHRO_GATE_ID);

      // recuperation du gate
      this.gate = gateDataAccessor.getGate(salvoId, gateId);

      // recuperation des donnees du gate au plus petit facteur de decimation
      final Optional<Integer> decimationOpt = gateDataAccessor.getDecimationFactors(salvoId, gateId).stream().min(Integer::compareTo);
      if (decimationOpt.isPresent()) {
         this.gateData = gateDataAccessor.getSignalGateData(salvoId, gateId, decimationOpt.get());
      } else {
         this.gateData = gateDataAccessor.getSignalGateData(salvoId, gateId, this.gate.getMinDecimationFactor());
      }

      this.digitDelay = dataModel.getDigitDelay();
      this.samplingPeriod = dataModel.getSamplingPeriod();

      this.phaseShift = phaseShift;

   }

   // IMPLEMENTATION IPatchWorkAccessor

   @Override
   public double getStartTime(int shotId) {
      // Gate start is given relative to the synchro gate's start for the same shot.
      return this.gate.getStart(shotId) - this.synchroGate.getStart(shotId);
   }

   @Override
   public double getEndTime(int shotId) {
      return this.gate.getEnd(shotId) - this.synchroGate.getEnd(shotId);
   }

   @Override
   public int getOffsetIndex(int shotId) {

      final int offsetIdx;

      // The offset is the synchro peak's sample index when the peak is valid. Negative indices and
      // invalid peaks give 0, so no shift is applied.
      if (this.synchroPeakGateData.isPeakValid(shotId)) {
         final int offsetIdx0 = this.synchroPeakGateData.getPeakSampleIndex(shotId);
         offsetIdx = (offsetIdx0 >= 0) ? offsetIdx0 : 0;
      } else {
         offsetIdx = 0;
      }

      return offsetIdx;
   }

   @Override
   public ISignalData getSignal(int shotId) {
      ISignalData signal = this.signalMap.get(shotId);
      Integer lastSynchroPeakSampleIndex = this.synchroPeakSampleIndexMap.get(shotId);
      // A cached signal is reused only when it exists and the peak index stored beside it equals
      // the synchro data's current peak index for this shot.
      if (signal == null || lastSynchroPeakSampleIndex == null || lastSynchroPeakSampleIndex != this.synchroPeakGateData.getPeakSampleIndex(shotId)) {

         final double gateStart = this.gate.getStart(shotId);
         final int gateDecimationFactor = this.gate.getMinDecimationFactor();

         final double synchroGateStart = this.synchroGate.getStart(shotId);

         final int offsetIdx = getOffsetIndex(shotId);

         // The signal starts at the gate start relative to the synchro start. Its step is the
         // sampling period multiplied by the decimation factor, and its length comes from
         // getSampleCount.
         signal = new ARegularSignalData((float) (gateStart - synchroGateStart), (float) (this.samplingPeriod * gateDecimationFactor), getSampleCount(shotId)) {

            @Override
            protected float getSampleValue(int sampleIndex) {
               // The undecimated peak offset is split into whole decimated samples and a
               // remainder. For example, offsetIdx=10 with factor 4 gives offset0=2 and doffset=2.
               int offset0 = offsetIdx / gateDecimationFactor;
               int doffset = offsetIdx % gateDecimationFactor;

               final float[] samples = LinearizedGatePatchWorkAccessor.this.gateData.getSamples(shotId);
               // Blending is used only when phaseShift is on and the offset falls between two
               // decimated samples; otherwise the sample is read with the whole-sample shift.
               if (doffset != 0 && LinearizedGatePatchWorkAccessor.this.phaseShift) {
                  int offset1 = offset0 + 1;
                  float sample0 = samples[offset0 + sampleIndex];
                  float sample1 = samples[offset1 + sampleIndex];

                  float a1 = ((float) doffset) / gateDecimationFactor;
                  float a0 = 1.0f - a1;

                  // The weights follow the remainder. In the example above, doffset=2 with factor
                  // 4 gives a1=0.5, an equal mix of the two neighbouring samples.
                  return a0 * sample0 + a1 * sample1;
               } else {
                  return samples[offset0 + sampleIndex];
               }

            }
         };
         this.synchroPeakSampleIndexMap.put(shotId, lastSynchroPeakSampleIndex);
         this.signalMap.put(shotId, signal);

      }

      return signal;
   }

   public int getSampleCount(int shotId) {
      final int gateDecimationFactor = this.gate.getMinDecimationFactor();
      // The count is the gate length minus the synchro gate length, in decimated sampling steps,
      // rounded down. For example, lengths 100 and 20 with period 1 and factor 4 give 20.
      final int value = (int) ((this.gate.getLength(shotId) - this.synchroGate.getLength(shotId)) / (this.samplingPeriod * gateDecimationFactor));
      final int maxValue = (int) (this.gate.getLength(shotId) / (this.samplingPeriod * gateDecimationFactor));
      // The result is kept between 1 and the number of steps that fit in the whole gate. With
      // lengths 100 and 20, period 1 and factor 4, the ceiling is 25, so 20 is kept.
      return MathUtil.clamp(value, 1, maxValue);
   }
}
