/*
 * The widest scan visitor here, covering 2D, basic, specimen and true C-scan visits.
 */
package fr.pelnenia.visudck.us.ibst.ui.visitors;

public interface IGlobalViewVisitor extends ITrueCScanViewVisitor {
}
