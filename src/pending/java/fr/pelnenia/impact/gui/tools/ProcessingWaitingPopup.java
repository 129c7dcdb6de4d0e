/*
 * Shows a non-singleton waiting popup: a bold processing label above a frame animation, both
 * created lazily the first time initComponents or an animation method asks for them. initIHM lays
 * out the content panel after the parent's own setup, so it must run before the popup is shown.
 * Callers start the animation with startAnimation and stop it with stopAnimation, including when
 * an error occurs.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.utils.imaging.AnimationView;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

import javax.swing.border.EmptyBorder;

public class ProcessingWaitingPopup extends ModelImpactPopup {

    /*
     * Composants communs
     */
    private AnimationView animationView;

    // Label du texte de traitement
    private ImpactLabel lblProcessing;

    /*
     * Constructeurs
     */
    public ProcessingWaitingPopup() {
        super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Process.LBL_PROCESSING));
    }

    @Override
    public void initIHM() {
        super.initIHM();
        initComponents();
    }

    /**
     * Fixes the width at 300 pixels and stacks the label (north) over the animation (center) with
     * a 10-pixel vertical gap, inside 15-pixel top and bottom and 12-pixel side padding.
     */
    private void initComponents() {
        // On fixe une largeur standard
        setFixedWidth(300);

        getContentPanel().setLayout(new BorderLayout(0, 10));
        getContentPanel().setBorder(new EmptyBorder(15, 12, 15, 12));

        // Le label
        getContentPanel().add(getLblProcessing(), BorderLayout.NORTH);

        // Notre animation
        getContentPanel().add(getAnimationView(), BorderLayout.CENTER);
    }

    protected ImpactLabel getLblProcessing() {
        if (lblProcessing == null) {
            lblProcessing = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Process.LBL_PROCESSING_COMPUTE));
        }
        return lblProcessing;
    }

    private AnimationView getAnimationView() {
        if (animationView == null) {
            animationView = createAnimationView();
        }
        return animationView;
    }

    /**
     * Loads frames ProcessingLoad1.png through ProcessingLoad22.png in that order, since the loop
     * stops before 23; subclasses may override this to supply other frames.
     */
    protected AnimationView createAnimationView() {
        final List<Image> images = new ArrayList<>();
        for (int i=1; i<23; i++) {
            images.add(ResourceService.getImageFor("ProcessingLoad" + i + ".png"));
        }
        return new AnimationView(images);
    }

    /*
     * La méthode qui lance l'animation
     * Utilisation :
     * - Appeler startAnimation();
     * - En cas d'erreur, arrêter avec stopAnimation();
     */
    @Override
    public void startAnimation() {
        // getAnimationView builds the view on demand, so this works even before initComponents has
        // added the view to the layout.
        getAnimationView().startAnimation();
    }

    public void stopAnimation() {
        getAnimationView().stopAnimation();
    }

    public boolean isAnimationRunning() {
        return getAnimationView().isAnimationRunning();
    }

    @Override
    protected boolean isSingleton() {
        return false;
    }

}
