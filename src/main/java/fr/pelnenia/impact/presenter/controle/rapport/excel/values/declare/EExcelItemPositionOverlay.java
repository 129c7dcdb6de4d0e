/*
 * Overlay modes for an item's position, with NONE meaning no overlay and three queries that tell
 * which axes a mode overlays.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare;

public enum EExcelItemPositionOverlay {
    NONE,
    OVERLAY_ONLY_HORIZONTAL,
    OVERLAY_ONLY_VERTICAL,
    CENTER,
    TOP_RIGHT;
    
    public boolean isItemPositionOverlay() {
        return this != NONE;
    }
    /**
     * CENTER and TOP_RIGHT count for both axes, so they answer true here and in the Y query; each
     * ONLY mode answers true on one axis alone.
     */
    public boolean isItemPositionOverlayOnX() {
        return this == OVERLAY_ONLY_HORIZONTAL || this == CENTER || this == TOP_RIGHT;
    }
    public boolean isItemPositionOverlayOnY() {
        return this == OVERLAY_ONLY_VERTICAL || this == CENTER || this == TOP_RIGHT;
    }
}
