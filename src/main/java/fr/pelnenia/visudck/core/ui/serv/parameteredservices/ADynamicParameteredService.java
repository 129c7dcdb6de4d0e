package fr.pelnenia.visudck.core.ui.serv.parameteredservices;

import fr.pelnenia.civa.srv.IServiceParameter;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.contributor.ServiceParametersContributor;
import fr.pelnenia.xtools.dn.ADataNodeListener;

import java.beans.PropertyChangeEvent;
import java.util.List;

/**
 * Service parametre dont l'ensemble des parametres acceptes evolue dynamiquement.
 */
public abstract class ADynamicParameteredService<T extends IServiceParameter>
                      extends AParameteredService<T>
{
	/** Le gestionnaire de parametre gere dynamiquement par le contributeur de parametres. */
	private ServiceParametersContributor<T> parameterContributor;
	/** L'adaptateur pour l'ecoute des modifications des parametres acceptes. */
	private final AdapterListener adapterListener = new AdapterListener();

	/**
	 * Constructeur.
	 * @param type Le type de parametres acceptes.
	 * @param parameterContributor Le gestionnaire de parametre gere dynamiquement
	 * par le contributeur de parametres.
	 */
	public ADynamicParameteredService(final Class<T> type,
			                          final ServiceParametersContributor<T> parameterContributor)
	{
		// Starts listening to the contributor at once, so its additions and removals are relayed
		// from construction onward.
		super(type);
		this.parameterContributor = parameterContributor;
		this.adapterListener.listenTo(parameterContributor);
	}

	/**
	 * Accesseur en lecture sur le gestionnaire de parametre gere dynamiquement
	 * par le contributeur de parametres.
	 * @return le gestionnaire de parametre gere dynamiquement par le contributeur de parametres
	 */
	protected final ServiceParametersContributor<T> getParameterContributor()
	{
		return this.parameterContributor;
	}

	/**
	 * @see fr.pelnenia.civa.srv.IServiceWithParameter#getAcceptedParameters()
	 */
	@Override
	public final List<T> getAcceptedParameters()
	{
		// Final, and reads the contributor on each call, so the accepted list always follows it.
		return getParameterContributor().getParameterTypes();
	}

	/**
	 * Every accepted parameter counts as enabled here.
	 */
	@Override
	public List<T> getEnabledParameters()
	{
		return getAcceptedParameters();
	}

	private class AdapterListener
		extends ADataNodeListener
	{
		@SuppressWarnings("unchecked")
        @Override
		protected void handlePropertyChangeEvent(final PropertyChangeEvent evt)
		{
			// Events from any other source are ignored.
			if ((evt != null) && (evt.getSource() == ADynamicParameteredService.this.parameterContributor))
			{
				if (evt.getPropertyName().equals("parameter_added"))
				{
					// The added parameter is first announced as accepted, then as enabled, so
					// listeners never see it enabled before it is accepted.
					final T parameter = (T) evt.getNewValue();
					ADynamicParameteredService.this.fireAcceptedParameterAdded(parameter);
					ADynamicParameteredService.this.fireEnabledParameterAdded(parameter);
				}
				else if (evt.getPropertyName().equals("parameter_removed"))
				{
					// Removal runs in the reverse order: disabled first, then no longer accepted.
					final T parameter = (T) evt.getNewValue();
					ADynamicParameteredService.this.fireEnabledParameterRemoved(parameter);
					ADynamicParameteredService.this.fireAcceptedParameterRemoved(parameter);
				}
			}
		}
	}
}
