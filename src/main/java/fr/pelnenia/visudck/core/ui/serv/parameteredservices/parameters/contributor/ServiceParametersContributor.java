/*
 * Keeps a list of service parameters inside a data node and tells node listeners about each real
 * change. Adding a parameter that is already in the list, or removing one that is absent, does
 * nothing and fires no event. Each event carries PARAMETER_ADDED or PARAMETER_REMOVED as its
 * property name, null as the old value and the parameter as the new value. Readers get a copy of
 * the list, so the list can change only through the add and remove methods.
 */
package fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.contributor;

import fr.pelnenia.civa.srv.IServiceParameter;
import fr.pelnenia.xtools.contrib.ICollector;
import fr.pelnenia.xtools.dn.ADataNode;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;

/**
 * This class is an implementation of a contributor that provides parameters
 * for services.
 */
public class ServiceParametersContributor<T extends IServiceParameter> extends ADataNode implements IServiceParameterContributor {

	/**
	 * The stored parameters, in insertion order.
	 */
	private final ArrayList<T> parameters = new ArrayList<>();

	public ServiceParametersContributor() {

	}

	/**
	 * Copies the given list as it is, without the duplicate check that addParameterType makes, and
	 * fires no event.
	 */
	public ServiceParametersContributor(ArrayList<T> parameters) {
		this.parameters.addAll(parameters);
	}

	public void addParameterType(T parameter) {
		if (!this.parameters.contains(parameter)) {
			this.parameters.add(parameter);
			notifyDataNodeChange(new PropertyChangeEvent(this, ServiceParameterContributorMessages.PARAMETER_ADDED, null, parameter));
		}
	}

	public void removeParameterType(T parameter) {
		if (this.parameters.contains(parameter)) {
			this.parameters.remove(parameter);
			notifyDataNodeChange(new PropertyChangeEvent(this, ServiceParameterContributorMessages.PARAMETER_REMOVED, null, parameter));
		}
	}

	/**
	 * Always declines the collector by returning false.
	 */
	@Override
	public boolean accept(ICollector<? super IServiceParameterContributor> collector) {
		return false;
	}

	public ArrayList<T> getParameterTypes() {
		// Returns a new list, so changes a caller makes to it never reach the stored parameters.
		return new ArrayList<T>(parameters);
	}

}
