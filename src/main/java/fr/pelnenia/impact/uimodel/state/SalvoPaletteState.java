/*
 * Pairs an int salvo id with two ColorMapState values, ampColorMap and tofdAmpColorMap, fixed at
 * construction.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class SalvoPaletteState implements IState {
    /**
     * Nothing here makes ids unique within a SalvoPaletteMapState list; duplicate ids are stored
     * as given.
     */
    public final int salvoId;
    public final ColorMapState ampColorMap;
    public final ColorMapState tofdAmpColorMap;

    public SalvoPaletteState(int salvoId,
            ColorMapState ampColorMap,
            ColorMapState tofdAmpColorMap) {
        this.salvoId = salvoId;
        this.ampColorMap = ampColorMap;
        this.tofdAmpColorMap = tofdAmpColorMap;
    }

    public final int getSalvoId() {
        return this.salvoId;
    }

    public final ColorMapState getAmpColorMap() {
        return this.ampColorMap;
    }

    public final ColorMapState getTofdAmpColorMap() {
        return this.tofdAmpColorMap;
    }
}
