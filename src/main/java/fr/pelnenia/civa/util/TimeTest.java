package fr.pelnenia.civa.util;

/**
 * Cette classe est utilisée pour mesurer le temps d'exécution de traitements dans
 * le but de les optimiser. Elle est plus précises que les appels système de type System.currentTimeMillis()
 * C'est une classe de conception assez naïve qui sera améliorée en fonction des besoins.
 * Elle a été conçue dans le but d'une utilisation ponctuelle dans du code à optimiser puis d'une
 * suppression de ce code de test avant la publication du produit.
 */
public final class TimeTest
{
	/**
	 * The field initializers are overwritten at once by initStart in the constructor.
	 */
	private long startNano = System.nanoTime() ;
	private long lastNano = startNano ;

	public TimeTest()
	{
		initStart();
	}

	public void initStart()
	{
		startNano = System.nanoTime() ;
		lastNano = startNano ;
	}

	public void timeSinceStart(final String message)
	{
		final long currentNano = System.nanoTime() ;
		// nanoTime only measures elapsed time, so only differences between two readings mean
		// anything.
		final long durationNano = currentNano - startNano ;
		display(message, durationNano);
		// Moving the last mark here means a later timeSinceLast measures from this call too.
		lastNano = currentNano ;
	}

	public void timeSinceLast(final String message)
	{
		final long currentNano = System.nanoTime() ;
		final long durationNano = currentNano - lastNano ;
		display(message, durationNano);
		lastNano = currentNano ;
	}

	public long getTimeSinceStart()
	{
		final long currentNano = System.nanoTime() ;
		final long durationNano = currentNano - startNano ;
		lastNano = currentNano ;
		return durationNano ;
	}

	public long getTimeSinceLast()
	{
		final long currentNano = System.nanoTime() ;
		final long durationNano = currentNano - lastNano ;
		lastNano = currentNano ;
		return durationNano ;
	}

	private static void display(final String message, final long durationNano)
	{
		// For example, 1,500,000,000 ns is shown as 1.5 s.
		final double durationSec = durationNano / 1.0E09 ;
		final String text = message + " : " + durationSec + " s" ;
		System.out.println(text);
	}



}
