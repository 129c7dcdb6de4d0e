/*
 * Snapshot of a computation: its progress fraction, status and resulting value.
 */
package fr.pelnenia.xtools.dn;

import fr.pelnenia.xtools.progressstatus.EnumProgressStatus;

public interface IInProgressValue<V>
{
	double getProgress();

	EnumProgressStatus getStatus();

	V getValue();
}
