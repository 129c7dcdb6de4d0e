/*
 * Encodes button effect triggers as bit flags, where 16 marks mouse-typed triggers, 8 delays the
 * actions and 1 means a click; the static helpers test a trigger against these bits or against the
 * ID of a mouse event.
 */
package fr.pelnenia.impact.core.effect;

import java.awt.event.MouseEvent;

public class ButtonEffectTriggers {
	private static final int MOUSE_TYPE_TRIGGER = 16;
	public static final int NO_TRIGGER = 0;
	public static final int DO_CLICK = 1; // triggers on a click
	public static final int BUTTON_PRESSED = MOUSE_TYPE_TRIGGER + 2; // this trigger is waiting for a mouse pressed.
	public static final int BUTTON_RELEASED = MOUSE_TYPE_TRIGGER + 4; // this trigger is waiting for a mouse released.
	public static final int DELAY_ACTIONS_FLAG = 8;
	public static final int DO_CLICK_ACTIONS_DELAYED = DO_CLICK + DELAY_ACTIONS_FLAG;
	public static final int BUTTON_PRESSED_ACTIONS_DELAYED = BUTTON_PRESSED + DELAY_ACTIONS_FLAG;
	public static final int BUTTON_RELEASED_ACTIONS_DELAYED = BUTTON_RELEASED + DELAY_ACTIONS_FLAG;
	

	public static final boolean isMouseEventTrigger(MouseEvent e, int trigger){
		// Example: a MOUSE_PRESSED event maps to 18, and trigger 26 (pressed, delayed) reduces to
		// 18, so 18 & 18 = 18 and the result is true. Against BUTTON_RELEASED, 18 & 20 = 16, which
		// is only the shared mouse bit, so the result is false. Any other event ID maps to 0 and
		// never matches.
		if((ButtonEffectTriggers.getTriggerForMouseEvent(e) & getBasicTrigger(trigger)) > 0 &&
				(ButtonEffectTriggers.getTriggerForMouseEvent(e) & getBasicTrigger(trigger)) != MOUSE_TYPE_TRIGGER){
			return true;
		} else {
			return false;
		}
	}

	public static final boolean isDoClickTrigger(int trigger) {
		return ((DO_CLICK & trigger) > 0);		
	}
	
	private static int getTriggerForMouseEvent(MouseEvent e) {
		switch(e.getID()){
		case MouseEvent.MOUSE_PRESSED : return BUTTON_PRESSED;
		case MouseEvent.MOUSE_RELEASED : return BUTTON_RELEASED;
		}
		return NO_TRIGGER;
	}

	public static final boolean areActionsDelayed(int trigger) {
		if((trigger & DELAY_ACTIONS_FLAG) > 0){
			return true;
		} else {
			return false;
		}
	}

	public static final boolean isMouseEventTypedTrigger(int trigger) {
		if((trigger & MOUSE_TYPE_TRIGGER) > 0){
			return true;
		} else {
			return false;
		}		
	}

	/**
	 * Strips the delay flag only from pressed and released triggers; DO_CLICK_ACTIONS_DELAYED
	 * comes back unchanged as 9.
	 */
	public static final int getBasicTrigger(int trigger) {
		switch(trigger){
		case BUTTON_PRESSED :
		case BUTTON_PRESSED_ACTIONS_DELAYED : return BUTTON_PRESSED;

		case BUTTON_RELEASED :
		case BUTTON_RELEASED_ACTIONS_DELAYED : return BUTTON_RELEASED;

		default : return trigger;  
		}		
	}
}
