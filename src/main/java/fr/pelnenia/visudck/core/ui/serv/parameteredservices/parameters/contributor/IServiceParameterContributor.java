package fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.contributor;

import fr.pelnenia.xtools.contrib.IContributor;

/**
 * This marker interface defines a contributor that provides parameters for
 * services.
 */
public interface IServiceParameterContributor extends IContributor<IServiceParameterContributor> {

}
