/*
 * Wraps a list of per-salvo palettes. The constructor keeps the given list reference rather than a
 * copy, so later changes to that list show through the getter.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

import java.util.List;

public class SalvoPaletteMapState implements IState {
    public final List<SalvoPaletteState> salvoPalette;

    public SalvoPaletteMapState(List<SalvoPaletteState> salvoPalette) {
        this.salvoPalette = salvoPalette;
    }

    public final List<SalvoPaletteState> getSalvoPalette() {
        return this.salvoPalette;
    }

}
