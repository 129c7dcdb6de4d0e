package fr.pelnenia.apiCivaUT;

/**
 * Structure wappant un objet natif (ou une ressource)
 */
public abstract class AWrapperNativeObject {

	/**
	 * Objet natif wrappé
	 */
	private long nativeObject;

	/**
	 * Retourne l'objet natif en cours
	 * @return pointeur représentant l'objet natif
	 */
	public final long getNativeObject() {
		return nativeObject;
	}
	
	/**
	 * Construit/Détruit l'objet et le retourne
	 * @return nouvel objet natif une fois construit
	 */
	public final long getConstructedNativeObject() {
		// The handle is set to zero before releaseNativeObject, so the old object is not cleared
		// here; a subclass can set a new value, and then no build happens.
		nativeObject = 0;
		releaseNativeObject();
		if (nativeObject == 0) {
			// Built only if the release step left the handle at zero.
			nativeObject = buildNativeObject();
		}
		return nativeObject;
	}

	public abstract long buildNativeObject();

	/**
	 * Nom de l'event associé
	 */
	private final String eventName;

	/**
	 * Retourne le nom de l'event associé
	 * @return nom de l'event à envoyer quand c'est mise à jour
	 */
	public final String getEventName() {
		return eventName;
	}

	protected AWrapperNativeObject(String eventName) {
		this.eventName = eventName;
	}

	protected abstract void releaseNativeObject();

	/**
	 * Zeroing before release keeps a repeated clear from releasing twice.
	 */
	public final void clear() {
		//on ne libère et ne rend null que si ça n'a pas déjà été fait
		if (nativeObject != 0) {
			nativeObject = 0;
			releaseNativeObject();
		}
	}
}
