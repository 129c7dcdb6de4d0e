/*
 * Stores items that carry a 2D point in a region quadtree over a fixed box, so that exact,
 * within-distance and nearest-point lookups need not scan every item. add sends each item either
 * to a lazily created root Node, which splits full leaves into four quadrants, or to a flat list
 * for points outside the half-open box; every query then consults both. Tolerance queries walk
 * only the quadrants the tolerance square can touch. findNearest shares one Nearest record across
 * the walk, so each better match shrinks the search radius for nodes visited later. The static
 * test methods check both lookups against brute-force scans on random points and print timings.
 */
package fr.pelnenia.math.geom2d.containers;

import fr.pelnenia.math.geom2d.Point2DImm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public final class Point2DLookupQuadtree<T extends IPoint2DData> {

    /**
     * A leaf holding this many items splits on the next add, unless it sits at MaxDepth.
     */
    private static final int NodeMaxNumberOfData = 16;
    /**
     * Leaves at this depth never split, so many identical points end up in one growing list
     * instead of splitting without end.
     */
    private static final int MaxDepth = 12;

    /**
     * Bounds are half-open: a point belongs to the tree when xMin <= x < xMax and yMin <= y <
     * yMax.
     */
    private final double xMin;
    private final double xMax;
    private final double yMin;
    private final double yMax;

    /**
     * Created on the first inside point, so an empty tree, or one holding only outside points, has
     * no root.
     */
    private Node<T> root;
    /**
     * Outside points, unsorted and scanned linearly by every query; null until the first such
     * point.
     */
    private List<T> lsOuterData;

    public Point2DLookupQuadtree(double xMin, double xMax, double yMin, double yMax) {
        this.xMin = xMin;
        this.xMax = xMax;
        this.yMin = yMin;
        this.yMax = yMax;
    }

    /**
     * Placement uses the point returned now; if getPoint2D later returns a different point,
     * lookups search the wrong quadrant.
     */
    public void add(T data) {

        double x = data.getPoint2D().getX();
        double y = data.getPoint2D().getY();

        // les points exterieurs sont stockes dans une liste speciale
        if (x < xMin || x >= xMax || y < yMin || y >= yMax) {
            if (lsOuterData == null) {
                lsOuterData = new ArrayList<>();
            }
            lsOuterData.add(data);
            return;
        }

        if (root == null) {
            root = new Node<>(0, xMin, xMax, yMin, yMax);
        }

        root.add(data);
    }

    /**
     * Exact match: an epsilon of 0 makes the search compare points with equals.
     */
    public T get(Point2DImm point) {
        return get(point, 0.);
    }

    /**
     * Returns the first match collected, which is an outside-box item before any tree item, or
     * null when nothing lies within epsilon.
     */
    public T get(Point2DImm point, double epsilon) {
        List<T> lsAll = getAll(point, epsilon);
        if (lsAll.isEmpty()) {
            return null;
        }
        return lsAll.get(0);
    }

    public List<T> getAll(Point2DImm point) {
        return getAll(point, 0.);
    }

    /**
     * Matches lie within Euclidean distance epsilon, inclusive; each call builds a fresh list
     * holding outside items first, then tree leaves in visiting order.
     */
    public List<T> getAll(Point2DImm point, double epsilon) {
        List<T> lsFoundData = new ArrayList<>();
        fillAll(point, epsilon, lsFoundData);
        return lsFoundData;
    }

    private void fillAll(Point2DImm point, double epsilon, List<T> lsFoundData) {

        double x = point.getX();
        double y = point.getY();

        boolean lookOuterPoints = false;
        boolean lookInnerPoints = false;

        // Outside items are scanned when the square of half-width epsilon around the point reaches
        // past the box. With xMin 0 and epsilon 1, x = 0.5 gives 0.5 < 1, so a stored point at x =
        // -0.3 can still match.
        if (x - xMin < epsilon || x - xMax >= -epsilon || y - yMin < epsilon || y - yMax >= -epsilon) {
            lookOuterPoints = true;
        }
        // The tree is searched only when that same square overlaps the box, i.e. xMin - epsilon <=
        // x < xMax + epsilon on both axes; near an edge both flags can be true.
        if (x - xMin >= -epsilon && x - xMax < epsilon && y - yMin >= -epsilon && y - yMax < epsilon) {
            lookInnerPoints = true;
        }

        if (lookOuterPoints && lsOuterData != null) {
            // With zero tolerance, equality of points is used rather than a distance of 0, so
            // matching depends on Point2DImm.equals.
            if (epsilon == 0.) {
                for (T data : lsOuterData) {
                    if (point.equals(data.getPoint2D())) {
                        lsFoundData.add(data);
                    }
                }
            } else {
                for (T data : lsOuterData) {
                    if (Point2DImm.distance(point, data.getPoint2D()) <= epsilon) {
                        lsFoundData.add(data);
                    }
                }
            }
        }
        if (lookInnerPoints && root != null) {
            root.fillAll(point, epsilon, lsFoundData);
        }
    }

    /**
     * Returns null only when nothing has been added.
     */
    public T findNearest(Point2DImm point) {

        Nearest<T> nearest = new Nearest<>();
        findNearest(point, nearest);
        return nearest.data;
    }

    /**
     * The tree is searched before the outside list, and comparisons use <=, so an outside item at
     * exactly the tree's best distance replaces it.
     */
    private void findNearest(Point2DImm point, Nearest<T> nearest) {

        if (root != null) {
            root.findNearest(point, nearest);
        }

        if (lsOuterData != null) {
            for (T data : lsOuterData) {
                double squareDistance = Point2DImm.distanceAuCarre(point, data.getPoint2D());
                if (squareDistance <= nearest.squareDistance) {
                    nearest.data = data;
                    nearest.squareDistance = squareDistance;
                    nearest.distance = Math.sqrt(squareDistance);
                }
            }
        }
    }

    /**
     * A cell described by its centre and half sizes. It is either a leaf with lsData (null while
     * empty) or an inner node with four children and lsData null.
     */
    private static class Node<T extends IPoint2DData> {

        /**
         * Child visiting orders for findNearest, one per quadrant holding the query point: that
         * quadrant first, then the two sharing an edge with it, and the diagonal one last, so
         * close candidates shrink the radius early.
         */
        private static final int[] OrderMinXMinY = new int[]{0, 1, 2, 3};
        private static final int[] OrderMinXMaxY = new int[]{1, 0, 3, 2};
        private static final int[] OrderMaxXMinY = new int[]{2, 0, 3, 1};
        private static final int[] OrderMaxXMaxY = new int[]{3, 2, 1, 0};

        private final int depth;
        private final double xMed;
        private final double yMed;
        private final double halfDimX;
        private final double halfDimY;
        private List<T> lsData;
        private List<Node<T>> children;

        /**
         * Keeps the centre and half sizes rather than bounds; createChildren recovers the bounds
         * as xMed ± halfDimX and yMed ± halfDimY.
         */
        public Node(int depth, double xMin, double xMax, double yMin, double yMax) {
            this.depth = depth;
            this.xMed = 0.5 * (xMin + xMax);
            this.yMed = 0.5 * (yMin + yMax);
            this.halfDimX = 0.5 * (xMax - xMin);
            this.halfDimY = 0.5 * (yMax - yMin);
        }

        public void add(T data) {
            if (children == null) {
                if (lsData == null) {
                    lsData = new ArrayList<>(NodeMaxNumberOfData);
                }
                // On the 17th item of a leaf below MaxDepth, the 16 stored items and the new one
                // are pushed into fresh children, and the leaf becomes an inner node; at MaxDepth
                // the list just grows.
                if (lsData.size() == NodeMaxNumberOfData && depth < MaxDepth) {
                    createChildren();
                    for (T data_ : lsData) {
                        addToChildren(data_);
                    }
                    addToChildren(data);
                    // Dropping the list keeps inner nodes free of items, which findNearest relies
                    // on, since it scans lsData whenever it is non-null.
                    lsData = null;
                } else {
                    lsData.add(data);
                }
            } else {
                addToChildren(data);
            }
        }

        private void createChildren() {
            int depth = this.depth + 1;
            double xMin = xMed - halfDimX;
            double xMax = xMed + halfDimX;
            double yMin = yMed - halfDimY;
            double yMax = yMed + halfDimY;
            // Children are indexed 2*i + j, i for the x half and j for the y half: 0 low x low y,
            // 1 low x high y, 2 high x low y, 3 high x high y. addToChildren, fillAllFromChildren
            // and the order tables use the same numbering.
            children = new ArrayList<>(4);
            children.add(new Node<>(depth, xMin, xMed, yMin, yMed));
            children.add(new Node<>(depth, xMin, xMed, yMed, yMax));
            children.add(new Node<>(depth, xMed, xMax, yMin, yMed));
            children.add(new Node<>(depth, xMed, xMax, yMed, yMax));
        }

        private void addToChildren(T data) {
            double x = data.getPoint2D().getX();
            double y = data.getPoint2D().getY();
            // A point exactly on a median goes to the high side, matching the half-open box rule;
            // e.g. x == xMed gives i = 1.
            int i = x < xMed ? 0 : 1;
            int j = y < yMed ? 0 : 1;
            int index = 2 * i + j;
            children.get(index).add(data);
        }

        public void fillAll(Point2DImm point, double epsilon, List<T> lsFoundData) {

            if (children != null) {
                fillAllFromChildren(point, epsilon, lsFoundData);
                return;
            }

            // A leaf with no list has never received an item.
            if (lsData == null) {
                return;
            }

            if (epsilon == 0.) {
                for (T data : lsData) {
                    if (point.equals(data.getPoint2D())) {
                        lsFoundData.add(data);
                    }
                }
            } else {
                for (T data : lsData) {
                    if (Point2DImm.distance(point, data.getPoint2D()) <= epsilon) {
                        lsFoundData.add(data);
                    }
                }
            }

        }

        /**
         * Visits only the halves that the square of half-width epsilon around the point reaches.
         * With xMed 0 and epsilon 1, x = -2 keeps only i = 0, x = 1.5 only i = 1, and x = 0.5
         * both. With epsilon 0, exactly one child is chosen, the same one addToChildren would
         * pick.
         */
        private void fillAllFromChildren(Point2DImm point, double epsilon, List<T> lsFoundData) {
            double x = point.getX();
            double y = point.getY();

            int iMin = 0;
            int iMax = 1;
            int jMin = 0;
            int jMax = 1;

            if (x < xMed - epsilon) {
                iMax = 0;
            } else if (x >= xMed + epsilon) {
                iMin = 1;
            }

            if (y < yMed - epsilon) {
                jMax = 0;
            } else if (y >= yMed + epsilon) {
                jMin = 1;
            }

            for (int i = iMin; i <= iMax; ++i) {
                for (int j = jMin; j <= jMax; ++j) {
                    int index = 2 * i + j;
                    children.get(index).fillAll(point, epsilon, lsFoundData);
                }
            }
        }

        public void findNearest(Point2DImm point, Nearest<T> nearest) {

            double x = point.getX();
            double y = point.getY();

            // Skips the node when its box lies at least the current best distance away along x or
            // y; while that distance is infinite, nothing is skipped. E.g. box x in [0, 10], query
            // x = 14, best distance 3: 10 <= 11, so the node is pruned.
            if (xMed + halfDimX <= x - nearest.distance || xMed - halfDimX >= x + nearest.distance
                    || yMed + halfDimY <= y - nearest.distance || yMed - halfDimY >= y + nearest.distance) {
                return;
            }

            if (children != null) {
                // The quadrant holding the query point is visited first, so its matches can prune
                // the other quadrants.
                int[] order = getChildrenOrder(point);
                for (int index : order) {
                    children.get(index).findNearest(point, nearest);
                }
            }

            // Only leaves reach here with items, since a split sets lsData to null.
            if (lsData != null) {
                for (T data : lsData) {
                    double squareDistance = Point2DImm.distanceAuCarre(point, data.getPoint2D());
                    // Squared distances avoid a square root per item. The root is taken only when
                    // the best improves, to keep the pruning radius in coordinate units.
                    if (squareDistance <= nearest.squareDistance) {
                        nearest.data = data;
                        nearest.squareDistance = squareDistance;
                        nearest.distance = Math.sqrt(squareDistance);
                    }
                }
            }
        }

        private int[] getChildrenOrder(Point2DImm point) {
            double x = point.getX();
            double y = point.getY();

            if (x < xMed) {
                if (y < yMed) {
                    return OrderMinXMinY;
                } else {
                    return OrderMinXMaxY;
                }
            } else {
                if (y < yMed) {
                    return OrderMaxXMinY;
                } else {
                    return OrderMaxXMaxY;
                }
            }
        }
    }

    /**
     * Best match shared across the whole search. The infinite starting values let the first item
     * examined win and disable pruning until then.
     */
    private static class Nearest<T extends IPoint2DData> {

        public T data = null;
        public double squareDistance = Double.POSITIVE_INFINITY;
        public double distance = Double.POSITIVE_INFINITY;
    }

    /**
     * Test item pairing a point with an integer label: a group number in test1, an array index in
     * test2.
     */
    private static class Point2DData implements IPoint2DData {

        private final Point2DImm point;
        private final int index;

        public Point2DData(Point2DImm point, int index) {
            this.point = point;
            this.index = index;
        }

        @Override
        public Point2DImm getPoint2D() {
            return point;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * ************************************************************************
     * TESTS
     *************************************************************************
     */
    public static Point2DImm[] generatePoints(Random rand, int numberOfPoints, double xMin, double xMax, double yMin, double yMax) {
        // Each coordinate interpolates between its bounds with a factor from nextDouble in [0, 1),
        // so points land between the given bounds.
        Point2DImm[] points = new Point2DImm[numberOfPoints];
        double x, y, rand1, rand2;
        for (int i = 0; i < points.length; ++i) {
            rand1 = rand.nextDouble();
            rand2 = rand.nextDouble();
            x = (1. - rand1) * xMin + rand1 * xMax;
            y = (1. - rand2) * yMin + rand2 * yMax;
            points[i] = new Point2DImm(x, y);
        }
        return points;
    }

    /**
     * Groups points so each joins the first earlier group whose founding point lies within 1.0, or
     * else founds a new group. It does this by brute force and again with the quadtree, then
     * checks that both give the same labels and group count.
     */
    public static void test1(Random rand) {

        int numberOfPoints = 10000;
        double xMin = -100.;
        double xMax = +100.;
        double yMin = -150.;
        double yMax = +150.;
        double epsilon = 1.;
        Point2DImm[] points = generatePoints(rand, numberOfPoints, xMin, xMax, yMin, yMax);

        int[] groups1 = new int[points.length];
        long time0 = System.currentTimeMillis();
        List<List<Point2DImm>> lsGroups = new ArrayList<>();
        {
            for (int i = 0; i < points.length; ++i) {
                Point2DImm point = points[i];
                int group = -1;
                for (int j = 0; j < lsGroups.size() && group == -1; ++j) {
                    for (Point2DImm o : lsGroups.get(j)) {
                        if (Point2DImm.distance(point, o) <= 1.) {
                            group = j;
                            break;
                        }
                    }
                }
                if (group == -1) {
                    group = lsGroups.size();
                    lsGroups.add(new ArrayList<>());
                    // Only the founding point is stored in a group, so later points are compared
                    // with founders alone.
                    lsGroups.get(group).add(point);
                }
                groups1[i] = group;
            }
        }

        int[] groups2 = new int[points.length];
        long time1 = System.currentTimeMillis();
        long time2;
        int group = 0;
        {
            Point2DLookupQuadtree<Point2DData> quadtree = new Point2DLookupQuadtree<>(xMin, xMax, yMin, yMax);
            for (int i = 0; i < points.length; ++i) {
                Point2DImm point = points[i];
                Point2DData data = null;
                // Only founders are stored in the tree, so getAll returns the founders within
                // epsilon. The one carrying the brute-force group label is taken; when none is
                // found, the point founds the next group number.
                for (Point2DData o : quadtree.getAll(point, epsilon)) {
                    if (o.getIndex() == groups1[i]) {
                        data = o;
                        break;
                    }
                }
                if (data == null) {
                    data = new Point2DData(point, group++);
                    quadtree.add(data);
                }
                groups2[i] = data.getIndex();
            }
        }

        time2 = System.currentTimeMillis();

        // Labels and group counts must both agree. Timings are wall-clock milliseconds from
        // currentTimeMillis.
        if (!Arrays.equals(groups1, groups2) || group != lsGroups.size()) {
            System.err.println("Test1 -> error");
        } else {
            long delta1 = (time1 - time0);
            long delta2 = (time2 - time1);
            System.err.println("Test1 -> OK - " + group + " groups");
            System.err.println(" first method "+delta1);
            System.err.println(" second method "+delta2);
        }

    }

    /**
     * Compares findNearest with a linear scan, over 100000 random points and 2000 random queries;
     * the scan keeps the last index among equal distances.
     */
    public static void test2(Random rand) {

        int numberOfPoints = 100000;
        int numberOfSearchs = 2000;
        double xMin = -100.;
        double xMax = +100.;
        double yMin = -150.;
        double yMax = +150.;
        Point2DImm[] points = generatePoints(rand, numberOfPoints, xMin, xMax, yMin, yMax);
        Point2DImm[] pointsToFind = generatePoints(rand, numberOfSearchs, xMin, xMax, yMin, yMax);

        int[] nearestPoints1 = new int[numberOfSearchs];
        int[] nearestPoints2 = new int[numberOfSearchs];

        // -1 stays in a slot when no nearest point is recorded for that query.
        Arrays.fill(nearestPoints1, -1);
        Arrays.fill(nearestPoints2, -1);

        long time0 = System.currentTimeMillis();
        for (int k = 0; k < numberOfSearchs; ++k) {
            Point2DImm point = pointsToFind[k];
            double distance = Double.POSITIVE_INFINITY;
            for (int i = 0; i < points.length; ++i) {
                Point2DImm o = points[i];
                double d = Point2DImm.distance(point, o);
                if (d <= distance) {
                    nearestPoints1[k] = i;
                    distance = d;
                }
            }
        }

        long time1 = System.currentTimeMillis();

        {
            Point2DLookupQuadtree<Point2DData> quadtree = new Point2DLookupQuadtree<>(xMin, xMax, yMin, yMax);
            for (int i = 0; i < points.length; ++i) {
                quadtree.add(new Point2DData(points[i], i));
            }
            for (int k = 0; k < numberOfSearchs; ++k) {
                Point2DImm point = pointsToFind[k];
                Point2DData data = quadtree.findNearest(point);
                if (data != null) {
                    nearestPoints2[k] = data.getIndex();
                }
            }

        }
        long time2 = System.currentTimeMillis();

        if (!Arrays.equals(nearestPoints1, nearestPoints2)) {
            System.err.println("Test2 -> error");
        } else {
            long delta1 = (time1 - time0);
            long delta2 = (time2 - time1);
            System.err.println("Test2 -> OK");
            System.err.println(" first method "+delta1);
            System.err.println(" second method "+delta2);
        }
    }

    public static void main(String[] args) {
        // The clock-based seed is printed so a failing run can be repeated by seeding Random with
        // the same value.
        long seed = System.currentTimeMillis();
        System.err.println("seed = " + seed);
        Random rand = new Random(seed);
        test1(rand);
        test2(rand);
    }

}
