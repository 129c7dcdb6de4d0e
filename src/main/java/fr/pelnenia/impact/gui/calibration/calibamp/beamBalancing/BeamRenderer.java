/*
 * Pairs a Beam with a balancing mode and an active flag so one list entry can show one beam. The
 * two-argument constructor starts active, and the shared INVALID instance wraps an empty Beam with
 * N_BEAMS mode and starts inactive.
 */
package fr.pelnenia.impact.gui.calibration.calibamp.beamBalancing;

import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.uimodel.Beam;
import fr.pelnenia.impact.uimodel.EnumBeamBalancingMode;

public class BeamRenderer implements IActivable {
    private static final Beam inactifBeam = new Beam();
    /**
     * Static and mutable, so calling setActive on it changes the state every holder of INVALID
     * sees.
     */
    public static BeamRenderer INVALID = new BeamRenderer(inactifBeam,EnumBeamBalancingMode.N_BEAMS, false);
    EnumBeamBalancingMode mode;
    Beam beam;
    boolean active;

    public BeamRenderer(Beam beam, EnumBeamBalancingMode mode,boolean active) {
        this.beam = beam;
        this.active = active;
        this.mode = mode;
    }

    public BeamRenderer(Beam beam, EnumBeamBalancingMode mode) {
        this.beam = beam;
        this.active = true;
        this.mode = mode;
    }

    @Override
    public boolean isActive() {
        return this.active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public Beam getBeam() { return this.beam; }

    public EnumBeamBalancingMode getMode(){
        return mode;
    }
}
