package fr.pelnenia.impact.core.effect;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JComponent;

/**
 * The abstract Java component for managing a ChildEffect. It has to create and to delete effect and just passes the different information
 * to the ITouchEffect described by the effect class.
 * It is a multicreator for various effects. 
 * It can create a new ITouchEffect when the triggering mouse event is detected.
 */
public abstract class ATouchEffectManager extends JComponent implements ITouchEffectManager{
	/**
	 * A flag indicating which mouse event trigger the animation event.
	 */
	private int mouseEventIDTrigger;
	/**
	 * A flag indicating which mouse event ends the animation event.
	 */
	private final int mouseEventIDEnder;
	/**
	 * The animation duration of the event in milliseconds.
	 */
	private final int animationDuration;
	/**
	 * An array of buffered image to be drawn by ITouchEffects.
	 */
	private BufferedImage[] bufferedImages;
	/**
	 * The children touch effect of this parent touch effect.
	 */
	protected ArrayList<ATouchEffect> childEffectList;
	/**
	 * The class of the object of this effect manager.
	 */
	final static Class<ATouchEffect> classEffectType = ATouchEffect.class;
	/**
	 * The number of partially transparent image forming the full animation.
	 */
	final static int numberImages = 25;

	/**
	 * The touch effect creators.
	 * @param animationDuration the animation duration in milliseconds.
	 * @param mouseEventIDTrigger the type of mouseEvent which triggers this effect.
	 * @param mouseEventIDEnder the type of mouseEvent which stopper this effect.
	 */
	public ATouchEffectManager(int animationDuration, int mouseEventIDTrigger, int mouseEventIDEnder) {
		// Must be set before the images are built, since subclasses may read it while painting the
		// buffers.
		this.animationDuration = animationDuration;
		// Calls the abstract getBufferImageSize and paintImageInBufferedImage during construction,
		// before subclass fields are initialised, so these overrides must not depend on them.
		this.initBufferedImages();
		this.completeBufferedImages();
		this.mouseEventIDTrigger = mouseEventIDTrigger;
		this.mouseEventIDEnder = mouseEventIDEnder;
		// The list is created last, so it is still null during the buffer painting above.
		setChildEffectList(new ArrayList<ATouchEffect>());
	}
	/**
	 * Sets the children touch effects list.
	 * @param childEffectList the list of effects.
	 */
	private void setChildEffectList(ArrayList<ATouchEffect> childEffectList){
		this.childEffectList = childEffectList ;
	}

	/**
	 * Returns the children effect list.
	 * @return
	 */
	private final ArrayList<ATouchEffect> getChildEffectList(){
		return this.childEffectList;
	}

	/**
	 * Returns the animation duration of this component, in milliseconds.
	 * @return
	 */
	protected int getAnimationDuration(){
		return this.animationDuration;
	}

	private void initBufferedImages(){
		this.setBufferedImages(new  BufferedImage[numberImages]);
		for (int i=0;i<numberImages;i++){
			bufferedImages[i] = new BufferedImage(getBufferImageSize().width,getBufferImageSize().height,BufferedImage.TYPE_INT_ARGB);
		}
	}

	/**
	 * Returns the size of the drawing buffers.
	 * @return
	 */
	protected abstract Dimension getBufferImageSize() ;

	/**
	 * Returns the effect class.
	 * @return
	 */
	abstract protected Class<?> getEffectClass() ;

	private void createNewEffect(MouseEvent e){
		ATouchEffect newChildEffect;
		try{
			// The effect class needs a public constructor taking ATouchEffectManager; any
			// reflection failure is rethrown unchecked.
			newChildEffect = (ATouchEffect)getEffectClass().getConstructor(ATouchEffectManager.class).newInstance(this);
			childEffectList.add(newChildEffect);
		}
		catch(Exception ex){
			throw new RuntimeException(ex);
		}
	}
	private void createNewEffect(CustomMouseEvent e){
		ATouchEffect newChildEffect;
		try{
			newChildEffect = (ATouchEffect)getEffectClass().getConstructor(ATouchEffectManager.class).newInstance(this);
			childEffectList.add(newChildEffect);
		}
		catch(Exception ex){
			throw new RuntimeException(ex);
		}
	}

	private void mouseEventIDTriggeredHandler(MouseEvent e){
		// With trigger value 8, a single effect is reused and moved instead of adding one effect
		// per event.
		if (canTriggerAnimation(e)){
			//if the trigger is the event type 8 and an effect already exists, move that effect
			if (getMouseEventIDTrigger() == 8 && childEffectList.size()>0)
				childEffectList.get(0).setCenter(e.getX(), e.getY());
			else
				createNewEffect(e);
		}
	}
	private void mouseEventIDTriggeredHandler(CustomMouseEvent e){
		if (canTriggerAnimation(e)){
			//if the trigger is the event type 8 and an effect already exists, move that effect
			if (getMouseEventIDTrigger() == 8 && childEffectList.size()>0)
				childEffectList.get(0).setCenter(e.getPosX(), e.getPosY());
			else
				createNewEffect(e);
		}
	}
	
	private boolean canTriggerAnimation(CustomMouseEvent e){
		return ((e.getMouseEventType()&getMouseEventIDTrigger())>0);
	}

	private boolean canTriggerAnimation(MouseEvent e){
		// The event id must be present in mouseEventsMap; an unknown id gives null and unboxing it
		// throws.
		return ((MouseEventType.mouseEventsMap.get(e.getID())&getMouseEventIDTrigger())>0);
	}

