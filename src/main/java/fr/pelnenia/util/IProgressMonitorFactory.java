/*
 * Creates a monitor that exposes both the read and update sides, from a title and a weight.
 */
package fr.pelnenia.util;

public interface IProgressMonitorFactory
{
	IProgressModelMonitor createProgressModelMonitor(String title, double weight);
}
