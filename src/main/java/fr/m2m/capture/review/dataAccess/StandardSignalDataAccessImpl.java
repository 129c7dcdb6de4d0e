package fr.m2m.capture.review.dataAccess;

import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.access.dataAccess.data.ASignalData;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.buffer.SignalDataPartBuffer;

import java.io.IOException;
import java.util.Set;

/**
 * StandardSignalDataAccessImpl est une implémentation de IStandardSignalDataAccess.
 * 
 */
public class StandardSignalDataAccessImpl implements IStandardSignalDataAccess {
  
  /** Nombre de tirs par identifiant unique */
  private final int shotCount;
  /** Heures de début d'acquisition de chaque tir */
  private final FloatList startTimes;
  @SuppressWarnings("unused")
  /** Heures de fin d'acquisition de chaque tir */
  private final FloatList endTimes;
  /** Période d'échantillonnage */
  private final float samplingPeriod;
  /** Facteur de compression appliqué aux tirs */
  private final int compressionFactor;
  /** Identifiants uniques des acquisitions standards */
  private final Set<Integer> triggerIds;
  /** Interface de données matériels */
  private final HardwareInfoProperties hwInfoProperties;
  /** Identifie si le type de données pointe sur les données conventionnelles (true) ou sur les données PA-Sum (false) */
  private final boolean conventional;
  /** Tampons mémoire */
  private final SignalDataPartBuffer[] signalDataPartBuffers;
  /** Données signal courantes */
  private final SignalData signalData = new SignalData();
  
  /**
   * Constructeur de la classe StandardSignalDataAccessImpl.
   * 
   * @param salvoId Identifiant de la salve
   * @param gateId Identifiant de la porte
   * @param shotCount Nombre de tirs par identifiant unique
   * @param startTimes Heures de début d'acquisition de chaque tir
   * @param endTimes Heures de fin d'acquisition de chaque tir
   * @param samplingPeriod Période d'échantillonnage
   * @param compressionFactor Facteur de compression appliqué aux tirs
   * @param frameAccess Accès bufferisable aux données en mémoire
   * @param triggerIds Identifiants uniques des acquisitions standards
   * @param hwInfoProperties Interface de données matériels
   * @param conventional Identifie si le type de données pointe sur les données conventionnelles (true) ou sur les données PA-Sum (false)
   */
  public StandardSignalDataAccessImpl(int salvoId, int gateId, int shotCount, FloatList startTimes, FloatList endTimes, float samplingPeriod, int compressionFactor, IFrameAccess frameAccess, Set<Integer> triggerIds, HardwareInfoProperties hwInfoProperties, boolean conventional) {
    this.shotCount = shotCount;
    this.startTimes = startTimes;
    this.endTimes = endTimes;
    this.samplingPeriod = samplingPeriod;
    this.compressionFactor = compressionFactor;
    this.triggerIds = triggerIds;
    this.hwInfoProperties = hwInfoProperties;
    this.conventional = conventional;
    // One buffer per shot, each reading its shot of the salvo and gate at the given compression
    // factor.
    signalDataPartBuffers = new SignalDataPartBuffer[shotCount];
    for (int shotIndex = 0; shotIndex < shotCount; shotIndex++)
      signalDataPartBuffers[shotIndex] = new SignalDataPartBuffer(frameAccess, salvoId, gateId, compressionFactor, shotIndex);
  }

  /**
   * Retourne la période d'échantillonnage en ns.
   * 
   * @return Période d'échantillonnage en ns
   */
  @Override
  public float getSamplingPeriod() {
    return samplingPeriod;
  }

  /**
   * Retourne la valeur minimum couverte par l'acquisition si conventionnelle, par l'oscilloscope si PA-Sum.
   * 
   * @return Valeur minimum de la plage en A/Aref
   */
  @Override
  public float getMinSignalValue() {
    if (conventional)
      return (float)(hwInfoProperties.getConvAmplitudeMinValue() / hwInfoProperties.getConvAmplitudeRefValue());
    return (float)(hwInfoProperties.getPASumAmplitudeMinValue() / hwInfoProperties.getPASumAmplitudeRefValue());
  }

  /**
   * Retourne la valeur maximum couverte par l'acquisition si conventionnelle, par l'oscilloscope si PA-Sum.
   * 
   * @return Valeur maximum de la plage en A/Aref
   */
  @Override
  public float getMaxSignalValue() {
    if (conventional)
      return (float)(hwInfoProperties.getConvAmplitudeMaxValue() / hwInfoProperties.getConvAmplitudeRefValue());
    return (float)(hwInfoProperties.getPASumAmplitudeMaxValue() / hwInfoProperties.getPASumAmplitudeRefValue());
  }

  /**
   * Retourne la valeur de calibration, soit 1 puisque l'analyse se fait en A sur Aref.
   * 
   * @return Valeur de calibration en A/Aref
   */
  @Override
  public float getRefSignalValue() {
    return 1;
  }

