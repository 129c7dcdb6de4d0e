/*
 * Callback that receives a Process once that process is reported finished.
 */
package fr.pelnenia.impact.presenter.tools;

import java.util.EventListener;

public interface ProcessListener extends EventListener {

	public void processFinished(Process process);
}
