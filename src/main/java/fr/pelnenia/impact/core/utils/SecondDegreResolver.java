package fr.pelnenia.impact.core.utils;

/**
 * Real solutions of a x^2 + b x + c = 0, computed at construction. With a = 0 the equation is
 * solved as b x + c = 0. The solutions not found are NaN; with two solutions x1 is the smaller.
 */
public class SecondDegreResolver
{
    private final int countOfRealSolution;
    private final double x1;
    private final double x2;

    public SecondDegreResolver(final double a, final double b, final double c)
    {
        if (a == 0)
        {
            // With a and b both 0, no solution is counted, even when c is 0.
            if (b == 0)
            {
                countOfRealSolution = 0;
                x1 = Double.NaN;
            }
            else
            {
                countOfRealSolution = 1;
                x1 = -c / b;
            }
            x2 = Double.NaN;
            return;
        }
        // For x^2 - 3x + 2, delta is 9 - 8 = 1 and the solutions are 1 and 2. Only an exactly zero
        // delta gives one solution.
        final double delta = b * b - 4 * a * c;
        if (delta < 0)
        {
            countOfRealSolution = 0;
            x1 = Double.NaN;
            x2 = Double.NaN;
        }
        else if (delta == 0)
        {
            countOfRealSolution = 1;
            x1 = -b / (2 * a);
            x2 = Double.NaN;
        }
        else
        {
            countOfRealSolution = 2;
            final double sqrtDelta = Math.sqrt(delta);
            final double r1 = (-b - sqrtDelta) / (2 * a);
            final double r2 = (-b + sqrtDelta) / (2 * a);
            // A negative a reverses r1 and r2, hence the sort.
            x1 = Math.min(r1, r2);
            x2 = Math.max(r1, r2);
        }
    }

    public int getCountOfRealSolution()
    {
        return countOfRealSolution;
    }

    public double getX1()
    {
        return x1;
    }

    public double getX2()
    {
        return x2;
    }
}
