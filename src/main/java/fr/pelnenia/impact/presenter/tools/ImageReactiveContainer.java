/*
 * Displays an image like its parent and runs a Runnable when the component is clicked. A
 * PressEventController created on this component reports press events back to this object, which
 * listens to it. Only a click runs the action, and only if one is set. With drawOnlyIfActive set,
 * painting is skipped entirely while no action is present, so setAction both changes the click
 * behaviour and shows or hides the image.
 */
package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.core.effect.IEffectStandAlone;
import fr.pelnenia.impact.core.utils.gesture.IPressEventController;
import fr.pelnenia.impact.core.utils.gesture.IPressSupport;
import fr.pelnenia.impact.core.utils.gesture.IPressSupportListening;
import fr.pelnenia.impact.core.utils.gesture.PressEventController;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

public class ImageReactiveContainer extends ImageContainer implements IEffectStandAlone, IPressSupportListening {

    private Runnable action;
    private IPressEventController pressMouseAdapter;
    private boolean drawOnlyIfActive;

    public ImageReactiveContainer(Image img, Runnable action) {
        this(img, action, false);
    }

    public ImageReactiveContainer(Image img, Runnable action, boolean drawOnlyIfActive) {
        super(img);

        this.drawOnlyIfActive = drawOnlyIfActive;
        setAction(action);
        getPressMouseAdapter().addPressListener(this);
    }

    /**
     * Leaves the action null and drawOnlyIfActive false, so the image is always drawn and clicks
     * do nothing until setAction is called.
     */
    public ImageReactiveContainer(Image img) {
        super(img);
        getPressMouseAdapter().addPressListener(this);
    }

    @Override
    public void paint(Graphics g) {
        // Skipping super.paint hides the image and any children until an action is set.
        if (drawOnlyIfActive && action == null) {
            return;
        }
        super.paint(g);
    }

    public void setAction(Runnable action) {
        this.action = action;
        repaint();
    }

    /**
     * Created on first call, so every constructor and caller shares one controller attached to
     * this component.
     */
    public IPressEventController getPressMouseAdapter() {
        if (pressMouseAdapter == null) {
            pressMouseAdapter = new PressEventController(this);
        }
        return pressMouseAdapter;
    }

    @Override
    public void pressed(IPressSupport source, Point p) {
        //useless
    }

    @Override
    public void clicked(IPressSupport source, Point p) {
        if (action != null) {
            action.run();
        }
    }

    @Override
    public void unpressed(IPressSupport source, Point p) {
        //useless
    }
}
