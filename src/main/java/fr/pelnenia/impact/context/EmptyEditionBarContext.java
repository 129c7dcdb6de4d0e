package fr.pelnenia.impact.context;

/**
 * Context TODO A REVOIR pour la pertinence de son existence
 */
public class EmptyEditionBarContext implements IManageContext  {

	/**
	 * Constructor
	 */
	public EmptyEditionBarContext() {
	}

	/**
	 * method to do when this context is entered
	 */
	@Override
	public void entry() {
	}

	/**
	 * method to do when this context is quit but not to be validated
	 */
	@Override
	public void undo() {
	}

	/**
	 * method to do when this context is quit for validation
	 */
	@Override
	public void validate() {
	}

	/**
	 * Evaluation of the application modification
	 * 
	 * @return true si l'application a ete modifiee sinon false
	 */
	@Override
	public boolean isModified() {
		// Always false, so leaving this context never counts as a pending modification.
		return false;
	}

}
