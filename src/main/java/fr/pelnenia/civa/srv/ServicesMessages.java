package fr.pelnenia.civa.srv;

/**
 * Classe utilitaires définissant les différentes constantes
 * utilisées dans les notifications (events) PCS des services
 */
public class ServicesMessages {

	private ServicesMessages(){     
		// Constants holder, never instantiated.
		throw new UnsupportedOperationException();
	}   
	
	/*
	 * Attributs classe IImagingService & AService. La valeur est true si le des propriétés
	 * (verroux/délock) changent d'état. False dans le cas contraire
	 * La valeur peut-être récuperé dynamiquement en passant par les méthodes
	 * IImagingService#isSuspended() et IImagingService#isLockedBy(). 
	 */
	public static final String SERVICE_SUSPENDED="service_suspended";
	/**
	 * Fired by AService#fireServiceEnabledChanged with old and new values always opposite.
	 */
	public static final String SERVICE_ENABLED="service_enabled";
	
	
	/*
	 * Attributs ITransactionService.
	 */
	public static final String TRANSACTION_STARTED="transaction_started";
	public static final String TRANSACTION_ENDED="transaction_ended";
	public static final String TRANSACTION_STOPPED="transaction_stopped";
	public static final String TRANSACTION_CANCELED="transaction_canceled";
	
	
	/*
	 * Attributs des IStatesServices. Permet de gérer l'ensemble des paramètres (modes)
	 * acceptés par un service à tout moment (addState/removeState).
	 * On peut également demander à décativer un paramètre à tout moment (disableSatte/enableState)
	 */
	public static final String SERVICE_PARAMETER_ADDED="state_added";
	public static final String SERVICE_PARAMETER_REMOVED="state_removed";
	public static final String SERVICE_PARAMETER_ENABLED="state_enabled";
	public static final String SERVICE_PARAMETER_DISABLED="state_disabled";
	public static final String SERVICE_STATE_CHANGED="state_changed";
	public static final String SERVICE_NEXT_STATE_CHANGED="state_next_state_changed";
	public static final String SERVICE_ACCEPTABLE_PARAMETERS_CHANGED="service_available_changed";
	/**
	 * Shares its prefix with SERVICE_ENABLED but is a different event about the enabled parameters
	 * list.
	 */
	public static final String SERVICE_ENABLED_PARAMETERS_CHANGED="service_enabled_changed";
	
	
	
	/*
	 * Attributs IDynamicConfig. 
	 */
	public static final String SERVICE_LAST_USE_PARAMETER="last_used";
	
}
