package fr.pelnenia.impact.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-only retention: the annotation is discarded at compile time and cannot be read at
 * runtime.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface INotes {

	/** Les types pertinant a reperer sont TODO et PATCH */
	public enum Remark {
		/** todo : notes a afficher ultérieurement. */
		TODO,
		/** commnetaire : informations sur le comprendement */
		COMMENT,
		/** remarques : informations encore floues sur le sujet */
		REMARKS,
		/** patch : jam pour combler les trous */
		PATCH;
	}
	
	public enum Modif {
		/** la modif est NULL, peu importe la version est immuable. */
		NONE,
		/** remplace un ancien code (ex: reprise du code d'une autre librarie) */
		REPLACE_CODE,
		/** nouveau code : ajout de fonctionnalité, ajout de commentaire ... */
		ADD_NEW_CODE,
		/** supprime le code existant et abandonne cette note */
		DELETE_CODE;
	}
	
	public enum Version {
		VER_21,
		VER_22,
		VER_23,
		VER_24,
		VER_30,
		VER_31,
		VER_32;
	}
	
	String desc() default "";
	Remark remark() default Remark.COMMENT;
	Version version() default Version.VER_21;
	/**
	 * Unless set otherwise, a note is a COMMENT on VER_21 marked REPLACE_CODE.
	 */
	Modif modif() default Modif.REPLACE_CODE;
}
