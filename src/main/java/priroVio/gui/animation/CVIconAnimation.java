package priroVio.gui.animation;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * Component showing a sequence of icons in turn, one every animation resolution (ms); the frames
 * cycled are those from the first to the last used index. Stopped, it shows its stopped frame.
 * It is also an icon, so a label can show it: the label it is painted on is repainted at each frame.
 */
public class CVIconAnimation extends JComponent implements Icon {

    private final Icon[] frames;
    private final Timer timer;
    private int firstFrame;
    private int lastFrame;
    private int stoppedFrame;
    private int currentFrame;
    private Component host;

    public CVIconAnimation(final Icon[] frames) {
        this.frames = frames;
        // All frames cycle by default. With an empty array lastFrame is -1 and nothing ever
        // paints.
        this.lastFrame = frames.length - 1;
        // Default delay of 100 ms until setAnimationResolution changes it.
        this.timer = new Timer(100, e -> nextFrame());
    }

    private void nextFrame() {
        // Wraps to the first frame after the last, and also jumps to it when a new range puts the
        // current index below it. E.g. first 2, last 4: 2, 3, 4, 2.
        currentFrame = currentFrame >= lastFrame || currentFrame < firstFrame ? firstFrame : currentFrame + 1;
        refresh();
    }

    private void refresh() {
        repaint();
        if (host != null) {
            host.repaint();
        }
    }

    /**
     * Time between two frames, in milliseconds.
     */
    public void setAnimationResolution(final int milliseconds) {
        timer.setDelay(milliseconds);
    }

    /**
     * Cycles the frames from first to last (inclusive) only.
     */
    public void setUsedModuloImage(final int first, final int last) {
        firstFrame = first;
        lastFrame = last;
        currentFrame = first;
        refresh();
    }

    public void setAnimationStoppedImage(final int frame) {
        stoppedFrame = frame;
        if (!isAnimationRunning()) {
            refresh();
        }
    }

    public void startAnimation() {
        // Every start begins at the first used frame, not where the last run stopped.
        currentFrame = firstFrame;
        timer.start();
        refresh();
    }

    public void stopAnimation() {
        timer.stop();
        refresh();
    }

    public boolean isAnimationRunning() {
        return timer.isRunning();
    }

    @Override
    protected void paintComponent(final Graphics g) {
        super.paintComponent(g);
        paintIcon(this, g, (getWidth() - getIconWidth()) / 2, (getHeight() - getIconHeight()) / 2);
    }

    @Override
    public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
        // Remembers the last other component, e.g. a label, that painted this as its icon, so each
        // frame repaints it too.
        if (c != this) {
            host = c;
        }
        final int index = isAnimationRunning() ? currentFrame : stoppedFrame;
        // An index outside the array, such as a bad stopped frame, paints nothing instead of
        // throwing.
        if (index >= 0 && index < frames.length) {
            frames[index].paintIcon(c, g, x, y);
        }
    }

    /** The widest frame. */
    @Override
    public int getIconWidth() {
        int width = 0;
        for (final Icon frame : frames) {
            width = Math.max(width, frame.getIconWidth());
        }
        return width;
    }

    /** The tallest frame. */
    @Override
    public int getIconHeight() {
        int height = 0;
        for (final Icon frame : frames) {
            height = Math.max(height, frame.getIconHeight());
        }
        return height;
    }
}
