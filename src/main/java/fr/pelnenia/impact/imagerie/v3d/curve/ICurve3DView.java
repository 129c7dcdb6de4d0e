package fr.pelnenia.impact.imagerie.v3d.curve;

import fr.pelnenia.impact.imagerie.v3d.I3DView;
import fr.pelnenia.impact.v3d.properties.V3DLineProperty;
import fr.pelnenia.impact.v3d.states.V3DCurveState;

/**
 * Vue pour une courbe profil
 *
 */
public interface ICurve3DView extends I3DView<V3DCurveState, V3DLineProperty> {
}
