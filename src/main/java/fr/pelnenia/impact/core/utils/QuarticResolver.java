package fr.pelnenia.impact.core.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Real roots of a x^4 + b x^3 + c x^2 + d x + e = 0 (a lower degree when the leading
 * coefficients are 0). Roots are found between the extrema of the polynomial, which are the
 * roots of its derivative, by bisection.
 */
public final class QuarticResolver
{
    private static final int BISECTION_STEPS = 200;

    private QuarticResolver()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * The distinct real roots, ascending; an empty array when there is none, or when every
     * coefficient is 0.
     */
    public static double[] solveQuartic(final double a, final double b, final double c, final double d, final double e)
    {
        // Trimming leading zeros keeps the first coefficient nonzero, which the divisions below
        // rely on; all zeros leave nothing and give no root.
        final List<Double> roots = realRoots(trim(new double[] { a, b, c, d, e }));
        final double[] result = new double[roots.size()];
        for (int i = 0; i < result.length; i++)
            result[i] = roots.get(i);
        return result;
    }

    /** The coefficients without the leading zeros, highest degree first. */
    private static double[] trim(final double[] coefficients)
    {
        int first = 0;
        while (first < coefficients.length && coefficients[first] == 0)
            first++;
        final double[] result = new double[coefficients.length - first];
        System.arraycopy(coefficients, first, result, 0, result.length);
        return result;
    }

    /**
     * Horner form, highest degree first: {1, -3, 2} at 2 gives (1*2 - 3)*2 + 2 = 0.
     */
    private static double evaluate(final double[] p, final double x)
    {
        double result = 0;
        for (final double coefficient : p)
            result = result * x + coefficient;
        return result;
    }

    private static List<Double> realRoots(final double[] p)
    {
        final List<Double> roots = new ArrayList<>();
        final int degree = p.length - 1;
        if (degree < 1)
            return roots;
        if (degree == 1)
        {
            roots.add(-p[1] / p[0]);
            return roots;
        }
        // Every real root lies within the Cauchy bound.
        double bound = 0;
        for (int i = 1; i < p.length; i++)
            bound = Math.max(bound, Math.abs(p[i] / p[0]));
        // For x^2 - 3x + 2 the bound is 1 + 3 = 4, which encloses both roots 1 and 2.
        bound += 1;
        final double[] derivative = new double[degree];
        // Each coefficient is multiplied by its power: {1, -3, 2} gives {2, -3}, whose single root
        // 1.5 is the extremum.
        for (int i = 0; i < degree; i++)
            derivative[i] = p[i] * (degree - i);
        final List<Double> points = new ArrayList<>();
        points.add(-bound);
        for (final double extremum : realRoots(trim(derivative)))
        {
            if (extremum > -bound && extremum < bound)
                points.add(extremum);
        }
        points.add(bound);
        // Extrema come back ascending, so each interval is monotone and holds at most one root,
        // and the roots come out ascending.
        for (int i = 0; i + 1 < points.size(); i++)
        {
            final double left = points.get(i);
            final double right = points.get(i + 1);
            final double fLeft = evaluate(p, left);
            final double fRight = evaluate(p, right);
            // For x^2 - 2x + 1 the extremum 1 is itself a point with f(1) = 0, so the double root
            // is found here.
            if (fLeft == 0)
            {
                addRoot(roots, left);
            }
            else if (fLeft * fRight < 0)
            {
                addRoot(roots, bisect(p, left, right, fLeft));
            }
            else if (i > 0 && Math.abs(fLeft) <= 1e-12 * Math.max(1, Math.abs(p[p.length - 1])))
            {
                // A double root touches zero at an extremum without a change of sign.
                addRoot(roots, left);
            }
        }
        if (evaluate(p, bound) == 0)
            addRoot(roots, bound);
        return roots;
    }

    private static double bisect(final double[] p, double left, double right, double fLeft)
    {
        // Stops after 200 halvings, or once no double lies strictly between the two ends.
        for (int step = 0; step < BISECTION_STEPS && right - left > 0; step++)
        {
            final double middle = (left + right) / 2;
            if (middle == left || middle == right)
                break;
            final double fMiddle = evaluate(p, middle);
            if (fMiddle == 0)
                return middle;
            if (fLeft * fMiddle < 0)
            {
                right = middle;
            }
            else
            {
                left = middle;
                fLeft = fMiddle;
            }
        }
        return (left + right) / 2;
    }

    private static void addRoot(final List<Double> roots, final double root)
    {
        // Comparing with the last root is enough because roots arrive ascending; the Double is
        // unboxed, so values are compared.
        if (roots.isEmpty() || roots.get(roots.size() - 1) != root)
            roots.add(root);
    }
}
