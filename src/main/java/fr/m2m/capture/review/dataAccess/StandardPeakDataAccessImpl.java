package fr.m2m.capture.review.dataAccess;

import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.buffer.PeakDataPartBuffer;

import java.io.IOException;
import java.util.AbstractList;
import java.util.List;
import java.util.Set;

/**
 * StandardPeakDataAccessImpl est une implémentation de IStandardPeakDataAccess.
 * 
 */
public class StandardPeakDataAccessImpl implements IStandardPeakDataAccess {
  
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
  /** Tampons mémoire */
  private final PeakDataPartBuffer[] peakDataPartBuffers;
  /** Données d'échos courantes */
  private final PeakEchoData peakEchoData = new PeakEchoData();
  /** Données d'écho courantes */
  private final PeakData peakData = new PeakData();
  
  /**
   * Constructeur de la classe StandardPeakDataAccessImpl.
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
  public StandardPeakDataAccessImpl(int salvoId, int gateId, int shotCount, FloatList startTimes, FloatList endTimes, float samplingPeriod, IFrameAccess frameAccess, Set<Integer> triggerIds, HardwareInfoProperties hwInfoProperties, boolean conventional) {
    this.shotCount = shotCount;
    this.startTimes = startTimes;
    this.endTimes = endTimes;
    this.samplingPeriod = samplingPeriod;
    this.triggerIds = triggerIds;
    this.hwInfoProperties = hwInfoProperties;
    this.conventional = conventional;
    // One buffer per shot, each bound to its shot index in the salvo and gate.
    peakDataPartBuffers = new PeakDataPartBuffer[shotCount];
    for (int shotIndex = 0; shotIndex < shotCount; shotIndex++)
      peakDataPartBuffers[shotIndex] = new PeakDataPartBuffer(frameAccess, salvoId, gateId, shotIndex);
    
  }

  /**
   * Retourne la valeur minimum couverte par l'acquisition si conventionnelle, par l'oscilloscope si PA-Sum.
   * 
   * @return Valeur minimum de la plage en A/Aref
   */
  @Override
  public float getMinSignalValue() {
    // Range bounds are divided by the reference amplitude of the chosen channel so they match
    // values from getValue, which are expressed in A/Aref.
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
    // Stays 1 because every value is already divided by the reference amplitude.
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
    // All shots are brought to the same trigger before the list is returned, since get() reads
    // each shot buffer's current frame without checking its id.
    for (int shotIndex = 0; shotIndex < shotCount; shotIndex++) {
      if (triggerId != peakDataPartBuffers[shotIndex].getCurrentFrameId())
        peakDataPartBuffers[shotIndex].read(triggerId);
    }
    // The same list instance is returned every time and reflects whatever frames the buffers hold
    // when it is read.
    return peakEchoData;
  }

  /**
   * PeakEchoData est une classe interne qui décrit une liste de données d'écho.
   * 
   */
  private class PeakEchoData extends AbstractList<ISampleData> {

    /**
     * Retourne la taille de la liste de données d'écho.
     * 
     * @return Nombre d'échos
     */
    @Override
    public int size() {
      return shotCount;
    }

    /**
     * Retourne les données d'écho à l'index spécifié.
     * 
     * @param index Index
     * @return Donnée d'écho
     */
    @Override
    public ISampleData get(int index) {
      // Every call returns the same PeakData instance, so an element read earlier is overwritten
      // by the next get().
      return peakData.reinit(peakDataPartBuffers[index].getCurrentFrameData(), startTimes.get(index));
    }

  }

  /**
   * PeakData est une classe interne qui décrit une donnée d'écho.
   * 
   */
  private class PeakData implements ISampleData {

    /** Donnée d'écho */
    private IFrameExtractor.IPeakData peakData;
    /** Heure de départ de l'acquisition */
    private float startTime;
    
    /**
     * Ré-initialise la donnée d'écho.
     * 
     * @param peakData Donnée d'écho
     * @param startTime Heure de départ du tir
     * @return L'instance de la donnée d'écho
     */
    private PeakData reinit(IFrameExtractor.IPeakData peakData, float startTime) {
      this.peakData = peakData;
      this.startTime = startTime;
      return this;
    }
    
    /**
     * Retourne <code>true</code> si l'écho est valide, false si l'acquisition s'est produite bien trop tard dans la période
     * de tir ou synchro-loss.
     * 
     * @return Validité du tir
     */
    @Override
    public boolean isValid() {
      return peakData.isValid();
    }

    /**
     * Retourne la valeur du point, soit la valeur lue en A sur Aref (valeur de calibration).
     * 
     * @return Valeur du point du signal en A/Aref
     * @see ICalibration#getRefSignalValue()
     */
    @Override
    public float getValue() {
      // Invalid peaks give 0, so the value alone does not tell a missing echo from a zero
      // amplitude; check isValid.
      if (peakData.isValid()) {
        if (conventional)
          return peakData.getValue() / (float)hwInfoProperties.getConvAmplitudeRefValue();
        return peakData.getValue() / (float)hwInfoProperties.getPASumAmplitudeRefValue();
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
      // Time is the shot start plus sample index times the sampling period; start 100 ns, period
      // 10 ns and index 5 give 150 ns.
      if (peakData.isValid())
        return startTime + samplingPeriod * peakData.getSampleIndex();
      else {
        // Invalid peaks are told apart by time: NaN for a synchro loss, positive infinity for an
        // acquisition too late in the shot period.
        if (peakData.isSynchroLoss())
          return Float.NaN;
        return Float.POSITIVE_INFINITY;
      }
    }

  }

}
