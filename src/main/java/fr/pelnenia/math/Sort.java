package fr.pelnenia.math;

public class Sort
{
	/**
	 * <b>O(n)</b> ou <b>n</b> est la taille du tableau <b>tab</b>.
	 */
	public static final double maxAbsValue(double[] tab)
	{
		int n = tab.length;
		double max = Math.abs(tab[--n]);
		while (n >= 0)
		{
			double abs = Math.abs(tab[n]);
			if (abs > max) max = abs;
			n--;
		}
		return max;
	}

	/**
	 * <b>O(n)</b> ou <b>n</b> est la taille du tableau <b>tab</b>.
	 */
	public static final double maxValue(double[] tab)
	{
		int n = tab.length;
		double max = tab[--n];
		while (n >= 0)
		{
			if (tab[n] > max) max = tab[n];
			n--;
		}
		return max;
	}
	/**
	 * <b>O(n)</b> ou <b>n</b> est la taille du tableau <b>tab</b>.
	 */
	public static final double minAbsValue(double[] tab)
	{
		int n = tab.length;
		double min = Math.abs(tab[--n]);
		while (n >= 0)
		{
			double abs = Math.abs(tab[n]);
			if (abs < min) min = abs;
			n--;
		}
		return min;
	}
	/**
	 * <b>O(n)</b> ou <b>n</b> est la taille du tableau <b>tab</b>.
	 */
	public static final double minValue(double[] tab)
	{
		int n = tab.length;
		double min = tab[--n];
		while (n >= 0)
		{
			if (tab[n] < min) min = tab[n];
			n--;
		}
		return min;
	}

}
