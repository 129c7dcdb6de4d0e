/*
 * Turns a scroll pane with hidden scroll bars into a touch-style panner: dragging anywhere over
 * managed content moves the viewport, and a quick release starts an inertial glide. A global AWT
 * mouse listener is registered while the view is shown and removed when it is hidden. Each press
 * records the anchor point and view position, each drag moves the view and keeps the last three
 * movement deltas, and each release turns those deltas into the starting speeds of a one-second
 * Animator. Multiple-selection lists get an emulated Ctrl key so that taps toggle items.
 */
package fr.pelnenia.impact.core.swing.panel;

import fr.pelnenia.impact.core.effect.ImpactAWTEventListener;
import fr.pelnenia.impact.core.utils.tools.SwingTools;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.TimingTarget;

public class JTouchScrollPane extends JScrollPane{
	/**
	 * True while the SliderListener is registered with the Toolkit; it keeps componentShown and
	 * componentHidden from adding or removing it twice.
	 */
	private boolean componentListenerAdded;
	private ComponentListener componentListener;
	private SliderListener sliderListener;
	/**
	 * Set on any drag that moves past readyForDrag. It lets later events from unmanaged sources
	 * keep driving the pane, and it is cleared when the release speed is below 2 on both axes.
	 */
	private boolean hasDragged;
	private Point draggedPoint;
	private final Point pressPoint = new Point();
	private final Point releasePoint = new Point();
	/**
	 * View position at the press; drag offsets are measured from it and the press point, not added
	 * up step by step.
	 */
	private int originalXPane;
	private int originalYPane;
	/**
	 * Signed fling speeds set at release and read by SliderTimingTarget; a positive value moves
	 * the view position forward.
	 */
	private int maxSpeedX;
	private int maxSpeedY;
	private Animator scrollAnimator;
	
