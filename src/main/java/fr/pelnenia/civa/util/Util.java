package fr.pelnenia.civa.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Cette classe contient des méthodes statiques utilitaires.
 * 
 */
public final class Util
{
	public static final String ZERO_LENGTH_STRING = "" ;
	public static final String SPACE_STRING = " " ;

	/**
	 * Transforme la chaîne de caractère en une chaîne de caractères vide si la chaîne d'origine est nulle ; elle retourne
	 * la chaîne d'origine sinon.
	 * 
	 * @param text Une chaîne de caractères.
	 * @return la chaîne d'origine ou une chaîne vide.
	 */
	public static String safeString(final String text)
	{
		return safeString(text, ZERO_LENGTH_STRING) ;
	}

	/**
	 * Transforme la chaîne de caractère en la valeur par défaut si elle est nulle ; elle retourne
	 * la chaîne d'origine sinon.
	 * 
	 * @param text Une chaîne de caractères.
	 * @return la chaîne d'origine ou la valeur par défaut.
	 */
	public static String safeString(final String text, final String defaut)
	{
		return text != null ? text : defaut ;
	}

	public static <O> O safeObject(final O o, final O defautO)
	{
		return o != null ? o : defautO ;
	}

	/**
	 * Blank strings count as empty too. For example, "  \t" returns true.
	 */
	public static boolean isEmpty(final String text)
	{
		if (text == null)
		{
			return true ;
		}

		for (int i = 0; i < text.length(); i++)
		{
			if (! Character.isWhitespace(text.charAt(i)))
			{
				return false ;
			}
		}

		return true;
	}

	/**
	 * Null and null count as no change. A null old value against any non-null new value counts as
	 * a change.
	 */
	public static boolean isChange(final Object oldValue, final Object newValue)
	{
		if (oldValue == null)
		{
			return newValue != null ;
		}
		else
		{
			return ! oldValue.equals(newValue);
		}
	}

	/**
	 * Transforme un 'byte' sous une forme hexadécimale à deux digits.
	 * Par exemple 0b01100001 sera transformé sous la forme "61".
	 * 
	 * @param aByte
	 * @return la représentation hexadécimale du byte codée sur deux caractères.
	 */
	public static String toByteHex(final int aByte)
	{
		// The result has two digits only for 0 to 255. A negative value gives eight digits,
		// because toHexString works on the unsigned int. For example, 10 gives "0a".
		return aByte < 0x10 ? "0" + Integer.toHexString(aByte) : Integer.toHexString(aByte) ;
	}

	/**
	 * Lit un fichier texte et renvoie son contenu sous forme d'un tableau de chaînes de caractères.
	 * 
	 * @param file Le fichier à lire.
	 * @return les lignes lues du fichier.
	 */
	public static String[] readFile(final File file)
	{
		// The file is read with the platform default charset.
		FileReader inReader = null ;
		BufferedReader inBuffer = null ;
		final ArrayList<String> array = new ArrayList<String>();
		String line;

		try
		{
			inReader = new FileReader(file);
			inBuffer = new BufferedReader(inReader);

			while ((line = inBuffer.readLine()) != null)
			{
				array.add(line);
			}
		}
		catch (final FileNotFoundException e)
		{
			// Errors are only printed. The lines read so far are still returned, which may be
			// none.
			e.printStackTrace();
		}
		catch (final IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				// If the FileReader failed to open, both fields are still null. The
				// NullPointerException that follows is swallowed by the empty catch.
				inBuffer.close();
			}
			catch (final Exception e)
			{
			}

			try
			{
				inReader.close();
			}
			catch (final Exception e)
			{
			}
		}

		return array.toArray(new String[array.size()]);
	}


}
