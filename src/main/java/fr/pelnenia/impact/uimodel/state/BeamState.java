/*
 * Immutable per-shot record that BeamBalancingState collects in its beams list. Its measured and
 * interpolated flags get explicit get-prefixed accessors.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Contient les données des faisceaux (trajet du tir) d'un calage de PDV
 */
@AllArgsConstructor
@Getter
public class BeamState implements IState
{
    public final int shotId;

    public final double amplitude;

    public final double tof;

    public final double gain;

    public final boolean measured;

    public final boolean interpolated;

    /**
     * This is separate from the double gain field above. It holds a whole GainState reference,
     * which may differ from that number.
     */
    public final GainState gainRef;

    public final boolean getMeasured()
    {
        return measured;
    }

    public final boolean getInterpolated()
    {
        return interpolated;
    }
}
