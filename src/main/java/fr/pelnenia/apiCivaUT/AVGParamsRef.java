package fr.pelnenia.apiCivaUT;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/* 
 * Paramètres modèle ASL pour caractériser l'onde réfléchie dans le modèle AVG 
 */

 public class AVGParamsRef extends Structure {
     /**
      * JNA lays out the native struct from getFieldOrder, so names and order must match the native
      * layout.
      */
     public double KRef;				// caractérisant l'échographicité de l'onde réfléchie
     public double AexpTGRef;			// caractérisant la décroissance du bruit avec le temps
     public int version;				// numéro de la version des données

	@Override
	protected List getFieldOrder() {
		// The order must match the native struct; renaming or reordering a field breaks the
		// mapping.
		return Arrays.asList(new String[] { "KRef", "AexpTGRef", "version" });
	}

 };
