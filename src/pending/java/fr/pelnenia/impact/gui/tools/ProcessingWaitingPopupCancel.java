/*
 * Shows a waiting popup with a label, a 22-frame animation and only a cancel button, and exposes a
 * cancel flag that processing code can poll. Pressing cancel sets the flag, asks the frame to
 * leave processing mode for this popup, then runs any registered callback. startAnimation clears
 * the flag and stopAnimation sets it, so isCancel also reads true after a normal stop. Label
 * updates from any thread are routed onto the Swing event thread.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.utils.imaging.AnimationView;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.ILocalizedString;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class ProcessingWaitingPopupCancel extends EmptyImpactPopupCancelValid implements IFrameImpact.IProcessingMode {

	
	
    /*
     * Composants communs
     */
    private AnimationView animationView;

    // Label du texte de traitement
    private ImpactLabel lblProcessing;
    
    /**
     * Volatile because it is written on the event thread and read through isCancel, possibly from
     * a processing thread.
     */
    private volatile boolean cancel;

    /** Run after a user cancel, once registered; null until then. */
    private volatile Runnable cancellationCallback;

    /*
     * Constructeurs
     */
    public ProcessingWaitingPopupCancel() {
    	super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Process.LBL_PROCESSING));
    	getBtnValider().setVisible(false);
    	getBtnAnnuler().addActionListener(new ActionListener() {

    		public void actionPerformed(ActionEvent e) {
    			// The flag is set before leaving processing mode and before the callback, so
    			// anything they trigger already sees isCancel return true.
    			cancel = true;
    			getFrameImpact().exitProcessingAdvancedMode(ProcessingWaitingPopupCancel.this);
    			if (cancellationCallback != null) {
    				cancellationCallback.run();
    			}
    		}
    	});
    }

    @Override
    public void initIHM() {
        super.initIHM();
        initComponents();
    }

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

    private ImpactLabel getLblProcessing() {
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

    private AnimationView createAnimationView() {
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
    	// Clears any cancel left over from an earlier run, so isCancel reports false for the new
    	// one.
    	cancel = false;
        getAnimationView().startAnimation();
    }

    public void stopAnimation() {
    	cancel = true;
        getAnimationView().stopAnimation();
    }

    public boolean isAnimationRunning() {
        return getAnimationView().isAnimationRunning();
    }

    @Override
    protected boolean isSingleton() {
        return false;
    }

	@Override
	public void registerCancellationCallback(Runnable callback) {
		// Replaces any earlier callback; with null, a later cancel only sets the flag and exits
		// processing mode.
		this.cancellationCallback = callback;
	}

	@Override
	public boolean isCancel() {
		return cancel;
	}

	@Override
	public void setLblProcessing(final ILocalizedString text) {
		// On the event thread the label changes at once; from any other thread the change is
		// queued with invokeLater, so it happens later and the caller does not wait for it.
		if (SwingUtilities.isEventDispatchThread()) {
			getLblProcessing().setLocalizedString(text);
		}
		else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					ProcessingWaitingPopupCancel.this.getLblProcessing().setLocalizedString(text);
				}
			});
		}
	}
}
