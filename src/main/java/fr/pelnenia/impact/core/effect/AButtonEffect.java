package fr.pelnenia.impact.core.effect;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.TimingTarget;

/**
 * The AButtonEffect<br>
 * <br>
 */
public abstract class AButtonEffect implements IButtonEffect {

	/** The animation duration. */
	private final static int animationDuration = 400;
	/** The button animator to change color. */
	private Animator buttonClickedAnimator = null;
	/** The button size. */
	private Dimension buttonSize = null;
	/** The button effect support. */
	private IButtonEffectSupport buttonEffectSupport;
	/** The effect actions handler. */
	private AEffectActionsHandler effectActionsHandler = null;
	/** true if the selected state is enabled */
	private boolean enableSelectedState = false;
	/** true if the button is selected otherwise false */
	private boolean isButtonSelected = false;
	/** A flag to know if we are generating a parent image. If so the effect are */
	/** not all painted. */
	private boolean isPaintingParentImage = false;
	/** True if the animation of the effect have to be paint. */
	private boolean paintAnimation = false;
	/** The selected state image. */
	private BufferedImage selectedStateImage = null;
	/** The transparency. */
	private float transparency = 0f;

	/**
	 * Instantiates a new a button effect.
	 */
	protected AButtonEffect() {
		effectActionsHandler = new AEffectActionsHandler();
	}

	/**
	 * Donne l'aspect visuel du bouton au survol.
	 *
	 * @param g
	 *          The graphic.
	 */
	private void buttonHoverDrawing(final Graphics g) {
		if (isPaintAnimation() && !isEnableSelectedState()) {
			// Si le bouton est en cours de clic alors on trace l'effet associé
			Graphics2D g2d = (Graphics2D) g.create();
			// The alpha runs from 0 to 180 as transparency goes from 0 to 1, so the overlay never
			// fully hides the button. For example, a transparency of 0.5 gives an alpha of 90.
			g2d.setColor(new Color(0, 0, 0, (int) (180 * transparency)));
			g2d.fillRect(0, 0, buttonSize.width, buttonSize.height);
			g2d.dispose();
		}
	}

	/**
	 * Returns true if the button is being clicked.
	 * 
	 * @return true, if the button is being clicked and false if not
	 */
	protected boolean isPaintAnimation() {
		return paintAnimation;
	}

	/**
	 * Indique si le selected state est géré.
	 * 
	 * @return true, si le selected state est géré, sinon false
	 */
	protected boolean isEnableSelectedState() {
		return enableSelectedState;
	}

	/**
	 * Draw the selected state of the button is the corresponding feature is
	 * enabled (i.e. enableSelectedState==true) and the button is selected.
	 * 
	 * @param component
	 *          The parent component.
	 * @param g
	 *          The graphics.
	 * @return true if the selected state is drawn.
	 */
	private boolean drawSelectedState(final IButtonEffectSupport component, final Graphics g) {
		if (enableSelectedState && isButtonSelected) {
			// The inverted image is built once and reused. A later change of the component's
			// bounds does not rebuild it.
			if (selectedStateImage == null) {
				generateSelectedStateImage(component);
			}
			g.drawImage(selectedStateImage, 0, 0, null);
		}
		return enableSelectedState && isButtonSelected;
	}

	/**
	 * Generate a previous image of the button with it's parent but with opposite
	 * color, to draw on click state.
	 */
	private void generateSelectedStateImage(final IButtonEffectSupport component) {
		// While this flag is set, paintEffects returns at once. The component's own paint below
		// then captures only the plain button, without the selected overlay or the hover overlay.
		isPaintingParentImage = true;
		// With a zero width or height no image is built and selectedStateImage stays as it was.
		// The next selected paint tries again.
		if (component.getComponent().getBounds().width > 0 && component.getComponent().getBounds().height > 0) {
			BufferedImage tmp = new BufferedImage(component.getComponent().getBounds().width, component.getComponent().getBounds().height, BufferedImage.TYPE_INT_RGB);
			selectedStateImage = new BufferedImage(component.getComponent().getBounds().width, component.getComponent().getBounds().height, BufferedImage.TYPE_INT_RGB);
			Graphics2D g2d = tmp.createGraphics();
			component.getComponent().paint(g2d);
			g2d.dispose();
			for (int i = 0; i < selectedStateImage.getWidth(); i++) {
				for (int j = 0; j < selectedStateImage.getHeight(); j++) {
					int couleur = tmp.getRGB(i, j);
					// Only the red, green and blue bytes are read. The alpha byte is dropped
					// because both images are TYPE_INT_RGB.
					int redValue = (couleur & 0b00000000111111110000000000000000) >> 16;
					int greenValue = (couleur & 0b00000000000000001111111100000000) >> 8;
					int blueValue = (couleur & 0b00000000000000000000000011111111);
					selectedStateImage.setRGB(i, j, (getOppositeCompositeColor(redValue) << 16) + (getOppositeCompositeColor(greenValue) << 8) + getOppositeCompositeColor(blueValue));
				}
			}
			tmp = null;
		}
		isPaintingParentImage = false;
	}

	/**
	 * Gets the opposite color.
	 * 
	 * @param colorCompositeValue
	 *          The color to switch.
	 * @return The opposite color.
	 */
	private int getOppositeCompositeColor(final int colorCompositeValue) {
		// This inverts one 8-bit channel, so 200 becomes 55 and 0 becomes 255.
		return -colorCompositeValue + 255;
	}

