/*
 * Contract with a single run method, called to carry out the work.
 */
package fr.pelnenia.util;

public interface INoyauCalcul
{

	void run();

}
