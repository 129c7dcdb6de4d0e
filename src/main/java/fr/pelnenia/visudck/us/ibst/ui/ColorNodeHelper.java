/*
 * Maps an integer axis quantity code to the preference color keys used for a node's background and
 * text. Each of four private switch tables returns null for any code it does not list. The two
 * public getters choose the corrected or not-corrected table by the flag and replace null with a
 * default key. getColorNodeKeys gathers the distinct keys from all four tables for one code. No
 * state is kept between calls.
 */
package fr.pelnenia.visudck.us.ibst.ui;

import fr.pelnenia.civa.prefs.CivaPreferences.EColorNodeKey;

import java.util.ArrayList;
import java.util.List;

public final class ColorNodeHelper
{
	/**
	 * Corrected background table. Codes 4 and 11 have no entry here, though the not-corrected
	 * table has them. Those codes, and unlisted ones such as 8, 9, 14, 15 or negatives, return
	 * null.
	 */
	private static EColorNodeKey getBackgroundCorrectedColorNodeKey(int axisQty)
	{
		EColorNodeKey key = null;
		
		switch(axisQty)
		{
		// Several codes share one key: 0 and 6, 1 and 7, 5, 10 and 21, and 12 and 13.
		case 0:
		case 6:
			key = EColorNodeKey.QTE_INCREMENT_BACKGROUND_CORRECTED;
			break;
		case 1:
		case 7:
			key = EColorNodeKey.QTE_BALAYAGE_BACKGROUND_CORRECTED;
			break;
		case 2:
			key = EColorNodeKey.QTE_NUMSEQUENCE_BACKGROUND_CORRECTED;
			break;
		case 3:
			key = EColorNodeKey.QTE_NUMTIR_BACKGROUND_CORRECTED;
			break;
		case 5:
		case 10:
		case 21:
			key = EColorNodeKey.QTE_TPS_BACKGROUND_CORRECTED;
			break;
		case 12:
		case 13:
			key = EColorNodeKey.QTE_AMPLITUDE_BACKGROUND_CORRECTED;
			break;
		
		
		// Codes 16 to 20 and 22 return the same keys as in the not-corrected table, so both modes
		// show the same background color for them.
		case 16:	key = EColorNodeKey.QTE_NORMALISEE_BACKGROUND;	break;
		case 17:	key = EColorNodeKey.QTE_X_BACKGROUND;			break;
		case 18:	key = EColorNodeKey.QTE_Y_BACKGROUND;			break;
		case 19:	key = EColorNodeKey.QTE_Z_BACKGROUND;			break;
		case 20:	key = EColorNodeKey.QTE_R_BACKGROUND;			break;
		case 22:	key = EColorNodeKey.QTE_THETA_BACKGROUND;		break;
		}
		
		return key;
	}

	/**
	 * Not-corrected background table. It covers every code of the corrected table plus 4 and 11.
	 */
	private static EColorNodeKey getBackgroundNotCorrectedColorNodeKey(int axisQty)
	{
		EColorNodeKey key = null;
		
		switch(axisQty)
		{
		case 0: // increment
		case 6: // increment
			key = EColorNodeKey.QTE_INCREMENT_BACKGROUND_NOT_CORRECTED;
			break;
		case 1: // balayage
		case 7: // balayage
			key = EColorNodeKey.QTE_BALAYAGE_BACKGROUND_NOT_CORRECTED;
			break;
		case 2:
			key = EColorNodeKey.QTE_NUMSEQUENCE_BACKGROUND_NOT_CORRECTED;
			break;
		case 3:
			key = EColorNodeKey.QTE_NUMTIR_BACKGROUND_NOT_CORRECTED;
			break;	
		case 4:
			key = EColorNodeKey.QTE_NUMVOIE_BACKGROUND;
			break;
		case 5:
		case 10:
		case 21:
			key = EColorNodeKey.QTE_TPS_BACKGROUND_NOT_CORRECTED;
			break;
		case 11: // spectres
			key = EColorNodeKey.QTE_FREQ_BACKGROUND;
			break;
		case 12:
		case 13:
			key = EColorNodeKey.QTE_AMPLITUDE_BACKGROUND_NOT_CORRECTED;
			break;
		case 16:	key = EColorNodeKey.QTE_NORMALISEE_BACKGROUND;	break;
		case 17:	key = EColorNodeKey.QTE_X_BACKGROUND;			break;
		case 18:	key = EColorNodeKey.QTE_Y_BACKGROUND;			break;
		case 19:	key = EColorNodeKey.QTE_Z_BACKGROUND;			break;
		case 20:	key = EColorNodeKey.QTE_R_BACKGROUND;			break;
		case 22:	key = EColorNodeKey.QTE_THETA_BACKGROUND;		break;
		}
		
		return key;
	}
	
