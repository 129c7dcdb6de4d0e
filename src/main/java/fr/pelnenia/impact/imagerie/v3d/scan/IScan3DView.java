package fr.pelnenia.impact.imagerie.v3d.scan;

import fr.pelnenia.impact.imagerie.v3d.I3DView;
import fr.pelnenia.impact.v3d.states.V3DScanState;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;

/**
 * Vue pour une image de balayage 3D
 *
 */
public interface IScan3DView extends I3DView<V3DScanState, V3DStandardProperties> {
}
