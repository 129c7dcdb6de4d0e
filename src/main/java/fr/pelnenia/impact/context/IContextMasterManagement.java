package fr.pelnenia.impact.context;

/**
 * Interface stipulant qu'une instance est capable d'avoir une data context lui correspondant.
 * 
 *
 * @param <K>
 *            Type de data context.
 */
public interface IContextMasterManagement<K extends IManageContext> {

	/**
	 * Créé le contexte associé. Cette méthode est utile pour maintenir l'instance associé à la donnée de manière
	 * attaché contrairement à {@link #getContext()} qui renvoit l'objet pour une utilisation ponctuelle.
	 * 
	 * @return Context associé.
	 */
	K createContext();

	/**
	 * Permet d'obtenir le contexte associé lorsqu'il est ponctuelleument utilisé par l'instance.
	 * 
	 * @return Contexte associé.
	 */
	K getContext();

	/**
	 * En cas de demande de sauvegarde.
	 */
	default void onSave() {
		// Saving calls entry(), which reloads the editable copy from the source data.
		getContext().entry();
	}

	/**
	 * En cas de demande d'annulation.
	 */
	default void onCancel() {
		// Cancelling calls undo(), which clears the edited values.
		getContext().undo();
	}

	/**
	 * En cas de validation.
	 */
	default void onValidate() {
		// Validation calls validate(), which writes the edited values back to the source data.
		getContext().validate();
	}

}
