/*
 * Adds a three-valued state, initially INvalide, to the bar-layout panel and publishes each change
 * through a "state" property change.
 */
package fr.pelnenia.impact.swing.panel;

@SuppressWarnings("serial")
public abstract class AStatePanelEx extends APanelWithBarEx {
	public enum EnumState {
		INvalide,valide,VALID
	}
		
	private EnumState state=EnumState.INvalide;

	public EnumState getState() {
		return state;
	}

	public void setState(EnumState state) {
		EnumState oldState=getState();
		this.state = state;
		// No event is delivered when the old and new state are equal.
		firePropertyChange("state", oldState,state);
	}
	 

}
