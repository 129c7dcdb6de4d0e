/*
 * Adds to the repository set an accessor returning a material repository.
 */
package fr.pelnenia.impact.core;

import fr.privenex.capture.repository.IRepositories;
import fr.privenex.capture.repository.IRepository;

public interface IModelRepositories extends IRepositories {
	IRepository getMaterialRepository();
}
