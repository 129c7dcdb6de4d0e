/*
 * Holds one rectangle region read from text: a center and an origin point, half width and half
 * height, x and y ranges, and an angle. Every setter takes a String and parses it, so values
 * arrive as text and are read back as numbers through the getters. A field whose setter was never
 * called stays null for the two points and 0.0 for the doubles.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.conversion;

public class RectangleRoiInstanceRelecture {
    private Point center;
    private Point origin;
    private double halfWidth;
    private double halfHeight;
    private double xRangeMin;
    private double xRangeMax;
    private double yRangeMin;
    private double yRangeMax;
    private double angle;

    public RectangleRoiInstanceRelecture() {

    }

    public Point getCenter() {
        return this.center;
    }

    /**
     * Parses an "x,y" string into a Point; see Point for how the text is split.
     */
    public void setCenter(String center) {
        this.center = new Point(center);
    }

    public Point getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = new Point(origin);
    }

    public double getHalfWidth() {
        return halfWidth;
    }

    /**
     * Double.parseDouble throws NumberFormatException on malformed text and NullPointerException
     * on null; the same holds for every numeric setter below.
     */
    public void setHalfWidth(String halfWidth) {
        this.halfWidth = Double.parseDouble(halfWidth);
    }

    public double getHalfHeight() {
        return halfHeight;
    }

    public void setHalfHeight(String halfHeight) {
        this.halfHeight = Double.parseDouble(halfHeight);
    }

    public double getxRangeMin() {
        return xRangeMin;
    }

    public void setxRangeMin(String xRangeMin) {
        this.xRangeMin = Double.parseDouble(xRangeMin);
    }

    public double getxRangeMax() {
        return xRangeMax;
    }

    public void setxRangeMax(String xRangeMax) {
        this.xRangeMax = Double.parseDouble(xRangeMax);
    }

    public double getyRangeMin() {
        return yRangeMin;
    }

    public void setyRangeMin(String yRangeMin) {
        this.yRangeMin = Double.parseDouble(yRangeMin);
    }

    public double getyRangeMax() {
        return yRangeMax;
    }

    public void setyRangeMax(String yRangeMax) {
        this.yRangeMax = Double.parseDouble(yRangeMax);
    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(String angle) {
        this.angle = Double.parseDouble(angle);
    }

    /**
     * Inner, non-static class, so each Point needs an enclosing RectangleRoiInstanceRelecture; the
     * setters create it for center and origin.
     */
    class Point {
        private final double x;
        private final double y;

        Point(final String s) {
            // Splits at the last comma: "1.5,2.5" gives x = 1.5 and y = 2.5. With no comma the
            // index is -1 and substring(0, -1) throws StringIndexOutOfBoundsException. For "1,5,2"
            // the x part "1,5" fails to parse.
            int virgulePos = s.lastIndexOf(",");
            x = Double.parseDouble(s.substring(0, virgulePos));
            y = Double.parseDouble(s.substring(virgulePos + 1));
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }
    }
}
