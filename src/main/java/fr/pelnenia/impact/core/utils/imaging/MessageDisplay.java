package fr.pelnenia.impact.core.utils.imaging;

import fr.pelnenia.impact.core.effect.ITransitionEffect;
import fr.pelnenia.impact.core.effect.ITransitionEffectSupport;
import fr.pelnenia.impact.core.effect.TransitionEffectFactory;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.TimingTarget;

/**
 * Message affichable sur l'ecran avec une animation sous forme de slide
 *
 */
public class MessageDisplay extends JComponent implements ITransitionEffectSupport{

	/**
	 * le texte du message
	 */
	private String 					text;
	/**
	 * L'image du texte
	 */
	private BufferedImage			textImage;
	/**
	 * L'image du fond de la barre baseline
	 */
	private BufferedImage			backgroundImage;
	/**
	 * Les parametres du texte (police, couleur)
	 */
	private final TextSettings		textSettings;

	/**
	 * Holds font and paint; the colour setter takes a Color while the getter returns a Paint.
	 */
	private class TextSettings {
		
		Font font;
		Paint color;
		
		public TextSettings(Font font, Paint color) {
			super();
			this.font = font;
			this.color = color;
		}

		public Font getFont() {
			return font;
		}
		public void setFont(Font font) {
			this.font = font;
		}
		public Paint getColor() {
			return color;
		}
		public void setColor(Color color) {
			this.color = color;
		}
		
	}
	
	/**
	 * Police par defaut
	 */
	private final Font defaultFont = new Font("Eurostile", Font.PLAIN, 15);
	/**
	 * Couleur par defaut
	 */
	private final Color defaultColor = Color.WHITE;
	/**
	 * abscisse de l'image du texte (qui bouge avec l'animation)
	 */
	private int	textImageX=0;
	/**
	 * animator de l'animation du texte
	 */
	private Animator slidingAnimator;

	private ITransitionEffect transitionEffect=null;
	
	/**
	 * constructeur
	 * @param text
	 * @param font
	 * @param color
	 */
	public MessageDisplay(String text, Font font, Color color) {
		
		// Null is stored as an empty string, so paintComponent can call isEmpty without a null
		// check.
		this.text = (text==null || text.isEmpty())?"":text;

		/*
		 * Les settings du texte par défaut
		 */
		this.textSettings = new TextSettings((font==null?defaultFont:font), (color==null?defaultColor:color));

	}

	/**
	 * Création de l'image du texte Cette méthode s'execute lors du premier
	 * paint() Cela permet d'avoir un graphics gérant la font et pour calculer
	 * sa width et height
	 * 
	 * @param g
	 */
	private void initTextImage(Graphics g ) {

		// Sized from the font metrics of the real painting graphics, which is why this waits for
		// the first paint.
		textImage = new BufferedImage(
				g.getFontMetrics(textSettings.getFont()).stringWidth(text),
				(g.getFontMetrics(textSettings.getFont()).getMaxAscent() + g.getFontMetrics(textSettings.getFont()).getMaxDescent()),
				BufferedImage.TYPE_INT_ARGB);

		Graphics2D g2d = textImage.createGraphics();
	
		// on definit le rendering hint pour le text
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);		
		g2d.setFont(textSettings.getFont());
		g2d.setPaint(textSettings.getColor());
		
		// Baseline at max ascent so the tallest glyph starts at the top of the image.
		g2d.drawString(text, 0, g2d.getFontMetrics().getMaxAscent());

		g2d.dispose();

