package fr.pelnenia.civa.srv;

import java.beans.PropertyChangeListener;

/**
 * Interface de base des services Gagose.
 */
public interface IImagingService extends IService{

	/**
	 * In AService this is the negation of isSuspended.
	 */
	boolean isEnabled();
	
	boolean isSuspended();
	
	
	/**
	 * Permet de locker un servcice.
	 * @throws RuntimeException
	 */
	void setLock(Class<? extends ITransactionService> instance)throws RuntimeException;
	
	/**
	 * Permet de unlocker un service
	 */
	void setUnLock();
	
	/**
	 * Permet de récuperer la classe ayant le lock si le service est lock, null en cas contraire.
	 */
	Class<? extends ITransactionService> isLockedBy();

	void addPropertyChangeListener(PropertyChangeListener listener);
	
	void removePropertyChangeListener(PropertyChangeListener listener);
	
}
