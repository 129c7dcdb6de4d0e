/*
 * Supplies the patchwork algorithm with a gate's time window and signals for each shot, reading
 * raw gate samples at the smallest available decimation factor. Start and end times come straight
 * from the gate. Signals are built on first request for a shot and then kept in a map keyed by
 * shot id.
 */
package fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq;

import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.trajet.base.ITrajetAccessor;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.APatchWorkAccessor;
import fr.pelnenia.impact.model.data.frame.data.GateDataAccessor;
import fr.pelnenia.impact.model.data.frame.data.SignalGateData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.hal.settings.data.interfaces.IGate;

import java.awt.image.IndexColorModel;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class GatePatchWorkAccessor extends APatchWorkAccessor {

   // CHAMPS

   /** Gate. */
   private final IGate gate;

   /** Donnees d'acquisition du gate. */
   private final SignalGateData gateData;

   /** Map id du tir -> signal. */
   private final Map<Integer, ISignalData> signalMap = new HashMap<>();

   // CONSTRUCTEURS

   public GatePatchWorkAccessor(ITrajetAccessor trajetAccessor, GateDataAccessor gateDataAccessor, int salvoId, int gateId, double ampRef, IndexColorModel colorModel,
         float minColorThreshold, float maxColorThreshold, MagFilter magFilter) {
      super(trajetAccessor, ampRef, colorModel, minColorThreshold, maxColorThreshold, magFilter);

      // recuperation du gate
      this.gate = gateDataAccessor.getGate(salvoId, gateId);

      // recuperation des donnees du gate au plus petit facteur de decimation
      final Optional<Integer> decimationOpt = gateDataAccessor.getDecimationFactors(salvoId, gateId).stream().min(new Comparator<Integer>() {

         @Override
         public int compare(Integer o1, Integer o2) {
            return Integer.compare(o1, o2);
         }
      });
      // The smallest listed decimation factor is used. If none are listed, the gate's own minimum
      // decimation factor is used instead.
      if (decimationOpt.isPresent()) {
         this.gateData = gateDataAccessor.getSignalGateData(salvoId, gateId, decimationOpt.get());
      } else {
         this.gateData = gateDataAccessor.getSignalGateData(salvoId, gateId, this.gate.getMinDecimationFactor());
      }
   }

   // IMPLEMENTATION IPatchWorkAccessor

   @Override
   public double getStartTime(int shotId) {
      return this.gate.getStart(shotId);
   }

   @Override
   public double getEndTime(int shotId) {
      return this.gate.getEnd(shotId);
   }

   @Override
   public ISignalData getSignal(int shotId) {
      ISignalData signal = this.signalMap.get(shotId);
      // A signal is built only once per shot id; later calls return the cached instance.
      if (signal == null) {
         final float start = (float) this.gate.getStart(shotId);
         final int sampleCount = this.gateData.getSampleCount(shotId);
         // The gate length is split into sampleCount-1 equal steps, so the first and last samples
         // sit at the gate ends. For example, length 10 with 11 samples gives a step of 1.
         final float samplingStep = (float) (this.gate.getLength(shotId) / (sampleCount - 1));
         signal = new ARegularSignalData(start, samplingStep, sampleCount) {

            @Override
            protected float getSampleValue(int sampleIndex) {
               // Sample values are read from the gate data on each access rather than copied when
               // the signal is created.
               return GatePatchWorkAccessor.this.gateData.getSamples(shotId)[sampleIndex];
            }
         };
         this.signalMap.put(shotId, signal);
      }
      return signal;
   }
}
