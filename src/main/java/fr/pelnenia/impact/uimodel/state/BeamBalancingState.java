/*
 * Step state that adds to EtapeState's status the depart and profondeur values, a gain, a prf
 * value, the per-shot BeamState list, a gate, a mode and a balanced flag. The constructor passes
 * etat to the parent and stores the other arguments as given.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumBeamBalancingMode;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;

import java.util.List;

import lombok.Getter;

@Getter
public class BeamBalancingState extends EtapeState
{
    public final double depart;

    public final double profondeur;

    public final GainState gain;

    public final double prf;

    public final List<BeamState> beams;

    public final PorteState gate;

    public final EnumBeamBalancingMode mode;

    public final boolean balanced;

    /**
     * The beams list reference is stored directly, so later changes made through that same list
     * are visible in this state.
     */
    public BeamBalancingState(final EnumEtatEtape etat, final double depart, final double profondeur,
            final GainState gain, final double prf, final List<BeamState> beams, final PorteState gate,
            final EnumBeamBalancingMode mode, final boolean balanced)
    {
        // The parent receives only the step status. Every other field belongs to this class and is
        // assigned after the parent call.
        super(etat);
        this.depart = depart;
        this.profondeur = profondeur;
        this.gain = gain;
        this.prf = prf;
        this.beams = beams;
        this.gate = gate;
        this.mode = mode;
        this.balanced = balanced;
    }

    /**
     * Get-prefixed accessor for the balanced flag, matching the explicit boolean accessors on the
     * other state classes.
     */
    public final boolean getBalanced()
    {
        return balanced;
    }
}