  /**
   * Retourne les identifiants uniques des acquisitions standards stockées en mémoire.
   * 
   * @return Identifiants uniques des acquisitions standards disponibles
   */
  @Override
  public Set<Integer> getTriggerIds() {
    return triggerIds;
  }

  /**
   * Retourne le nombre de tirs à tracer pour un identifiant unique.
   * 
   * @return Nombre de tirs à tracer par identifiant unique
   */
  @Override
  public int getShotCount() {
    return shotCount;
  }

  /**
   * Retourne les données signal à partir de l'identifiant unique d'acquisition spécifié et du numéro de tir.
   * 
   * @param triggerId Identifiant unique d'acquisition standard
   * @param shotIndex Numéro de tir
   * @return Données signal
   * @throws IOException Exception selon le contexte
   */
  @Override
  public ISignalData getSignal(int triggerId, int shotIndex) throws IOException {
    // Only the requested shot's buffer is updated; other shots keep whatever trigger they last
    // read.
    if (triggerId != signalDataPartBuffers[shotIndex].getCurrentFrameId())
      signalDataPartBuffers[shotIndex].read(triggerId);
    // The same SignalData instance is returned for every call, so a previous result changes when
    // another signal is requested.
    return signalData.reinit(signalDataPartBuffers[shotIndex].getCurrentFrameData(), shotIndex);
  }

  /**
   * SignalData est une classe interne qui décrit une donnée signal.
   * 
   */
  private class SignalData extends ASignalData {
    
    /** Donnée signal */
    private IFrameExtractor.ICurveData signalData;
    /** Index du tir */
    private int shotIndex;

    /**
     * Ré-initialise la donnée signal.
     * 
     * @param signalData Donnée signal
     * @param shotIndex Index du tir
     * @return Donnée signal initialisée
     */
    public ISignalData reinit(IFrameExtractor.ICurveData signalData, int shotIndex) {
      this.signalData = signalData;
      this.shotIndex = shotIndex;
      return this;
    }

    /**
     * Retourne l'heure de début d'acquisition du signal en ns.
     * 
     * @return Heure de début d'acquisition
     */
    @Override
    public float getStartTime() {
      // Start and end times come from per-shot tables indexed by shotIndex, not from the frame.
      return startTimes.get(shotIndex);
    }

    /**
     * Retourne l'heure de fin d'acquisition du signal en ns.
     * 
     * @return Heure de fin d'acquisition
     */
    public float getEndTime() {
      return endTimes.get(shotIndex);
    }

    /**
     * Retourne le nombre total d'échantillons.
     * 
     * @return Nombre total d'échantillons
     */
    @Override
    protected int getSampleCount() {
      return signalData.getSampleCount();
    }

    /**
     * Retourne la valeur lue en A sur Aref (valeur de calibration) à partir de l'indice d'échantillon spécifié.
     * 
     * @param sampleIndex Index d'échantillon
     * @return Valeur lue en A/Aref
     * @see ICalibration#getRefSignalValue()
     */
    @Override
    protected float getSampleValue(int sampleIndex) {
      if (conventional)
        return signalData.getValue(sampleIndex) / (float)hwInfoProperties.getConvAmplitudeRefValue();
      return signalData.getValue(sampleIndex) / (float)hwInfoProperties.getPASumAmplitudeRefValue();
    }

    /**
     * Retourne le temps d'acquisition en ns à partir de l'indice d'échantillon spécifié.
     * 
     * @param sampleIndex Index d'échantillon
     * @return Temps d'acquisition en ns
     */
    @Override
    protected float getSampleTime(int sampleIndex) {
      // Compressed samples are compressionFactor raw periods apart; start 0, factor 4, period 10
      // ns and index 3 give 120 ns.
      return startTimes.get(shotIndex) + compressionFactor * samplingPeriod * sampleIndex;
    }

    /**
     * Retourne l'index d'échantillon suivant en fonction d'une heure temporelle donnée en ns.
     * 
     * @param time Heure temporelle en ns
     * @return Index d'échantillon suivant
     */
    @Override
    protected int getNextSampleIndex(float time) {
      // Rounds up to the first sample at or after time, then clamps into the signal; with step 40
      // ns, 50 ns after start gives index 2. A signal with no samples gives an upper bound of -1.
      return MathUtil.clamp((int)Math.ceil((time - getStartTime()) / (compressionFactor * samplingPeriod)), 0, signalData.getSampleCount() - 1);
    }

    /**
     * Retourne l'index d'échantillon précédent en fonction d'une heure temporelle donnée en ns.
     * 
     * @param time Heure temporelle en ns
     * @return Index d'échantillon précédent
     */
    @Override
    protected int getPreviousSampleIndex(float time) {
      // Rounds down to the last sample at or before time, then clamps; with step 40 ns, 50 ns
      // after start gives index 1, and times before start give 0.
      return MathUtil.clamp((int)Math.floor((time - getStartTime()) / (compressionFactor * samplingPeriod)), 0, signalData.getSampleCount() - 1);
    }

  }

}
