package fr.pelnenia.apiCivaUT;

/*
 * Classe associé aux paramètres modèle ASL pour caractériser l'onde réfléchie dans le modèle AVG
 */
public class AVGParamsRefEx extends AVGParamsRef implements AutoCloseable {

	@Override
	public void close() throws Exception {
		// Native memory behind this struct is released by the library; the object must not be used
		// after close.
		APICivaUTModel.CivaCallLibrary.INSTANCE.AVG_deleteParam(this);
	}

 };
