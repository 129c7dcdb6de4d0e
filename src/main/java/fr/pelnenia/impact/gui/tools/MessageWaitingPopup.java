/*
 * Shows a waiting popup with a multi-line processing message beside a frame animation, and reports
 * cancellation through the processing-mode interface. The cancel flag is set by the Cancel button
 * or by stopAnimation and cleared by startAnimation, so a caller should start the animation before
 * it polls isCancel. The message can be changed from any thread, because setLblProcessing passes
 * the update to the Swing event thread when needed.
 */
package fr.pelnenia.impact.gui.tools;

import priroVio.gui.animation.CVAnimation;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized._C;
import priroVio.gui.popups.ACVPopup;

import fr.pelnenia.impact.core.imaging.ImageProviderManager;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.resources.ResourceService;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

public class MessageWaitingPopup extends ACVPopup implements IFrameImpact.IProcessingMode{

	private CVAnimation animationView;
	private ACVLabel lblProcessing;

	/**
	 * Volatile because the callback can be registered from one thread and read on the event thread
	 * when Cancel is pressed.
	 */
	private volatile Runnable cancellationCallback;
	
	@Override
	public void registerCancellationCallback(Runnable callback) {
		this.cancellationCallback = callback;
	}

	/**
	 * Volatile so that a worker thread polling isCancel sees a value written on the event thread
	 * by the Cancel button.
	 */
	private volatile boolean cancel;
	public MessageWaitingPopup() {
		this(false);
	}


	public MessageWaitingPopup(boolean enableCancel) {
		super(createLS(LocalizedResources.General.PopUp.Process.LBL_PROCESSING), 250);
		getBtnOk().setVisible(false);
		getBtnCancel().setEnabled(enableCancel);
		// Sets the flag first, then leaves processing mode for this popup, then runs the
		// registered callback if there is one; with no callback, a worker learns of the
		// cancellation only by polling isCancel.
		getBtnCancel().addActionListener((ActionEvent _e) ->{
			cancel=true;
			getFrameImpactNode().getValue().exitProcessingAdvancedMode(this);
			if(this.cancellationCallback!=null) {
				this.cancellationCallback.run();
			}
		});
		initComponents();
	}
	private void initComponents() {
		// Three columns: the 440-pixel label, a 10-pixel spacer whose weight of 1.0 takes all
		// extra width, and a 48-pixel cell for the animation.
		int[] columnWidths={440,10,48};
		double[] columnWeights={0.0,1.0,0.0};
		int[] rowHeights={70};
		double[] rowWeights={0.0};
		getCentralPanel().setLayout(columnWidths,rowHeights,columnWeights,rowWeights);
		getCentralPanel().setDefaultInsets(getCentralInsets());
		getCentralPanel().addComponent(getLblProcessing(), 0,0);
		getCentralPanel().addComponent(getAnimationView(), 2,0);
	}
	public ACVLabel getLblProcessing() {
		if(lblProcessing==null) {
			lblProcessing=createLabelMultiLine(createLS(LocalizedResources.General.PopUp.Process.LBL_PROCESSING_COMPUTE), 440);
			lblProcessing.setTextColor(ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumGrayColor.Gray100));
		}
		return lblProcessing;
	}



	private CVAnimation getAnimationView() {
		if(animationView==null) {
			List<Image> images=new ArrayList<Image>();
			// Loads ProcessingLoad1.png through ProcessingLoad22.png and scales each frame to half
			// its width on both sides; a 96-pixel-wide frame becomes 48 by 48, the width of the
			// animation column.
			for(int i=1;i<23;i++) {
				Image img= ResourceService.getImageFor("ProcessingLoad"+i+".png");
				int side=img.getWidth(ImageProviderManager.getImageObserverFor(img));
				img=ImageProviderManager.getScaledImage(img, side/2,side/2, Image.SCALE_SMOOTH);
				images.add(img);
			}
			animationView= new CVAnimation(images);
		}
		return animationView;
	}
	@Override
	public void startAnimation() {
		cancel=false;
		getAnimationView().startAnimation();
	}
	public void stopAnimation() {
		cancel=true;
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
	public boolean isCancel() {
		return cancel;
	}
	public void setMessage(String text) {
		setLblProcessing(new _C(text));
	}
	@Override
	public void setLblProcessing(ILocalizedString text) {
		if(SwingUtilities.isEventDispatchThread()) {
			getLblProcessing().setLocalizedString(text);
		}
		else {
			// Off the event thread the update is only queued, so the new text may appear after
			// this call returns.
			SwingUtilities.invokeLater(()->getLblProcessing().setLocalizedString(text));
		}
	}
}
