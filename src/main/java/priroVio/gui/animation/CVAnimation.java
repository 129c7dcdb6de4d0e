/*
 * Plays a list of images in a loop as a Swing component: a Swing timer advances the current index
 * modulo the list size and repaints, and paintComponent draws that frame centred. Stopping only
 * halts the timer, so a restart resumes from the frame last shown.
 */
package priroVio.gui.animation;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * Component playing a sequence of images in a loop while started (a busy indicator).
 */
public class CVAnimation extends JComponent {

    private static final int FRAME_DELAY_MS = 50;

    private final List<Image> images;
    private final Timer timer;
    private int currentImage;

    public CVAnimation(final List<Image> images) {
        this.images = images;
        this.timer = new Timer(FRAME_DELAY_MS, e -> {
            currentImage = (currentImage + 1) % images.size();
            repaint();
        });
    }

    public void startAnimation() {
        // An empty list never starts the timer, so the modulo in the tick never divides by zero.
        if (!images.isEmpty()) {
            timer.start();
        }
    }

    public void stopAnimation() {
        timer.stop();
    }

    public boolean isAnimationRunning() {
        return timer.isRunning();
    }

    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet() || images.isEmpty()) {
            return super.getPreferredSize();
        }
        final Image img = images.get(0);
        // Image.getWidth and getHeight give -1 while the size is not yet known, so clamping keeps
        // the preferred size at 0 until then.
        return new Dimension(Math.max(0, img.getWidth(this)), Math.max(0, img.getHeight(this)));
    }

    @Override
    protected void paintComponent(final Graphics g) {
        super.paintComponent(g);
        if (!images.isEmpty()) {
            final Image img = images.get(currentImage);
            g.drawImage(img, (getWidth() - img.getWidth(this)) / 2, (getHeight() - img.getHeight(this)) / 2, this);
        }
    }
}
