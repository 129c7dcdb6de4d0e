/*
 * Base class for readback indicator algorithms. preCompute fills an AmpTof with an amplitude, a
 * time of flight, a sequence and a shot. It reads these from the source at the consign's increment
 * and scan positions. computeResult then combines a value with that AmpTof to build a
 * CaptureRelIndicatorResult. The source layout decides the indexing. When the source has several
 * sequences and several shots, the sequence is consign.skewIndex and the stored shot is a global
 * index, shot + skewIndex × nbTir. Otherwise both come from the Shot cursor, or from an amplitude
 * search. Subclasses returning true from isDepth keep the source's own time of max instead of the
 * gate-chained time from getTime.
 */
package fr.pelnenia.impact.measurements.indicators.relecture;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.measurements.indicators.ACaptureAlgo;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;

public abstract class ACaptureRelAlgo extends ACaptureAlgo<ICaptureRelIndicatorResult>  {

  /**
   * Mutable holder filled by preCompute or by a subclass. Its shot field may be a global index
   * across sequences; computeResult relies on that to recover the local shot.
   */
  public static class AmpTof {
    public double amp;
    public double tof;
    public int sequence;
    public int shot;
  }

  /**
   * A NaN value becomes null, so a missing measure is reported as no value. Shot and skew follow
   * the source layout. For example, nbTir=4, nbSequence=3, shot=9 and sequence=2 give shotValue 1
   * and skewValue 2. With a single shot and a single sequence, both stay null.
   */
  protected CaptureRelIndicatorResult computeResult(CaptureRelIndicatorConsign consign, Double resultValue, AmpTof ampTof) throws InterruptedException {
    int nbTir = consign.src.getNbTir();
    int nbSequence = consign.src.getNbSequence();
    Integer shotValue = null;
    Integer skewValue = null;
    Double resultValueFinal = resultValue;
    if (resultValue != null && Double.isNaN(resultValue)) {
      resultValueFinal =null;
    }

    // In this layout preCompute stored a global shot index, so the modulo brings it back to the
    // shot within its sequence.
    if (nbTir > 1 && nbSequence > 1) {
      shotValue = ampTof.shot % nbTir;
      skewValue = ampTof.sequence;
    } else if(nbTir > 1){
      shotValue = ampTof.shot;
      skewValue = 0;
    } else if(nbSequence > 1){
      shotValue = ampTof.sequence;
      skewValue = 0;
    }

    CaptureRelIndicatorResult captureRelIndicatorResult = new CaptureRelIndicatorResult(skewValue, resultValueFinal , shotValue);


    return captureRelIndicatorResult;

  }

  /**
   * Fills and returns the same AmpTof according to consign.algoType. PEAK reads the shot selected
   * by the Shot cursor, and MAX_PEAK searches for the largest absolute amplitude. Any other type
   * throws UnsupportedOperationException.
   */
  protected final AmpTof preCompute(AmpTof ampTof, CaptureRelIndicatorConsign consign) throws InterruptedException {
    switch (consign.algoType) {
      case PEAK:
      {
        if (consign.src.getNbSequence() > 1 && consign.src.getNbTir() > 1) {
          //select amp et tof max local il concerne uniquement une sequence
          int shootingCursor = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorDataIndex;
          // The cursor index may span sequences, so the modulo gives the shot within the current
          // sequence. For example, nbTir=4, cursor 6 and skewIndex 1 give tirIndex 2 and global
          // shot 6.
          int tirIndex = shootingCursor % consign.src.getNbTir();
          int globalShootingCursor = tirIndex + consign.skewIndex * consign.src.getNbTir();

          ampTof.amp = consign.src.getAbsMaxTir(consign.incrementCursorDataIndex, consign.scanningCursorDataIndex, consign.skewIndex, tirIndex);
          ampTof.tof = consign.src.getTpsMaxTir(consign.incrementCursorDataIndex, consign.scanningCursorDataIndex, consign.skewIndex, tirIndex);
          // getTime overwrites the source's time of max with the time chained through synchronized
          // gates, unless a subclass works in depth.
          if (!isDepth()) {
            ampTof.tof = getTime(consign, consign.gate, consign.skewIndex, tirIndex);
          }
          ampTof.sequence = consign.skewIndex;
          ampTof.shot = globalShootingCursor;
        } else {

          int shootingCursor = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorDataIndex;
          int sequenceIndex;//mono sequence
          int tirIndex;//multiShot

          // In carto mode the Shot cursor is ignored and shot 0 of sequence 0 is read.
          if(consign.isCarto){
            tirIndex = 0;//multiShot
            sequenceIndex = 0;//mono sequence
          }else{          
            // The cursor is a flat index over sequences × shots. For example, nbTir=4 and cursor 9
            // give shot 1 of sequence 2.
            tirIndex = shootingCursor % consign.src.getNbTir();//multiShot
            sequenceIndex = shootingCursor / consign.src.getNbTir();//mono sequence
          }


          ampTof.amp = consign.src.getAbsMaxTir(consign.incrementCursorDataIndex, consign.scanningCursorDataIndex, sequenceIndex, tirIndex);
          ampTof.tof = consign.src.getTpsMaxTir(consign.incrementCursorDataIndex, consign.scanningCursorDataIndex, sequenceIndex, tirIndex);
          if (!isDepth()) {
            ampTof.tof = getTime(consign, consign.gate, sequenceIndex, tirIndex);
          }
          ampTof.sequence = sequenceIndex;
          ampTof.shot = tirIndex;
        }

        break;
      }

      case MAX_PEAK:
      {
        // maxAmp starts at 0 and the comparison is strict. If no amplitude exceeds 0, shot 0 of
        // sequence 0 is kept, and on ties the first index found wins.
        double maxAmp = 0.;
        int maxSequence = 0;
        int maxShot = 0;
        int globalShoot = 0;
        int shootingRange = consign.src.getNbTir();
        int sequencingRange = consign.src.getNbSequence();
        // The search stays inside sequence consign.skewIndex, and the returned shot is global, as
        // in PEAK.
        if (consign.src.getNbSequence() > 1 && consign.src.getNbTir() > 1) {          
          //shot
          for(int i=0;i<shootingRange;i++){              
            ampTof.amp = Math.abs(consign.src.getAbsMaxTir(consign.incrementCursorDataIndex,consign.scanningCursorDataIndex, consign.skewIndex, i));
            if(ampTof.amp > maxAmp){
              maxAmp = ampTof.amp;
              maxShot = i;
              globalShoot = i  +  consign.skewIndex * consign.src.getNbTir();
            }
          }
          ampTof.amp = consign.src.getAbsMaxTir(consign.incrementCursorDataIndex,consign.scanningCursorDataIndex,consign.skewIndex, maxShot);
          ampTof.tof = consign.src.getTpsMaxTir(consign.incrementCursorDataIndex, consign.scanningCursorDataIndex, consign.skewIndex, maxShot);
          if (!isDepth()) {
            ampTof.tof = getTime(consign, consign.gate, consign.skewIndex, maxShot);
          }
          ampTof.sequence = consign.skewIndex;
          ampTof.shot = globalShoot;
        } else {
          //sequence
          for(int j=0;j<sequencingRange;j++){
            for(int i=0;i<shootingRange;i++){
              ampTof.amp = Math.abs(consign.src.getAbsMaxTir(consign.incrementCursorDataIndex,consign.scanningCursorDataIndex, j, i));
              if(ampTof.amp > maxAmp){
                maxAmp = ampTof.amp;
                maxSequence = j;
                maxShot = i;
              }            
            }
          }
          ampTof.amp = consign.src.getAbsMaxTir(consign.incrementCursorDataIndex,consign.scanningCursorDataIndex,maxSequence, maxShot);
          ampTof.tof = consign.src.getTpsMaxTir(consign.incrementCursorDataIndex, consign.scanningCursorDataIndex,maxSequence, maxShot);
          if (!isDepth()) {
            ampTof.tof = getTime(consign, consign.gate, maxSequence, maxShot);
          }
          ampTof.sequence = maxSequence;
          ampTof.shot = maxShot;            
        }
        break;
      }

      default:
        throw new UnsupportedOperationException();
    }
    return ampTof;
  }





