/*
 * Produces management contexts: each createContext call returns an IManageContext.
 */
package fr.pelnenia.impact.core;

import fr.pelnenia.impact.context.IManageContext;

public interface IContextFactory {

    IManageContext createContext();

}
