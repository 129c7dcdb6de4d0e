/*
 * States a progress model reports; DefaultProgressStatusModel ties WAITING to 0 and SUCCESS to 1.
 */
package fr.pelnenia.xtools.progressstatus;

public enum EnumProgressStatus
{
	WAITING,
	IN_PROGRESS,
	SUCCESS,
	ERROR,
	INTERRUPTED ;
}
