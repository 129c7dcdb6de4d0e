package fr.m2m.capture.review.dataAccess;

import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.review.data.scan.IEncodedPositionData;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.buffer.TriggerDataPartBuffer;

import java.io.IOException;
import java.util.Set;

/**
 * EncodedScanDataAccessImpl permet de retrouver une donnée de position encodée (contenue dans une trame) à partir
 * d'un identifiant unique d'acquisition et se base sur un jeu d'extracteurs de position fournis à la construction.
 * Elle encapsule tous les accès à la mémoire pour retrouver la donnée, ce qui la rend transparente pour ses
 * interlocuteurs.
 * 
 */
public class EncodedScanDataAccessImpl implements IEncodedScanDataAccess {
  
  /** Extracteur de position de palpeur */
  private final IPositionExtractor scanningPositionExtractor;
  /** Extracteur de position d'incrémentation */
  private final IPositionExtractor incrementPositionExtractor;
  /** Extracteur d'inclinaison */
  private final IPositionExtractor skewPositionExtractor;
  /** Identifiants uniques d'acquisition */
  private final Set<Integer> triggerIds;
  /** Tampon mémoire */
  private final TriggerDataPartBuffer triggerDataBuffer;
  /** Donnée de position encodée courante */
  private final PositionData positionData = new PositionData();

  /**
   * Constructeur de la classe EncodedScanDataAccessImpl.
   * 
   * @param scanningPositionExtractor Extracteur de position de palpeur
   * @param incrementPositionExtractor Extracteur de position d'incrémentation
   * @param skewPositionExtractor Extracteur d'inclinaison
   * @param frameAccess Accès bufferisable aux données en mémoire
   * @param triggerIds Identifiants uniques des acquisitions encodées
   */
  public EncodedScanDataAccessImpl(IPositionExtractor scanningPositionExtractor, IPositionExtractor incrementPositionExtractor, IPositionExtractor skewPositionExtractor, IFrameAccess frameAccess, Set<Integer> triggerIds) {
    this.scanningPositionExtractor = scanningPositionExtractor;
    this.incrementPositionExtractor = incrementPositionExtractor;
    this.skewPositionExtractor = skewPositionExtractor;
    this.triggerIds = triggerIds;
    // One buffer holds one frame at a time; reading a different trigger replaces the previous
    // frame.
    triggerDataBuffer = new TriggerDataPartBuffer(frameAccess);
  }

  /**
   * Retourne les identifiants uniques des acquisitions encodées stockées en mémoire.
   * 
   * @return Identifiants uniques des acquisitions encodées disponibles
   */
  @Override
  public Set<Integer> getTriggerIds() {
    return triggerIds;
  }

  /**
   * Retourne les données de position à partir de l'identifiant unique d'acquisition encodée spécifié.
   * 
   * @param triggerId Identifiant unique d'acquisition encodée
   * @return Données de position
   * @throws IOException Exception selon le contexte
   */
  @Override
  public IEncodedPositionData getEncodedPosition(int triggerId) throws IOException {
    // The buffer is reread only when the trigger changes, so consecutive calls for the same id
    // cost no memory access.
    if (triggerDataBuffer.getCurrentFrameId() != triggerId)
      triggerDataBuffer.read(triggerId);
    // The same PositionData instance is returned on every call; a previously returned object
    // changes when another trigger is requested, so callers must copy values they want to keep.
    return positionData.reinit(triggerDataBuffer.getCurrentFrameData());
  }

  /**
   * PositionData est une classe interne qui décrit une donnée de position encodée.
   * 
   */
  private class PositionData implements IEncodedPositionData {

    /** Interface de lecture des données contenues dans une trame de scanner */
    private IFrameExtractor.ITrigger trigger;
    /** Liste de valeurs encodeurs */
    private final IntList coders = new IntList() {
      
      @Override
      public int size() {
        return trigger.getCoderCount();
      }

      @Override
      public int get(int index) {
        return trigger.getCoderValue(index);
      }
      
    };

    /**
     * Ré-initialise la donnée-position encodée.
     * 
     * @param trigger Interface de lecture des données contenues dans une trame de scanner
     * @return La donnée-position encodée initialisée
     */
    public PositionData reinit(IFrameExtractor.ITrigger trigger) {
      this.trigger = trigger;
      return this;
    }

    /**
     * Retourne la position sur l'axe principal.
     * 
     * @return Position sur l'axe principal
     */
    @Override
    public double getMainAxisCoord() {
      // The three axes share the same time and encoder values and differ only by their extractor.
      return scanningPositionExtractor.getPosition(trigger.getTime(), coders);
    }

    /**
     * Retourne la position sur l'axe secondaire.
     * 
     * @return Position sur l'axe secondaire
     */
    @Override
    public double getSecondAxisCoord() {
      return incrementPositionExtractor.getPosition(trigger.getTime(), coders);
    }

    /**
     * Retourne la valeur d'inclinaison de la tête.
     * 
     * @return Valeur d'inclinaison
     */
    @Override
    public double getSkew() {
      return skewPositionExtractor.getPosition(trigger.getTime(), coders);
    }

  }

}
