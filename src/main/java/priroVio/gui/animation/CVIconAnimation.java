package priroVio.gui.animation;

import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * Component showing a sequence of icons in turn, one every animation resolution (ms); the frames
 * cycled are those from the first to the last used index. Stopped, it shows its stopped frame.
 */
public class CVIconAnimation extends JComponent {

    private final Icon[] frames;
    private final Timer timer;
    private int firstFrame;
    private int lastFrame;
    private int stoppedFrame;
    private int currentFrame;

    public CVIconAnimation(final Icon[] frames) {
        this.frames = frames;
        this.lastFrame = frames.length - 1;
        this.timer = new Timer(100, e -> nextFrame());
    }

    private void nextFrame() {
        currentFrame = currentFrame >= lastFrame || currentFrame < firstFrame ? firstFrame : currentFrame + 1;
        repaint();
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
        repaint();
    }

    public void setAnimationStoppedImage(final int frame) {
        stoppedFrame = frame;
        if (!isAnimationRunning()) {
            repaint();
        }
    }

    public void startAnimation() {
        currentFrame = firstFrame;
        timer.start();
        repaint();
    }

    public void stopAnimation() {
        timer.stop();
        repaint();
    }

    public boolean isAnimationRunning() {
        return timer.isRunning();
    }

    @Override
    protected void paintComponent(final Graphics g) {
        super.paintComponent(g);
        final int index = isAnimationRunning() ? currentFrame : stoppedFrame;
        if (index >= 0 && index < frames.length) {
            final Icon icon = frames[index];
            icon.paintIcon(this, g, (getWidth() - icon.getIconWidth()) / 2, (getHeight() - icon.getIconHeight()) / 2);
        }
    }
}
