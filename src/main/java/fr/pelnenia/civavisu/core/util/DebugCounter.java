package fr.pelnenia.civavisu.core.util;

/**
 * Classe assurant un comptage d'un nombre de départ et fin et d'un temps. Les appels imbriqués de start/stop
 * ne comptent que pour un.
 */
public class DebugCounter {
  private long time;
  private long total;
  private int nbStart;
  private int startStack;
  
  /**
   * Initialise à 0 toutes les valeurs
   */
  public DebugCounter() {
    time = 0;
    total = 0;
    nbStart = 0;
    startStack = 0;
  }
    
  /**
   * Incrémente le nombre de départ et recommence la comptabilité du temps courant.
   * Si start() est appelé plus d'une fois sans stop() intermédiaire,
   * l'appel n'est pas pris en compte.
   */
  public void start() {
    // Only the outermost start counts and sets the clock; nested calls only increase the depth.
    if (startStack++ == 0) {
      nbStart++;
      time = System.currentTimeMillis();
    }
  }

  /**
   * Arrête la comptabilité du temps courant lorsque le stop() referme
   * le premier start() des appels imbriqués.
   */
  public void stop() {
    // Calling stop without a start makes the depth negative, and later checks will then see it as
    // unbalanced.
    if (--startStack == 0)
      total += System.currentTimeMillis() - time;
  }
  
  /**
   * Cumul des temps en millisecondes. Si start() a été appelé sans appel de stop(),
   * lance une exception.
   * @return le cumul des temps
   */
  public long getTotal() {
    if (startStack != 0)
      throw new IllegalStateException();
    return total;
  }

  /**
   * Cumul moyen des temps en millisecondes. Si start() a été appelé sans appel de stop(),
   * lance une exception.
   * @return le cumul moyen des temps
   */
  public long getMean() {
    if (startStack != 0)
      throw new IllegalStateException();
    // If start was never called, nbStart is 0 and the division throws ArithmeticException.
    return total / nbStart;
  }
  
  /**
   * Retourne le nombre d'appel de start(). Si start() a été appelé sans appel de stop(),
   * lance une exception.
   * @return le nombre d'appel de start
   */
  public int getNbStart() {
    if (startStack != 0)
      throw new IllegalStateException();
    return nbStart;
  }

  /**
   * Réinitialise le compteur. Si start() a été appelé sans appel de stop(),
   * lance une exception.
   */
  public void reset() {
    if (startStack != 0)
      throw new IllegalStateException();
    // The depth is already known to be 0 here, so it is not reset.
    time = 0;
    total = 0;
    nbStart = 0;
  }

}
