/*
 * Property names for the PropertyChangeEvents that ServiceParametersContributor fires when a
 * parameter is added or removed.
 */
package fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.contributor;

public class ServiceParameterContributorMessages {
	
	public static final String PARAMETER_ADDED = "parameter_added";
	public static final String PARAMETER_REMOVED = "parameter_removed";

}
