/*
 * Abstract Swing file-chooser filter base that adds no members.
 */
package fr.pelnenia.io.filters;

import javax.swing.filechooser.FileFilter;

@SuppressWarnings("serial")
public abstract class AFileFilter extends FileFilter
{
}
