package fr.pelnenia.visudck.core.ui.serv.parameteredservices;

import fr.pelnenia.civa.srv.AService;
import fr.pelnenia.civa.srv.IServiceParameter;
import fr.pelnenia.civa.srv.IServiceWithParameter;

import java.util.List;

/**
 * Service parametre basique.
 */
public abstract class ABaseServiceWithParameter<T extends IServiceParameter>
	                  extends AService
	                  implements IServiceWithParameter<T>
{
	/** Le type de parametres acceptes. */
	private final Class<T> type;

	/**
	 * Constructeur.
	 * @param type Le type de parametres acceptes.
	 */
	public ABaseServiceWithParameter(final Class<T> type)
	{
		// The type is kept as given and is returned as-is by getType.
		this.type = type;
	}

	/**
	 * The service is enabled only if the base service is enabled and at least one parameter is
	 * both accepted and enabled; empty lists turn it off.
	 */
	@Override
	public boolean isEnabled()
	{
		return super.isEnabled() && (getAcceptedParameters().size() > 0)
				  && (getEnabledParameters().size() > 0);
	}

	/**
	 * Final so that subclasses cannot report a type other than the one given at construction.
	 */
	@Override
	public final Class<T> getType()
	{
		return this.type;
	}

	/**
	 * Notifie les services intéressés qu'un des paramètres <code>parameter</code> passé en paramètre
	 * est maintenant autorisé.
	 * @param parameter Le nouveau paramètre autorisé.
	 * @see #fireEnabledParameterRemoved(IServiceParameter)
	 */
	protected void fireEnabledParameterAdded(final T parameter)
	{
		// The old value is always null, so PropertyChangeSupport never drops the event for being
		// equal to the old value; the parameter travels as the new value.
		this.getChangeSupport().firePropertyChange("state_enabled", null, parameter);
	}

	/**
	 * Notifie les services intéressés qu'un des paramètres <code>parameter</code> passé en paramètre
	 * n'est plus autorisé.
	 * @param parameter Le paramètre qui n'est plus autorisé.
	 * @see #fireEnabledParameterAdded(IServiceParameter)
	 */
	protected void fireEnabledParameterRemoved(final T parameter)
	{
		// Listeners tell additions from removals by the property name alone, since both carry the
		// parameter as the new value.
		this.getChangeSupport().firePropertyChange("state_disabled", null, parameter);
	}

	/**
	 * Notifie les services intéressés du changement complet des parametres autorisés.
	 * @param enabledParameters La nouvelle liste des parametres autorises.
	 * @see #fireEnabledParameterAdded(IServiceParameter)
	 * @see #fireEnabledParameterRemoved(IServiceParameter)
	 */
	protected void fireEnabledParametersChanged(final List<T> enabledParameters)
	{
		// Sends the whole new list at once instead of one event per parameter.
		this.getChangeSupport().firePropertyChange("service_enabled_changed", null, enabledParameters);
	}

	/**
	 * Notifie les services intéressés qu'un des paramètres <code>parameter</code> passé en paramètre
	 * est maintenant accepté.
	 * @param parameter Le nouveau paramètre autorisé.
	 * @see #fireAcceptedParameterRemoved(IServiceParameter)
	 */
	protected void fireAcceptedParameterAdded(final T parameter)
	{
		this.getChangeSupport().firePropertyChange("state_added", null, parameter);
	}

	/**
	 * Notifie les services intéressés qu'un des paramètres <code>parameter</code> passé en paramètre
	 * n'est plus accepté.
	 * @param parameter Le paramètre qui n'est plus accepté.
	 * @see #fireAcceptedParameterAdded(IServiceParameter)
	 */
	protected void fireAcceptedParameterRemoved(final T parameter)
	{
		this.getChangeSupport().firePropertyChange("state_removed", null, parameter);
	}

	/**
	 * Notifie les services intéressés du changement complet des parametres autorises.
	 * @param enabledParameters La nouvelle liste des parametres autorises.
	 * @see #fireAcceptedParameterAdded(IServiceParameter)
	 * @see #fireAcceptedParameterRemoved(IServiceParameter)
	 */
	protected void fireAcceptedParametersChanged(final List<T> enabledParameters)
	{
		// Despite the parameter name, this reports the accepted list under
		// "service_available_changed".
		this.getChangeSupport().firePropertyChange("service_available_changed", null, enabledParameters);
	}

}
