package fr.pelnenia.impact.core.effect;

import java.awt.geom.Area;

import javax.swing.JComponent;

/**
 * Interface implémentée par les classes ayant pour vocation d'effectuer des transitions d'écran
 * ({@link ITransitionEffect}).
 *
 *
 */
public interface ITransitionEffectSupport {

    public Area getScreenshotClippingArea();

    public JComponent getComponentTransiting();

    /**
     * Runs the given transition with the actions; transitionEnded is called back when it finishes.
     */
    public void launchTransition(ITransitionEffect transitionEffect, Runnable... actions);

    public void transitionEnded();

    public Runnable getIntermediateCommand();
}
