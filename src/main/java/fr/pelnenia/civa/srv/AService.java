package fr.pelnenia.civa.srv;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Classe de base pour les services Gagose.<br> 
 * Ces services disposent de fonctionnalités communes:<br>
 * 	 - Système d'événements intégré<br>
 * 	 - Système de verrouillage par instance de service (ITransactionService)<br>
 */
public abstract class AService implements IImagingService {
	
	/**
	 * Listeners are notified with this service as the event source; every fire method in this
	 * class goes through this one instance.
	 */
	private final PropertyChangeSupport changeSupport;
	/**
	 * Null means unlocked; otherwise it holds the transaction class that suspended the service.
	 */
	private Class<? extends ITransactionService> lock=null;
	
	public AService(){
		this.changeSupport = new PropertyChangeSupport(this);
	}

	/**
	 * @return la propriété changeSupport. Ne peut être null.
	 */
	protected final PropertyChangeSupport getChangeSupport() {
		return changeSupport;
	}

	/**
	 * Levée d'un évenement de délcenchement de changement de propriété.<br>
	 * 
	 * @param nomEvenement
	 * 	Le nom de l'événement
	 * @param anciennesValeurs
	 * 	Ancienne valeur de la propriété à strictement parler annoncée dans cet événement
	 * @param nouvellesValeurs
	 * 	Nouvelle valeur de la propriété à srictement parler annoncée dans cet événement
	 */
	protected final void firePropertyChange(final String nomEvenement,
							                final boolean anciennesValeurs,
							                final boolean nouvellesValeurs ){
		this.changeSupport.firePropertyChange(nomEvenement, anciennesValeurs, nouvellesValeurs);
	}

	@Override
	public boolean isEnabled() {
		// A service is enabled exactly when it is not locked, so locking and disabling are the
		// same state.
		return !isSuspended();
	}

	@Override
	public boolean isSuspended() {
		return lock!=null;
	}

	@Override
	public final Class<? extends ITransactionService> isLockedBy() {
		return lock;
	}

	/**
	 * Permet de verrouiller l'instance Gagose.<br>
	 * 
	 * Lance une RuntimeException si l'instance est déjà verrouillée par une autre instance
	 * de ITransactionService.
	 */
	@Override
	public final synchronized void setLock(Class<? extends ITransactionService> instance) {
		// Relocking with the same class is allowed and fires the suspended event again; a null
		// argument on an unlocked service stores null and leaves it unlocked.
		if (this.lock != null && !instance.equals(this.lock)) {
			throw new RuntimeException("Service can't be locked by 2 different services");
		}
		this.lock = instance;
		// The event is fired from inside the synchronized block, so listeners run while the
		// monitor is held.
		getChangeSupport().firePropertyChange(ServicesMessages.SERVICE_SUSPENDED, false, true);
	}
	
	@Override
	public final synchronized void setUnLock() {
		// Unlocking an unlocked service is a no-op and fires nothing.
		if(this.lock!=null)
		{
			this.lock=null;
			getChangeSupport().firePropertyChange(ServicesMessages.SERVICE_SUSPENDED, true, false);
		}
	}
	
	@Override
	public final synchronized  void addPropertyChangeListener(PropertyChangeListener listener) {
		getChangeSupport().addPropertyChangeListener(listener);
	}

	@Override
	public final synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		getChangeSupport().removePropertyChangeListener(listener);
	}
	
	protected final void fireServiceEnabledChanged(){
		// Old and new values are derived from the same current state, so they are always opposite,
		// and PropertyChangeSupport never drops the event as unchanged.
		firePropertyChange(ServicesMessages.SERVICE_ENABLED, !isEnabled(), isEnabled());
	}
}
