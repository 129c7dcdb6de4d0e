package fr.pelnenia.impact.core.utils.gesture;

/**
 * Callbacks for tap, double tap and drag gestures on a component.
 */
public interface IGestureListener {
	
	/** 
	 * Specify the behavior of the object when a tap gesture is detected
	 */
	public void tapGesture();
	
	/** 
	 * Specify the behavior of the object when a double tap gesture is detected
	 */
	public void doubleTapGesture();
	
	/** 
	 * Specify the behavior of the object when a drag/drop gesture is detected
	 */
	public void dragGesture();

}
