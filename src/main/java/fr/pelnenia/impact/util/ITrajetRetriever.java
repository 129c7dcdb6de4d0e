package fr.pelnenia.impact.util;

import java.util.Set;

/** Retrieves the trajectory information. */
public interface ITrajetRetriever {
  /** Returns all calculated modes. */
  Set<Integer> getModes();
  /** Returns the number of simulated shots. */
  int getShotCount();
  /** Extracts the trajectory of the given shot number in the given mode. */
  double[] getTrajet(int shotNum, int modeNum, double[] out);
  /** Extracts the trajectory of the given shot number in the given mode. */
  double[] getTrajet(int timeSlot, int modeNum);
  /**
   * Mirrors the time-slot index convention of getTrajet.
   */
  int getInputIndex();
}