	/**
	 * Inits the button size.
	 */
	protected void initButtonSize() {
		// The size is taken at each launch, so the hover overlay fills the component as it was
		// sized when clicked.
		buttonSize = new Dimension(getButtonEffectSupport().getComponent().getWidth(), getButtonEffectSupport().getComponent().getHeight());
	}

	/**
	 * Gets the button size.
	 *
	 * @return The button size.
	 */
	protected Dimension getButtonSize() {
		return buttonSize;
	}

	/**
	 * Gets the AEffectActionsHandler associated to this effect.
	 *
	 * @return the effect actions handler
	 * @see fr.pelnenia.impact.core.effect.AEffectActionsHandler
	 */
	public AEffectActionsHandler getEffectActionsHandler() {
		return effectActionsHandler;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.pelnenia.impact.core.effect.IButtonEffect#isEffectRunning()
	 */
	@Override
	public boolean isEffectRunning() {
		// Without an installed support and component, this reports false even if the animator is
		// still running.
		if (!isButtonEffectSupportInstalled()) {
			return false;
		} else {
			return buttonClickedAnimator != null && buttonClickedAnimator.isRunning();
		}
	}

	/**
	 * Sets the button effect support.
	 *
	 * @param buttonEffectSupport
	 *          The new button effect support.
	 */
	protected void setButtonEffectSupport(final IButtonEffectSupport buttonEffectSupport) {
		this.buttonEffectSupport = buttonEffectSupport;
	}

	/**
	 * Gets the button effect support currently installed.
	 *
	 * @return the button effect support
	 */
	protected IButtonEffectSupport getButtonEffectSupport() {
		return buttonEffectSupport;
	}

	@Override
	public void launchEffect(final IButtonEffectSupport buttonEffectSupport, final Runnable... actions) {
		// Actions are queued before the animation starts and run from the timing target's end().
		effectActionsHandler.addAction(actions);
		setButtonEffectSupport(buttonEffectSupport);
		initButtonSize();
		if (buttonClickedAnimator == null) {
			// A repeat count of 1.0 plays one 400 ms cycle. The timing target keeps the support
			// passed on the first launch, and later launches reuse it.
			buttonClickedAnimator = new Animator(animationDuration, 1.0, Animator.RepeatBehavior.LOOP, new ButtonAnimationTimingTarget(buttonEffectSupport));
		}
		// A click during a running animation restarts it from fraction 0 rather than ignoring the
		// click.
		if (buttonClickedAnimator.isRunning()) {
			buttonClickedAnimator.stop();
		}
		buttonClickedAnimator.start();
		// Enable the painting of the animation
		paintAnimation = true;
		// The selection flips on every launch, so two clicks return to the unselected state.
		isButtonSelected = !isButtonSelected;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * fr.pelnenia.impact.core.effect.IButtonEffect#paintEffects(fr.pelnenia.impact.core.effect.IButtonEffectSupport,
	 * java.awt.Graphics)
	 */
	@Override
	public void paintEffects(final IButtonEffectSupport component, final Graphics g) {
		if (isPaintingParentImage)
			return;
		drawSelectedState(component, g);
		buttonHoverDrawing(g);
	}

	/**
	 * Active ou non la gestion de l'effet on clic.
	 * 
	 * @param enabled
	 *          the enabled to set
	 */
	protected void setEnableSelectedState(final boolean enabled) {
		enableSelectedState = enabled;
	}

	/**
	 * Checks if the button effect support is installed.
	 * 
	 * @return true if the button effect support is installed otherwise false
	 */
	protected boolean isButtonEffectSupportInstalled() {
		return getButtonEffectSupport() != null && getButtonEffectSupport().getComponent() != null;
	}

	/**
	 * The Class ButtonAnimationTimingTarget<br>
	 * <br>
	 * As {@link org.jdesktop.animation.timing} require to provide a TimingTarget to
	 * launch an Animator, it sets this local class that implement the TimingTarget
	 * methods. It's used to draw variable animation related to a
	 * select button action.<br>
	 * <br>
	 */
	private class ButtonAnimationTimingTarget implements TimingTarget {

		/** The button link to the timing target listening effect. */
		private final IButtonEffectSupport component;

		/**
		 * Instantiates a new button animation timing target.
		 *
		 * @param component
		 *          The button link to the listener.
		 */
		public ButtonAnimationTimingTarget(final IButtonEffectSupport component) {
			this.component = component;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.jdesktop.animation.timing.TimingTarget#begin()
		 */
		@Override
		public void begin() {
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.jdesktop.animation.timing.TimingTarget#end()
		 */
		@Override
		public void end() {
			// Queued actions run first. Then the overlay flag is cleared, and the final repaint
			// draws the button without the hover effect.
			effectActionsHandler.launchRunnableCommands();
			paintAnimation = false;
			component.paintAction();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.jdesktop.animation.timing.TimingTarget#repeat()
		 */
		@Override
		public void repeat() {
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.jdesktop.animation.timing.TimingTarget#timingEvent(float)
		 */
		@Override
		public void timingEvent(final float fraction) {
			// Sine in order to produce from 0 to PI => 0-1-0
			if (fraction < 0.5f) {
				// The first half rises along a sine curve. For example, a fraction of 0.25 gives
				// about 0.71, and the value nears 1 just before 0.5.
				transparency = (float) Math.sin(Math.PI * fraction);
			} else {
				// The second half is scaled by 0.8, so the value drops to 0.8 at 0.5 and fades to
				// 0. For example, a fraction of 0.75 gives about 0.57.
				transparency = (float) Math.sin(Math.PI * fraction) * 0.8f;
			}
			component.paintAction();
		}
	}

}
