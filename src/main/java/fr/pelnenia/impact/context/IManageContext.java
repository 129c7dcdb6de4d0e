/*
 * Adds to IContext three void operations and the boolean isModified query.
 */
package fr.pelnenia.impact.context;

public interface IManageContext extends IContext {
	void entry();

	void undo();

	void validate();

	boolean isModified();
}
