package fr.pelnenia.impact.core.effect;

/**
 * Custom event created to send more information than that of the MouseEvent type used. The custom event's type is an identifier normally derived from MouseEventType.
 */
public class CustomMouseEvent{
	private final int mouseEventType;
	private final int posX;
	private final int posY;
	
	/**
	 * mouseEventType is expected to be a MouseEventType value, possibly with CUSTOM_EVENT_FLAG
	 * set.
	 */
	public CustomMouseEvent(int mouseEventType, int posX, int posY){
		this.mouseEventType = mouseEventType;
		this.posX = posX;
		this.posY = posY;
	}
	
	public final int getMouseEventType(){
		return mouseEventType;
	}
	
	public final int getPosX(){
		return posX;
	}
	
	public final int getPosY(){
		return posY;
	}
}