		// The animator is built once with the width from the first text; a later text of another
		// width keeps centring on that first width.
		if (slidingAnimator == null)
			slidingAnimator = new Animator(-1, new SlidingTextTarget(textImage.getWidth()));

	}

	/**
	 * Création de l'image de fond : bande semi-transparente avec reflet et ombre en haut
	 */
	private void initBackgroundImage() {

		// Sized from the current bounds; setBounds clears it so it is rebuilt at the new size.
		backgroundImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = backgroundImage.createGraphics();

		Composite oldComposite = g2d.getComposite();

		g2d.setColor(new Color(33, 79, 122, 180));

		// The band starts 3 pixels down, leaving room for the shadow drawn in the top 3 rows.
		g2d.fillRect(0, 3, backgroundImage.getWidth(),backgroundImage.getHeight()-3);

		LinearGradientPaint p = new LinearGradientPaint(
				backgroundImage.getWidth() / 2,
				backgroundImage.getHeight(),
				backgroundImage.getWidth() / 2, 3f,
				new float[] { 0f, 0.25f , 0.48f, 1f },
				new Color[] { new Color(255, 255, 255, 0), new Color( 255, 255, 255, 178), new Color(255, 255, 255, 128), new Color(255, 255, 255, 0) });
		g2d.setPaint(p);
		// The reflection gradient is blended at 47 % over the band; the composite is restored
		// before the shadow.
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.47f));
		g2d.fillRect(0, 3, backgroundImage.getWidth(),backgroundImage.getHeight()-3);
		
		 p = new LinearGradientPaint(
				backgroundImage.getWidth() / 2,
				3,
				backgroundImage.getWidth() / 2, 0f,
				new float[] { 0f, 0.4f, 1f},
				new Color[] { new Color(0, 0, 0, 255), new Color( 0, 0, 0, 128), new Color( 0, 0, 0, 0)});
		g2d.setPaint(p);
		g2d.setComposite(oldComposite);		
		g2d.fillRect(0, 0, backgroundImage.getWidth(),3);

		g2d.dispose();
		
	}


	@Override
	public void paint(Graphics g) {

		// While a transition is running it paints the component itself; normal painting resumes
		// only when paintEffects returns false.
		if( !paintEffects(g))
			super.paint(g);

	}

	
	public boolean paintEffects(Graphics g) {

		if( transitionEffect==null ) return false;
		
		return transitionEffect.paintEffects(g);
		
	}

	
	@Override
	protected void paintComponent(Graphics g) {

		if (backgroundImage == null)
			initBackgroundImage();

		// The background band is drawn even when the text is empty.
		g.drawImage(backgroundImage, 0, 0, null);
		
		/*
		 * Attention, on ne dessine pas une image si son texte est vide
		 */
		if( !text.isEmpty() ) {
		
			/*
			 * Si le textImage est null, on va l'initialiser (initTextImage est appelé une seule fois)
			 */
			if (textImage == null)
				initTextImage(g);
	
			/*
			 * On le centre par rapport à la height de l'image de fond (a chaque fois, car la height peut changer)
			 */
			g.drawImage(textImage,  textImageX,(getHeight()/2)-(textImage.getHeight()/2), null);
		
		}
	}


	/**
	 * @param text the text to set
	 */
	public void setText(String text) {
		
		if ( text != null )
		{
			this.text = text;
			// Null is ignored here, unlike the constructor, so the previous text stays.
			resetImage();
		}			
	}

	public void setTextColor(Color color) {
		textSettings.setColor(color);
		resetImage();
	}
	
	public void setTextFont(Font font){
		textSettings.setFont(font);
		resetImage();
	}
	
	/**
	 * Drops the text image so the next paint rebuilds it, and restarts sliding only if visible and
	 * already created.
	 */
	private void resetImage(){
		
		if( slidingAnimator!=null && slidingAnimator.isRunning() )
			slidingAnimator.stop();
		
		textImage=null;
		/*
		 * On redemarre que si le message est visible
		 */
		if( isVisible() && slidingAnimator!=null )
			slidingAnimator.start();
			
	}
	
	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		// Forces the background to be rebuilt at the new size on the next paint.
		backgroundImage=null;		
	}
	

	
	/**
	 * Keeps the text centred, and after about one second stops the animator, whose end callback
	 * starts the exit transition.
	 */
	private class SlidingTextTarget implements TimingTarget {

		/**
		 * TRUE -> après 1 seconde de durée d'affichage ,on aura l'antimation de sortie
		 */
		private boolean canAnimateGoingOut=false;
		private final int textImageWidth;
		private long t0=0;
		
		public SlidingTextTarget(int textImageWidth) {
			this.textImageWidth = textImageWidth;
		}
		
		public void begin() {			
			t0=System.currentTimeMillis();	
			canAnimateGoingOut=false;
			/*
			 * On affiche le texte centré horizontalement
			 */
			textImageX = (getWidth()-textImageWidth)/2;
			repaint();
		};

		public void end() {			
			/*
			 * Fin de l'animation : si la durée d'affichage est écoulée, on lance la sortie
			 */
			if (canAnimateGoingOut) {
				
				/*
				 * Transition de sortie vers le haut, puis le message est masqué
				 */
				launchTransition(TransitionEffectFactory.getTransitionEffectMoveOut(ITransitionEffect.TRANSITION_DIRECTION.TOP), new Runnable() {
					
					@Override
					public void run() {
						setVisible(false);						
					}
				});
					
				
				// launchTransition only prepares the effect, because it is triggered manually;
				// this call actually runs it.
				startAnimation();
				
				
			}
			
		}

		public void repeat() {}

		public void timingEvent(float arg0) {
			/*
			 * Apres 1000 ms d'affichage du texte on passe a canAnimateGoingOut=true
			 */
			if( System.currentTimeMillis()-t0 >1000 ){
				canAnimateGoingOut = true;
				// Stopping triggers end(), which launches the exit transition.
				slidingAnimator.stop();
			}

			repaint();
			
		}

		
	}

	
	@Override
	public Area getScreenshotClippingArea() {
		return null;
	}
	
	@Override
	public JComponent getComponentTransiting() {
		return this;
	}
	
	@Override
	public void launchTransition(ITransitionEffect transitionEffect, Runnable... actions) {
		// A transition already in progress is never replaced; the new request is dropped.
		if( transitionEffect==null || transitionEffect.isTransitionBusy() ) return;
		
		this.transitionEffect = transitionEffect;
		this.transitionEffect.setAnimationTriggeredManually( true );
		this.transitionEffect.beginEffect(this, actions);
		
	}
	
	@Override
	public void transitionEnded() {
		// Clearing this returns painting to the normal paint path.
		transitionEffect = null;
	}
	
	@Override
	public Runnable getIntermediateCommand() {
		return null;
	}
	
	@Override
	public void setVisible(boolean aFlag) {
		
		// Showing plays a move-in from the bottom, and the sliding animator is started only once
		// it has finished.
		if( aFlag ){
			launchTransition(TransitionEffectFactory.getTransitionEffectMoveIn(ITransitionEffect.TRANSITION_DIRECTION.BOTTOM), new Runnable() {
				
				@Override
				public void run() {
					// The animator is created on the first paint of non-empty text; if it was
					// never painted or the text is empty, nothing is started.
					if( slidingAnimator!=null && !slidingAnimator.isRunning() )
						slidingAnimator.start();
				}
			});		
		}
		else
			if( slidingAnimator!=null && slidingAnimator.isRunning() )
				slidingAnimator.stop();
		
		// The component must be visible before the transition animation is started.
		super.setVisible(aFlag);		
		
		// The move-in set up above is triggered manually and needs this explicit start.
		if( aFlag )
			startAnimation();
		
	}


	private void startAnimation() {
		
		if ( transitionEffect!=null )
			transitionEffect.startAnimation();
		
	}
	
	
}