	private void completeBufferedImages(){
		float ratio = 0.1f;
		for (int i = 0 ; i < numberImages ; i++){
			// Opacity ratios grow linearly, from 1/25 = 0.04 for the first image to 1.0 for the
			// last.
			ratio = 1.0f*((i+1)/(float)numberImages);
			paintImageInBufferedImage(bufferedImages[i],ratio);
		}
	}

	/**
	 * Paints the image into the given buffered image according to the coefficient given.
	 * @param imageToPaint the image upon which we shall draw stuff. It is one of the image buffers referenced by their index.
	 * It's size is shared amongst all the ITouchEffect drawn by this manager.
	 * @param coeff the current coefficient used for drawing the image.
	 */
	abstract protected void paintImageInBufferedImage(BufferedImage imageToPaint, float coeff);

	/**
	 * Called to draw the effects
	 * @param g the graphics context upon which the ChildEffect
	 * image buffer shall be drawn.
	 */
	final void drawEffects(Graphics g){
		drawChildEffects(g);
	}

	private void drawChildEffects(Graphics g){
		for (int i =0; i < childEffectList.size();i++)
			childEffectList.get(i).drawCurrentImage(g);
	}


	/**
	 * Checks if the ChildEffectList contains at least one ITouchEffect.
	 * @return true if there is at least one effect left.
	 */
	protected final boolean canAnimationContinue(){
		return childEffectList.size()>0;
	}

	/**
	 * Returns the array of Images upon which the ITouchEffect must draw some forms.
	 * @return
	 */
	@Override
	public final  BufferedImage[] getBufferedImages(){
		return this.bufferedImages;
	}

	/**
	 * Returns the type of mouse event which trigger this ITouchEffect.
	 * @see {@link MouseEventType.mouseEventsMap} for valid ids.
	 * @return
	 */
	protected final int getMouseEventIDTrigger(){
		return this.mouseEventIDTrigger;
	}

	/**
	 * Sets the ID for this TouchEffect to be triggered.
	 * @param mouseEventIDTrigger the id of the accepted mouse events.
	 */
	protected final void setMouseEventIDTrigger(int mouseEventIDTrigger){
		this.mouseEventIDTrigger = mouseEventIDTrigger;
	}

	/**
	 * Returns the type of mouse event which will stop the animation of this ITouchEffect.
	 * @see {@link MouseEventType.mouseEventsMap} for valid ids.
	 * @return
	 */
	protected final int getMouseEventIDEnder(){
		return this .mouseEventIDEnder;
	}

	private final void setBufferedImages(BufferedImage[] bufferedImages){
		this.bufferedImages = bufferedImages;
	}

	/** /!\ Overriding this method prevents any repainting of this Component.
	 *{@inheritDoc} />
	 */
	@Override
	public final void repaint(){
		// Repainting is redirected to listeners as a property change; the component never repaints
		// itself through these methods.
		this.firePropertyChange("Repaint", null, new PaintingRequest(PaintingRequestType.REPAINT));
	}
	/** /!\ Overriding this method prevents any repainting of this Component.
	 *{@inheritDoc} />
	 */
	@Override
	public final void repaint(int x, int y, int w, int h){
		this.firePropertyChange("Repaint rect", null, new PaintingRequest(PaintingRequestType.REPAINT_RECT, x, y, w, h));
	}

	/** /!\ Overriding this method prevents any repainting of this Component.
	 *{@inheritDoc} />
	 */
	public final void update(){
		this.firePropertyChange("Update", null, new PaintingRequest(PaintingRequestType.UPDATE));
	}

	public final int getNbEffects(){
		return childEffectList.size();
	}
	
	
	/**
	 * Triggers the creation of the corresponding effect if any for the given event.
	 * @param e the event which may trigger this effect.
	 */
	@Override
	public void processMouseEvents(MouseEvent e){
		// Creation runs first, so a newly created effect also receives the same event and starts
		// its animation.
		mouseEventIDTriggeredHandler(e);
		//trigger the effect
		if (!this.getChildEffectList().isEmpty()){
			//first call the manageMouseEvent of each of the Effect
			for (int i=0; i < getChildEffectList().size() ; i++){
				this.getChildEffectList().get(i).manageMouseEvents(e);
			}
		}
	}
	
	/**
	 * Triggers the creation of the corresponding effect if any for the given event.
	 * @param e the event which may trigger this effect.
	 */
	@Override
	public void processCustomMouseEvents(CustomMouseEvent e){
		mouseEventIDTriggeredHandler(e);
		//trigger the effect
		if (!this.getChildEffectList().isEmpty()){
			//first call the manageMouseEvent of each of the Effect
			for (int i=0; i < getChildEffectList().size() ; i++){
				this.getChildEffectList().get(i).manageMouseEvents(e);
			}
		}
	}

	/**
	 * React to a action necessitating a removal of a ITouchEffect.
	 * @param effect the ITouchEffect to be removed.
	 */
	@Override
	public final void removeChildEffect(ITouchEffect effect) {
		// Listeners are notified only when an effect was actually removed.
		if (childEffectList.contains(effect)){
			childEffectList.remove(effect);
			this.firePropertyChange("Effect removed", true, false);
		}
		else{
			System.err.println("No such object in array. Impossible to delete");
		}
	}
}
