package fr.m2m.capture.review.dataAccess;

import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.buffer.PeakEchoDataPartBuffer;

import java.io.IOException;
import java.util.AbstractList;
import java.util.List;
import java.util.Set;

/**
 * StandardPeakEchoDataAccessImpl est une implémentation de IStandardPeakDataAccess.
 * 
 */
public class StandardPeakEchoDataAccessImpl implements IStandardPeakDataAccess {
  
  /** Nombre de tirs par identifiant unique */
  private final int shotCount;
  /** Heures de début d'acquisition de chaque tir */
  private final FloatList startTimes;
  @SuppressWarnings("unused")
  /** Heures de fin d'acquisition de chaque tir */
  private final FloatList endTimes;
  /** Période d'échantillonnage */
  private final float samplingPeriod;
  /** Identifiants uniques des acquisitions standards */
  private final Set<Integer> triggerIds;
  /** Interface de données matériels */
  private final HardwareInfoProperties hwInfoProperties;
  /** Identifie si le type de données pointe sur les données conventionnelles (true) ou sur les données PA-Sum (false) */
  private final boolean conventional;
  /** Tampon mémoire */
  private final PeakEchoDataPartBuffer peakEchoDataPartBuffer;
  /** Données d'échos courantes */
  private final PeakEchoData peakEchoData = new PeakEchoData();
  /** Données d'écho courantes */
  private final PeakData peakData = new PeakData();
  
  /**
   * Constructeur de la classe StandardPeakEchoDataAccessImpl.
   * 
   * @param salvoId Identifiant de la salve
   * @param gateId Identifiant de la porte
   * @param shotCount Nombre de tirs par identifiant unique
   * @param startTimes Heures de début d'acquisition de chaque tir
   * @param endTimes Heures de fin d'acquisition de chaque tir
   * @param samplingPeriod Période d'échantillonnage
   * @param frameAccess Accès bufferisable aux données en mémoire
   * @param triggerIds Identifiants uniques des acquisitions standards
   * @param hwInfoProperties Interface de données matériels
   * @param conventional Identifie si le type de données pointe sur les données conventionnelles (true) ou sur les données PA-Sum (false)
   */
  public StandardPeakEchoDataAccessImpl(int salvoId, int gateId, int shotCount, FloatList startTimes, FloatList endTimes, float samplingPeriod, IFrameAccess frameAccess, Set<Integer> triggerIds, HardwareInfoProperties hwInfoProperties, boolean conventional) {
    this.shotCount = shotCount;
    this.startTimes = startTimes;
    this.endTimes = endTimes;
    this.samplingPeriod = samplingPeriod;
    this.triggerIds = triggerIds;
    this.hwInfoProperties = hwInfoProperties;
    this.conventional = conventional;
    // A single buffer holds every echo of the salvo and gate for the current trigger, unlike the
    // per-shot buffers of the other implementations.
    peakEchoDataPartBuffer = new PeakEchoDataPartBuffer(frameAccess, salvoId, gateId);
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
   * Retourne les données d'écho à partir de l'identifiant unique d'acquisition spécifié.
   * 
   * @param triggerId Identifiant unique d'acquisition standard
   * @return Données d'écho
   * @throws IOException Exception selon le contexte
   */
  @Override
  public List<ISampleData> getPeaks(int triggerId) throws IOException {
    // The frame is reread only when the trigger changes; the returned list is the same instance
    // reset on the current frame.
    if (triggerId != peakEchoDataPartBuffer.getCurrentFrameId())
      peakEchoDataPartBuffer.read(triggerId);
    return peakEchoData.reinit(peakEchoDataPartBuffer.getCurrentFrameData());
  }
  
  /**
   * PeakEchoData est une classe interne qui décrit une liste de données d'écho.
   * 
   */
  private class PeakEchoData extends AbstractList<ISampleData> {

    /** Acquisition d'échos */
    private IFrameExtractor.IEchoData peakEchoData;

    /**
     * Ré-initialise l'acquisition d'échos.
     * 
     * @param peakEchoData Acquisition d'échos
     * @return L'acquisition d'échos ré-initialisée
     */
    private PeakEchoData reinit(IFrameExtractor.IEchoData peakEchoData) {
      this.peakEchoData = peakEchoData;
      return this;
    }

    /**
     * Retourne la taille de la liste de données d'écho.
     * 
     * @return Nombre d'échos
     */
    @Override
    public int size() {
      // The list length is the number of peaks in the current frame, not shotCount.
      return peakEchoData.getPeakCount();
    }

    /**
     * Retourne les données d'écho à l'index spécifié.
     * 
     * @param index Index
     * @return Donnée d'écho
     */
    @Override
    public ISampleData get(int index) {
      // Every element shares one PeakData instance, so only the most recently fetched element
      // stays valid.
      return peakData.reinit(peakEchoData, index);
    }

  }

  /**
   * PeakData est une classe interne qui décrit une donnée d'écho.
   * 
   */
  private class PeakData implements ISampleData {

    /** Acquisition d'échos */
    private IFrameExtractor.IEchoData peakEchoData;
    /** Index de l'écho */
    private int index;
    
    /**
     * Ré-initialise la donnée d'écho.
     * 
     * @param peakEchoData Acquisition d'échos
     * @param index Index de l'écho
     * @return L'instance de la donnée d'écho
     */
    private PeakData reinit(IFrameExtractor.IEchoData peakEchoData, int index) {
      this.peakEchoData = peakEchoData;
      this.index = index;
      return this;
    }
    
    /**
     * Retourne <code>true</code> si l'écho est valide, <code>false</code> si l'acquisition s'est produite bien trop tard dans la période
     * de tir ou synchro-loss.
     * 
     * @return Validité du tir
     */
    @Override
    public boolean isValid() {
      return peakEchoData.isValid(index);
    }

    /**
     * Retourne la valeur du point, soit la valeur lue en A sur Aref (valeur de calibration).
     * 
     * @return Valeur du point du signal en A/Aref
     * @see ICalibration#getRefSignalValue()
     */
    @Override
    public float getValue() {
      // Invalid echoes give 0; use isValid to tell them from real zero amplitudes.
      if (peakEchoData.isValid(index)) {
        if (conventional)
          return peakEchoData.getValue(index) / (float)hwInfoProperties.getConvAmplitudeRefValue();
        return peakEchoData.getValue(index) / (float)hwInfoProperties.getPASumAmplitudeRefValue();
      }
      return 0;
    }

    /**
     * Retourne l'heure d'acquisition du point en ns.
     * 
     * @return Heure d'acquisition du point en ns
     */
    @Override
    public float getTime() {
      // The echo index also selects the start time, so startTimes must hold at least as many
      // entries as there are peaks.
      if (peakEchoData.isValid(index))
        return startTimes.get(index) + samplingPeriod * peakEchoData.getSampleIndex(index);
      else {
        // Invalid echoes are coded in time: NaN for a synchro loss, positive infinity for a late
        // acquisition.
        if (peakEchoData.isSynchroLoss(index))
          return Float.NaN;
        return Float.POSITIVE_INFINITY;
      }
    }

  }

}
