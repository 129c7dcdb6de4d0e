/*
 * Read-only view of a ray state for drawing rays: focal points, skip count, shot count, per-slot
 * 3D trajectories, max time and beam characteristics. ImpactRaySegmentsBuilder reads all of these
 * to build its segment lists.
 */
package fr.pelnenia.impact.util;

import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.uimodel.BeamCharacteristics;

import java.util.List;

/**
 * Provides methods on a ray state object.
 */
public interface IRaysStateInfo {

  List<Double> getFocalPoints();

  int getNbSkips();

  boolean isFocusFinite();

  boolean isSelected();

  /** Checks the raypath validity. */
  boolean checkRaypathValidity();

  int getShotCount();

  double[] getTrajet3D(int timeSlot, double[] out);

  double[] getTrajet3DDirect(int timeSlot, double[] out);

  boolean isSpecimenMirrorMode();

  double getMaxTime();

  BeamCharacteristics getBeamCharacteristics();

  ObservableListCore<BeamCharacteristics> getBeamCharacteristicsList();
}