  /**
   * Returns the time of max at seq and shot for gateId, plus the time of every gate it is
   * synchronized on, by recursion up the chain. A missing source gives 0. The synchro gate gives 0
   * when the rafale is linearized. For example, gate 2 synchronized on gate 1, itself synchronized
   * on the synchro gate, gives t2 + t1 + tSynchro; that last term is 0 if linearized.
   */
  protected double getTime(final CaptureRelIndicatorConsign consign, int gateId, int seq, int shot) throws InterruptedException {
    final Rafale rafale = consign.rafale;
    IIBSTSrc src = consign.srcRetreiver.getSource(consign.salvo, gateId);

    if (src != null) {
      if (gateId != ModelConstants.SYNCHRO_GATE_ID && GateTools.isSynchronized(rafale, gateId)) {
        int synchroId = GateTools.getSynchroId(rafale, gateId); // a gate can be synchronized on itself when implode first gate.
        double synchroTime = src.getTpsMaxTir(consign.incrementCursorDataIndex,consign.scanningCursorDataIndex,seq,shot);
        return synchroTime + getTime(consign, synchroId, seq, shot);
      }

      return (GateTools.isLinearized(rafale) && gateId == ModelConstants.SYNCHRO_GATE_ID) ? 0 : src.getTpsMaxTir(consign.incrementCursorDataIndex,consign.scanningCursorDataIndex,seq,shot);            
    }else {
      return 0;
    }
  }

  /**
   * Default false: preCompute replaces times with those from getTime. A subclass returns true to
   * keep the time read by getTpsMaxTir.
   */
  protected boolean isDepth() {
    return false;
  }

  /**
   * Returns null when the source has no ray path. Otherwise it copies the trajectory points and
   * maps them through the inverse of the control frame read at this position. The points are
   * handled as consecutive triples, length/3 of them with stride 3. Working on the clone keeps the
   * source's own ray path unchanged.
   */
  protected RayPath3D computeRayPath3DLocal(IIBSTSrc src, int incrementCursor, int scanningCursor, int sequenceIndex, int tirIndex) throws InterruptedException {
    if (!src.hasRayPath()) {
      return null;
    }
    RayPath3D raypath = src.getRayPath3D(incrementCursor,scanningCursor, sequenceIndex, tirIndex);
    Repere3D repere = Repere3D.fromArray(src.getRepereControle(incrementCursor, scanningCursor));
    double[] localTrajectories = raypath.trajectoires.clone();
    Transformation3D.repereInv(repere).applyOnPoints(localTrajectories, 0, localTrajectories.length / 3, 3);
    RayPath3D localRaypath = new RayPath3D(localTrajectories, raypath.tps);

    return localRaypath;
  }



}
