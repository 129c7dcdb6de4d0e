/*
 * Joins the read side, IProgressModel, and the update side, IProgressMonitor, in one type.
 */
package fr.pelnenia.util;

public interface IProgressModelMonitor extends IProgressModel, IProgressMonitor
{

}
