package fr.pelnenia.impact.core.effect;

/**
 * A painting request is used to be sent on a PropertyChangeEvent to ask for painting or updating a certain area of a
 * JComponent. It can serve for custom painting needs.
 *
 */
public class PaintingRequest {
    private final PaintingRequestType requestType;
    private final int posX;
    private final int posY;
    private final int repaintWidth;
    private final int repaintHeight;

    /**
     * The no-argument form is NO_REQUEST with a zero rectangle, which ComponentWithEffect ignores.
     */
    public PaintingRequest() {
        requestType = PaintingRequestType.NO_REQUEST;
        posX = 0;
        posY = 0;
        repaintHeight = 0;
        repaintWidth = 0;
    }

    public PaintingRequest(PaintingRequestType requestType) {
        this.requestType = requestType;
        posX = 0;
        posY = 0;
        repaintHeight = 0;
        repaintWidth = 0;
    }

    /**
     * Position and size are used only for REPAINT_RECT; the other types ignore them.
     */
    public PaintingRequest(PaintingRequestType requestType, int x, int y, int w, int h) {
        this.requestType = requestType;
        posX = x;
        posY = y;
        repaintHeight = h;
        repaintWidth = w;
    }

    public PaintingRequestType getRequestType() {
        return requestType;
    }

    public int getPosX() {
        return posX;
    }

    public int getPosY() {
        return posY;
    }

    public int getRepaintWidth() {
        return repaintWidth;
    }

    public int getRepaintHeight() {
        return repaintHeight;
    }
}
