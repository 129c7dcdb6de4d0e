package fr.pelnenia.impact.core.utils.gesture;

public interface IPressEventController {

	/**
	 * add a press support listener
	 * @param pressListener ajouté
	 */
	public void addPressListener(IPressListener pressListener);
	
	/**
	 * delete a press support listener
	 * @param pressListener deleted
	 */
	public void removePressListener(IPressListener pressListener);

	/**
	 * True between a press inside the support and the following release, or while a drag stays
	 * inside it.
	 */
	public boolean isPressed();
}