	/**
	 * Text counterpart of the corrected background table, with the same code groups and the same
	 * gaps at 4 and 11.
	 */
	private static EColorNodeKey getTextCorrectedColorNodeKey(int axisQty)
	{
		EColorNodeKey key = null;
		
		switch(axisQty)
		{
		case 0: // increment
		case 6: // increment
			key = EColorNodeKey.QTE_INCREMENT_TEXT_CORRECTED;
			break;
		case 1: // balayage
		case 7: // balayage
			key = EColorNodeKey.QTE_BALAYAGE_TEXT_CORRECTED;
			break;
		case 2:
			key = EColorNodeKey.QTE_NUMSEQUENCE_TEXT_CORRECTED;
			break;
		case 3:
			key = EColorNodeKey.QTE_NUMTIR_TEXT_CORRECTED;
			break;
		case 5:
		case 10:
		case 21:
			key = EColorNodeKey.QTE_TPS_TEXT_CORRECTED;
			break;
		case 12:
		case 13:
			key = EColorNodeKey.QTE_AMPLITUDE_TEXT_CORRECTED;
			break;
		case 16:	key = EColorNodeKey.QTE_NORMALISEE_TEXT;	break;
		case 17:	key = EColorNodeKey.QTE_X_TEXT;				break;
		case 18:	key = EColorNodeKey.QTE_Y_TEXT;				break;
		case 19:	key = EColorNodeKey.QTE_Z_TEXT;				break;
		case 20:	key = EColorNodeKey.QTE_R_TEXT;				break;
		case 22:	key = EColorNodeKey.QTE_THETA_TEXT;			break;
		}
		
		return key;
	}
	
	/**
	 * Text counterpart of the not-corrected background table, again adding codes 4 and 11.
	 */
	private static EColorNodeKey getTextNotCorrectedColorNodeKey(int axisQty)
	{
		EColorNodeKey key = null;
		
		switch(axisQty)
		{
		case 0:
		case 6:
			key = EColorNodeKey.QTE_INCREMENT_TEXT_NOT_CORRECTED;
			break;
		case 1:
		case 7:
			key = EColorNodeKey.QTE_BALAYAGE_TEXT_NOT_CORRECTED;
			break;
		case 2:
			key = EColorNodeKey.QTE_NUMSEQUENCE_TEXT_NOT_CORRECTED;
			break;
		case 3:
			key = EColorNodeKey.QTE_NUMTIR_TEXT_NOT_CORRECTED;
			break;
		case 4:
			key = EColorNodeKey.QTE_NUMVOIE_TEXT;
			break;
		case 5:
		case 10:
		case 21:
			key = EColorNodeKey.QTE_TPS_TEXT_NOT_CORRECTED;
			break;
		case 11: // spectres
			key = EColorNodeKey.QTE_FREQ_TEXT;
			break;
		case 12:
		case 13:
			key = EColorNodeKey.QTE_AMPLITUDE_TEXT_NOT_CORRECTED;
			break;
		case 16:	key = EColorNodeKey.QTE_NORMALISEE_TEXT;	break;
		case 17:	key = EColorNodeKey.QTE_X_TEXT;				break;
		case 18:	key = EColorNodeKey.QTE_Y_TEXT;				break;
		case 19:	key = EColorNodeKey.QTE_Z_TEXT;				break;
		case 20:	key = EColorNodeKey.QTE_R_TEXT;				break;
		case 22:	key = EColorNodeKey.QTE_THETA_TEXT;			break;
		}
		
		return key;
	}
	
	public static EColorNodeKey getBackgroundColorNodeKey(int axisQty, boolean isTrueView)
	{
		// Example: code 4 with isTrueView true gets null from the corrected table, so
		// BackgroundColor is returned. With false it gets QTE_NUMVOIE_BACKGROUND.
		final EColorNodeKey key = isTrueView ? getBackgroundCorrectedColorNodeKey(axisQty) : getBackgroundNotCorrectedColorNodeKey(axisQty);
		return key == null ? EColorNodeKey.BackgroundColor : key;
	}
	
	public static EColorNodeKey getTextColorNodeKey(int axisQty, boolean isTrueView)
	{
		final EColorNodeKey key = isTrueView ? getTextCorrectedColorNodeKey(axisQty) : getTextNotCorrectedColorNodeKey(axisQty);
		// Unmapped codes fall back to ScaleColor, not BackgroundColor, so this method never
		// returns null.
		return key == null ? EColorNodeKey.ScaleColor : key;
	}
	
	/**
	 * Returns up to four keys, in this order: background corrected, background not corrected, text
	 * corrected, text not corrected. No defaults are added, so an unmapped code gives an empty
	 * array. Example: code 17 yields only QTE_X_BACKGROUND and QTE_X_TEXT.
	 */
	public static EColorNodeKey[] getColorNodeKeys(int axisQty)
	{
		List<EColorNodeKey> keys = new ArrayList<EColorNodeKey>();
		
		EColorNodeKey key = getBackgroundCorrectedColorNodeKey(axisQty);
		// The null check drops codes a table does not map. The contains check drops keys that the
		// corrected and not-corrected tables share, as for codes 16 to 22.
		if (key != null && !keys.contains(key)) keys.add(key);
		
		key = getBackgroundNotCorrectedColorNodeKey(axisQty);
		if (key != null && !keys.contains(key)) keys.add(key);
		
		key = getTextCorrectedColorNodeKey(axisQty);
		if (key != null && !keys.contains(key)) keys.add(key);
		
		key = getTextNotCorrectedColorNodeKey(axisQty);
		if (key != null && !keys.contains(key)) keys.add(key);
		
		// Passing a zero-length array lets toArray allocate an array of exactly the collected
		// size.
		return keys.toArray(new EColorNodeKey[0]);
	}
}