	/**
	 * Sliding window of the last vitesseSampleNumber per-event deltas, where each delta is the
	 * previous point minus the current one.
	 */
	private final ArrayList<Integer> vitesseListX;
	private final ArrayList<Integer> vitesseListY;
	private final int vitesseSampleNumber = 3;
	
	
	public JTouchScrollPane(Component view) {
		// Both scroll bars are hidden, so drags and the glide are the only ways to scroll.
		super(view, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		
		this.vitesseListY = new ArrayList<Integer>();
		this.vitesseListX = new ArrayList<Integer>();
	
	}
	
	protected boolean allowUserInteraction(MouseEvent e){
		return true;
	}
	
	@Override
	public void setViewportView(Component view) {
		// Moves the component listener from the old view to the new one so only the current view's
		// visibility controls registration.
		manageRemovingComponentListener();
		super.setViewportView(view);
		manageAddingComponentListener();		
	}
	
	@Override
	public void addNotify() {
		super.addNotify();
		if(getViewport()!=null && getViewport().getView()!=null && getViewport().getView().isVisible()){
			// The event argument is ignored by SliderComponentListener, so null is passed to
			// register the global listener as soon as a visible view is attached.
			getComponentListener().componentShown(null);
		}
	}
	
	@Override
	public void removeNotify() {
		// Unregisters the global listener and releases any emulated Ctrl before the pane leaves
		// the hierarchy.
		getComponentListener().componentHidden(null);
		super.removeNotify();
	}
	
	
	private void addVitesseX(int v){
		
		// Keeps at most three samples: when full, the oldest is dropped and the call repeats, so
		// with [5, 8, 2] adding 7 gives [8, 2, 7].
		if(this.vitesseListX.size() < vitesseSampleNumber){
			this.vitesseListX.add(v);
		}else{
			this.vitesseListX.remove(0);
			addVitesseX(v);
		}
	}
	
	private void addVitesseY(int v){
		
		if(this.vitesseListY.size() < vitesseSampleNumber){
			this.vitesseListY.add(v);
		}else{
			this.vitesseListY.remove(0);
			addVitesseY(v);
		}
	}
	
	private ComponentListener getComponentListener() {
		if(this.componentListener == null){
			this.componentListener = new SliderComponentListener();
		}
		return this.componentListener;
	}
	
	
	private int getMaxVitesseX(){
		// Math.abs(Integer.MIN_VALUE) is still negative, so the first sample always replaces this
		// seed. The result is the largest magnitude, with the sign dropped: [-9, 3] gives 9. An
		// empty list gives 0.
		int max = Integer.MIN_VALUE;
		for(int i=0; i<vitesseListX.size(); i++){
			if(Math.abs(vitesseListX.get(i)) > Math.abs(max)) {
				max = Math.abs(vitesseListX.get(i));
			}
		}
		return vitesseListX.size() == 0 ? 0 : max;
	}	
	
	private int getMaxVitesseY(){
		int max = Integer.MIN_VALUE;
		for(int i=0; i<vitesseListY.size(); i++){
			if(Math.abs(vitesseListY.get(i)) > Math.abs(max)) {
				max = Math.abs(vitesseListY.get(i));
			}
		}
		return vitesseListY.size() == 0 ? 0 : max;
	}
	
	private Animator getScrollAnimator() {
		if(this.scrollAnimator == null){
			this.scrollAnimator = new Animator(1000, new SliderTimingTarget());
		}
		
		return this.scrollAnimator;
	}

	private SliderListener getSliderListener() {
		if(this.sliderListener == null){
			this.sliderListener = new SliderListener();
		}
		
		return this.sliderListener;
	}
	

	/**
	 * Clamps newVal to [min, max], and max wins when max < min. Example: (120, 100, 0) gives 100,
	 * and (-5, 100, 0) gives 0.
	 */
	private int getValInInterval(int newVal, int max, int min){
		
		return newVal<=max ? (newVal>=min? newVal:min):max;
	}
	
	private boolean isListInPane(Component o){
		// Walks up the ancestors and returns false if another pane of this same runtime class
		// comes first, so in nested panes only the innermost one reacts to a list.
		Container parent = o.getParent();
		
		while(parent!=null){
			if(parent==this){
				break;
			}else if(parent.getClass()==this.getClass() && parent!=this){
				return false;
			}
			parent=parent.getParent();
		}
		
		return parent==this;

	}
	
	private boolean isHorizScrollAvailable() {
		return getViewport().getView()!=null && getViewport().getView().getWidth() > getWidth();
	}
	
	private boolean isVertScrollAvailable() {
		return getViewport().getView()!=null && getViewport().getView().getHeight() > getHeight();
	}
	
	private boolean launchScrollAnimation(){
		// Returns true when the X speed is above 4, or when the Y speed is above 4 and the view is
		// larger than the pane on either axis.
		return (Math.abs(maxSpeedX) > 4 || Math.abs(maxSpeedY) > 4 && (isVertScrollAvailable() || isHorizScrollAvailable()));
	}

    private void manageAddingComponentListener(){
    	if(getViewport().getView()!=null){
    		if(getViewport().getView().isVisible()){
    			getComponentListener().componentShown(null);
    		}
    		getViewport().getView().addComponentListener(getComponentListener());
    	}else{
    		getComponentListener().componentHidden(null);
    	}
    }
    
    private void manageRemovingComponentListener(){
    	if(getViewport()!=null && getViewport().getView()!=null){
    		getViewport().getView().removeComponentListener(getComponentListener());
    	}
    }

	
	private boolean reactOnElement(Object o) {
			// Sources that can start a drag: this pane, lists or trees whose nearest pane of this
			// class is this one, a read-only editor pane that is the view, any
			// ISliderMouseListener, and any table.
			return	(o instanceof JScrollPane && o.equals(JTouchScrollPane.this)) ||
					((o instanceof JList || o instanceof JTree) && isListInPane((Component) o)) ||
					(o instanceof JEditorPane && !((JEditorPane)o).isEditable() && o.equals(getViewport().getView()))	||
					o instanceof ISliderMouseListener ||
					o instanceof JTable;
	}
	
	public boolean hasDragged(){
		// Reports whether the current or last press moved more than 20 pixels, not the hasDragged
		// field.
		return getSliderListener().dragLimitReached;
	}
	
	
	private class SliderComponentListener extends ComponentAdapter{

		@Override
		public void componentHidden(ComponentEvent e) {
			if(getSliderListener().ctrlKeyPressed){
				getSliderListener().emulateCtrlKeyRelease();
			}
			if(componentListenerAdded){
				Toolkit.getDefaultToolkit().removeAWTEventListener(getSliderListener());
				componentListenerAdded = false;
			}
		}

		@Override
		public void componentResized(ComponentEvent e) { }

		@Override
		public void componentShown(ComponentEvent e) {
			if(!componentListenerAdded){
				Toolkit.getDefaultToolkit().addAWTEventListener(getSliderListener(), AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK );
				componentListenerAdded = true;
			}
			
		}
		
	}
	
	
	private class SliderListener extends ImpactAWTEventListener{

		private boolean ctrlKeyPressed = false;
		private boolean readyForDrag = false;
		private boolean dragLimitReached = false;
		
		private final Point dragTmp = new Point();
		private long lastDragTime = 0l;

		public SliderListener() {	}

		@Override
		public void dispatchedEvent(AWTEvent arg0) {

			// The cast holds because the listener is registered only with the mouse and
			// mouse-motion masks.
			MouseEvent e = (MouseEvent) arg0;
			
			if(!JTouchScrollPane.this.isShowing() || e.isConsumed()){
				// Releases an emulated Ctrl once the pane is off screen, so the key is not left
				// held down.
				if(ctrlKeyPressed && !JTouchScrollPane.this.isShowing()){
					emulateCtrlKeyRelease();
				}
				return;
			}
			
			if(!SwingTools.isSameFrameEvent(getViewport().getView(), e)){
				return;
			}
			
			// Pane bounds are in screen coordinates because they are compared with
			// e.getLocationOnScreen().
			Rectangle paneBounds = new Rectangle(JTouchScrollPane.this.getLocationOnScreen().x, JTouchScrollPane.this.getLocationOnScreen().y, 
																JTouchScrollPane.this.getWidth(), JTouchScrollPane.this.getHeight());

	
			/* REGLE : pour pouvoir piloter le slider, il faut
			 * 1 - etre dans la zone du component
			 * 2 - que l'evenement vienne d'un element gere ou qu'un glissement soit en cours
			 */
			if(!paneBounds.contains(e.getLocationOnScreen()) || !(reactOnElement(arg0.getSource()) || hasDragged)){
				
				readyForDrag = false;
				
				if(ctrlKeyPressed){
					emulateCtrlKeyRelease();
				}
				
				return;
			}
			
						
			// Takes focus so that key events, including the emulated Ctrl, reach this pane's
			// hierarchy.
			grabFocus();
			
			// In a multiple-interval list, holding Ctrl makes each tap toggle an item instead of
			// replacing the selection; any other target releases it.
			if(e.getComponent() instanceof JList && ((JList<?>) e.getComponent()).getSelectionMode()==ListSelectionModel.MULTIPLE_INTERVAL_SELECTION){
				emulateCtrlKeyPressed();
			}else if(ctrlKeyPressed){					
				emulateCtrlKeyRelease();
			}
			
			switch (arg0.getID()) {
			case MouseEvent.MOUSE_DRAGGED: mouseDragged(e);
				break;
			case MouseEvent.MOUSE_PRESSED: mousePressed(e);
				break;
			case MouseEvent.MOUSE_RELEASED: mouseReleased(e);
				break;

			default:
				break;
			}
			
		}

		
		public void mouseDragged(MouseEvent e){
			
			// A press claimed by an ISliderMouseListener leaves readyForDrag false, so the drag is
			// passed to the renderer check instead of scrolling.
			if(!readyForDrag){
				controlListMouseCheck(e);
				return;
			}

			
			hasDragged = true;
			
			final Point ptDistant = (draggedPoint!=null ? draggedPoint : pressPoint);

			dragTmp.setLocation(e.getXOnScreen(), e.getYOnScreen());
			// Speed sample is the distance from the previous drag point, or from the press point
			// on the first drag.
			int vitesseY = ptDistant.y - dragTmp.y;
			addVitesseY(vitesseY);
			int vitesseX = ptDistant.x - dragTmp.x;
			addVitesseX(vitesseX);
			
			// The 20-pixel check uses the previous drag point, so it lags the pointer by one
			// event.
			if(!dragLimitReached && draggedPoint!=null){
				final int distanceRunX = Math.abs(pressPoint.x-draggedPoint.x);
				final int distanceRunY = Math.abs(pressPoint.y-draggedPoint.y);
				if(distanceRunX > 20 || distanceRunY > 20){
					dragLimitReached = true;
				}
			}
			
			// on calcule les nouveaux points de deplacement
			if(isHorizScrollAvailable()){
				// Absolute offset from the press, clamped to [0, view width - viewport width].
				// Example: original 100, press at x 300, pointer at 250 gives 150.
				int newX = originalXPane - (e.getXOnScreen() - pressPoint.x);
				newX = newX<0 ? 0: newX;
				newX = newX > getViewport().getView().getWidth()-getViewport().getWidth() ? getViewport().getView().getWidth()-getViewport().getWidth() : newX;
				
				if(newX!=getViewport().getViewPosition().x){
					// Only real movement refreshes the time, so holding at an edge or standing
					// still counts as idle for the fling check.
					lastDragTime = System.nanoTime();
				}
				
				getViewport().setViewPosition(new Point(newX, getViewport().getViewPosition().y));
			}
			
			if(isVertScrollAvailable()){
				int newY = originalYPane - (e.getYOnScreen() - pressPoint.y);
				newY = newY<0 ? 0 : newY;
				newY = newY > getViewport().getView().getHeight()-getViewport().getHeight() ? getViewport().getView().getHeight()-getViewport().getHeight() : newY;		
				
				if(newY!=getViewport().getViewPosition().y){
					lastDragTime = System.nanoTime();
				}
				
				getViewport().setViewPosition(new Point(getViewport().getViewPosition().x, newY));
			}

			if(draggedPoint == null){
				draggedPoint = new Point();
			}
			draggedPoint.setLocation(dragTmp);
			
			controlListMouseCheck(e);
			
			if(getParent()!=null){
				getParent().repaint();
			}else{
				repaint();	
			}
			
			// Consumed so that later listeners checking isConsumed do not also react to the drag.
			e.consume();
		}
		
		public void mousePressed(MouseEvent e){
			hasDragged = false;
			// readyForDrag is set here and then overwritten below; a renderer that claims the
			// press disables dragging.
			readyForDrag = true;
			dragLimitReached = false;
			
			pressPoint.setLocation(e.getXOnScreen(), e.getYOnScreen());
			originalXPane = getViewport().getViewPosition().x;
			originalYPane = getViewport().getViewPosition().y;
			

			// A new touch stops any running glide where it is.
			if(getScrollAnimator().isRunning()){
				getScrollAnimator().stop();
			}
			
			readyForDrag = !controlListMouseCheck(e);
			e.consume();
		}
		
		public void mouseReleased(MouseEvent e){
			
			if(!readyForDrag){
				controlListMouseCheck(e);
				return;
			}
			
			// If the view last moved more than 100 ms (100·10^6 ns) before release, the finger
			// paused, so no fling is started.
			if(hasDragged && System.nanoTime()-lastDragTime > 100*Math.pow(10, 6)){
				maxSpeedX = 0;
				maxSpeedY = 0;
			}else{
				releasePoint.setLocation(e.getXOnScreen(), e.getYOnScreen());
				
				// Samples are previous minus current, so after taking the magnitude the sign is
				// flipped when the pointer ended below or right of the press; dragging down then
				// gives a negative Y speed, and the glide moves up the content.
				boolean x_neg = releasePoint.x > pressPoint.x;
				boolean y_neg = releasePoint.y > pressPoint.y;
				
				maxSpeedY = getMaxVitesseY() * (y_neg ? -1:1);
				maxSpeedX = getMaxVitesseX() * (x_neg ? -1:1);
				
				controlDragConditions();
			}

			if(!dragLimitReached){
				// The press was consumed, so a tap shorter than the drag limit is replayed to the
				// component's own listeners.
				manageListEventDispatch(e);
			}
			
			draggedPoint = null;
			readyForDrag = false;
			
			manageScrollLaunch(e);
			// removeAll on the list itself empties it, so the next gesture starts with no samples.
			vitesseListX.removeAll(vitesseListX);
			vitesseListY.removeAll(vitesseListY);
			
			boolean mustConsume = true;
			if(e.getSource() instanceof JComponent){
				// The release is consumed only when the source sits under a JComboBox reached
				// before any JPanel, or is not a JComponent.
				mustConsume = isParentCbb((JComponent) e.getSource());
			}
			if(mustConsume)
				e.consume();
		}
		
		private boolean isParentCbb(JComponent c){
			if(c.getParent() instanceof JComboBox){
				return true;	
			} else if(c.getParent() != null && !(c.getParent() instanceof JPanel)){
				return isParentCbb((JComponent) c.getParent());
			} else {
				return false;
			}
		}
		
		private void manageScrollLaunch(MouseEvent e){
			
			if(launchScrollAnimation()){
				if(getScrollAnimator().isRunning()){
					getScrollAnimator().stop();
				}
				
				adjustMaxSpeed();
				getScrollAnimator().start();
				e.consume();
			}
		}
		
		private void manageListEventDispatch(MouseEvent e){
			
			if(allowUserInteraction(e)){
				if(!controlListMouseCheck(e)){
					// The release event is delivered as mousePressed, because the real press never
					// reached these listeners.
					for(MouseListener ml : e.getComponent().getMouseListeners()){
						ml.mousePressed(e);
					}
				}
				vitesseListX.removeAll(vitesseListX);
				vitesseListY.removeAll(vitesseListY);
			}
		}
		
		private void adjustMaxSpeed(){
			
			if(Math.abs(maxSpeedY) > 4){
				// Per axis, a speed above 4 is scaled by ten and a smaller one is dropped.
				// Example: 6 becomes 60, and 3 becomes 0.
				maxSpeedY*=10;
			}else{
				maxSpeedY=0;
			}
			if(Math.abs(maxSpeedX) > 4){
				maxSpeedX*=10;
			}else{
				maxSpeedX=0;
			}
		}
		
		private void controlDragConditions(){
			if(Math.abs(maxSpeedY) < 2 && Math.abs(maxSpeedX) < 2){
				hasDragged = false;
			}
		}
		
		
		/**
		 * Returns true when the list's cell renderer, or the component itself if it is an
		 * ISliderMouseListener, claims the event. For lists, the point is made relative to the hit
		 * cell's top.
		 */
		private boolean controlListMouseCheck(MouseEvent e){
			
			boolean b = false;
			
			if(e.getComponent() instanceof JList<?>){
				JList<?> l = (JList<?>) e.getComponent();
				ListCellRenderer<?> renderer = l.getCellRenderer();
				
				if(renderer instanceof ISliderMouseListener){
					MouseEvent eBis = SwingUtilities.convertMouseEvent(e.getComponent(), e, l);
					final Point hitPoint = new Point(eBis.getPoint());
					
					int index = l.locationToIndex(eBis.getPoint());
					Rectangle hitArea = l.getCellBounds(index, index);
					if(hitArea == null){ // case JList empty
						return false;
					}
					hitPoint.y -= hitArea.y;
					b = ((ISliderMouseListener)renderer).checkMouseEvent(eBis, hitPoint, l.getModel().getElementAt(index), index);
					}
			}else if(e.getComponent() instanceof ISliderMouseListener){
				ISliderMouseListener l = (ISliderMouseListener) e.getComponent();
				b = l.checkMouseEvent(e, e.getPoint(), null, -1);
			}
			
			return b;
		}
		
		private void emulateCtrlKeyPressed(){
			if(ctrlKeyPressed){
				return;
			}
			
			try {
				// A real Ctrl press is injected at OS level, so the flag must be cleared by the
				// release on every exit path. Robot failures are rethrown unchecked.
				Robot robot = new Robot();
			    robot.keyPress(KeyEvent.VK_CONTROL);
				ctrlKeyPressed=true;
			} catch (Exception exp) {
				throw new RuntimeException(exp);
			}
			
		}
		
	    private void emulateCtrlKeyRelease(){
		    try {
				Robot robot = new Robot();
				robot.keyRelease(KeyEvent.VK_CONTROL);
				ctrlKeyPressed=false;
			} catch (Exception exp) {
				throw new RuntimeException(exp);
			}
	
	    }

	}
	
	
	private class SliderTimingTarget implements TimingTarget{
		
		

		@Override
		public void begin() { }

		@Override
		public void end() { }

		@Override
		public void repeat() { }

		@Override
		public void timingEvent(float arg0) {
			
			int newVY = 0;
			int newVX = 0;
			
			Point newPoint = getViewport().getViewPosition(); 
			
			if(isVertScrollAvailable() && Math.abs(maxSpeedY) > 0){
				// The duration is 1000 ms, so this is speed·e^(-3f). From 60 the step (speed/5) is
				// 12 px at f=0, and about 2 px at f=0.5. The speed falls under 5 near f≈0.83,
				// which stops the animator early.
				newVY = (int)(maxSpeedY * Math.exp(-3f * arg0 * getScrollAnimator().getDuration()/1000));
				newPoint.y = JTouchScrollPane.this.getValInInterval(newPoint.y + newVY/5, getViewport().getView().getHeight() - getViewport().getHeight(), 0);
			}
			
			if(isHorizScrollAvailable() && Math.abs(maxSpeedX) > 0){
				newVX = (int)(maxSpeedX * Math.exp(-3f * arg0 * getScrollAnimator().getDuration()/1000));
				newPoint.x = JTouchScrollPane.this.getValInInterval(newPoint.x + newVX/5, getViewport().getView().getWidth() - getViewport().getWidth(), 0);
			}
			
			getViewport().setViewPosition(newPoint);
			
			if(Math.abs(newVY)<5 && Math.abs(newVX)<5){
				getScrollAnimator().stop();
			}
			getViewport().repaint();
			
		}
		
	}
	
	
	

}
