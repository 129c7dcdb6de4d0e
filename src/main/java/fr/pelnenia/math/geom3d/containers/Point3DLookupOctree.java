/*
 * Indexes items that each carry a 3D point, so that exact, within-distance and nearest-point
 * queries avoid scanning every item. The box [min, max[ on each axis is the root cell of an
 * octree, and any item outside it goes into a flat overflow list instead. add routes each item to
 * one of these two stores, and leaves split into eight children as they fill. getAll and get
 * search the overflow list and only the children that an epsilon range around the query can reach.
 * findNearest threads one shared Nearest record through the tree, using its shrinking distance to
 * skip distant cells, and then scans the overflow list; static test methods compare both searches
 * against brute force and print timings to standard error.
 */
package fr.pelnenia.math.geom3d.containers;

import fr.pelnenia.math.geom3d.Point3D;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

// -------------------------------------------------------------------------
// --------------------------- Point3D lookup octree ------------------------------
// -------------------------------------------------------------------------

public final class Point3DLookupOctree<T extends IPoint3DData> {

    // -------------------------------------------------------------------------
    // --------------------------- Condition d'arret ---------------------------
    // -------------------------------------------------------------------------

    private static final int MaxDepth = 8;
    /**
     * A leaf holding this many items splits on the next add, but only while its depth is below
     * MaxDepth; at MaxDepth a leaf just keeps appending, so many items at one identical point
     * split repeatedly down to depth 8 and then pile up in one list.
     */
    private static final int NodeMaxNumberOfData = 20;

    // -------------------------------------------------------------------------
    // -------------------------------- Attributs ------------------------------
    // -------------------------------------------------------------------------

    private final double xMin;
    /**
     * Bounds of the indexed box; a point is inside only when min <= coordinate < max holds on all
     * three axes.
     */
    private final double xMax;
    private final double yMin;
    private final double yMax;
    private final double zMin;
    private final double zMax;

    /**
     * Created lazily by the first inside item, so null means the tree holds nothing and both
     * searches skip it.
     */
    private Node<T> root;

    /**
     * List des points qui sont hors des bornes d'intervalles [_min, _max[
     */
    private List<T> lsOuterData;

    // -------------------------------------------------------------------------
    // ----------------------------- Constructeur ------------------------------
    // -------------------------------------------------------------------------

    public Point3DLookupOctree(final double xMin, final double xMax, final double yMin, final double yMax, final double zMin, final double zMax) {
        // Bounds are not checked: if xMin >= xMax, every x is either below xMin or at least xMax,
        // so every item lands in the overflow list.
        this.xMin = xMin;
        this.xMax = xMax;
        this.yMin = yMin;
        this.yMax = yMax;
        this.zMin = zMin;
        this.zMax = zMax;
    }

    // -------------------------------------------------------------------------
    // ---------------------------- API Publique -------------------------------
    // -------------------------------------------------------------------------

    public void add(final T data) {
        final double x = data.getPoint3D().getX();
        final double y = data.getPoint3D().getY();
        final double z = data.getPoint3D().getZ();
        // Half-open test: with x range [-100, 100[, x = -100 goes to the tree and x = 100 to the
        // overflow list; this matches the children, where a coordinate equal to the median goes to
        // the upper child.
        if (x < this.xMin || x >= this.xMax || y < this.yMin || y >= this.yMax || z < this.zMin || z >= this.zMax) {
            if (this.lsOuterData == null) {
                this.lsOuterData = new ArrayList<>();
            }
            this.lsOuterData.add(data);
        } else {
            // The root spans exactly the constructor box at depth 0.
            if (this.root == null) {
                this.root = new Node<>(0, this.xMin, this.xMax, this.yMin, this.yMax, this.zMin, this.zMax);
            }
            this.root.add(data);
        }
    }

    /**
     * Epsilon 0 makes the search use Point3D.equals instead of a distance.
     */
    public T get(final Point3D point) {
        return get(point, 0);
    }

    /**
     * Returns the first match in collection order, which is the overflow list first and then tree
     * leaves in child index order; null when nothing matches.
     */
    public T get(final Point3D point, final double epsilon) {
        final List<T> all = getAll(point, epsilon);
        if (all.isEmpty()) {
            return null;
        } else {
            return all.get(0);
        }
    }

    public List<T> getAll(final Point3D point) {
        return getAll(point, 0);
    }

    /**
     * Each item sits in exactly one store and one leaf, so the returned list has no repeated item.
     */
    public List<T> getAll(final Point3D point, final double epsilon) {
        final List<T> lsFoundData = new ArrayList<>();
        fillAll(point, epsilon, lsFoundData);
        return lsFoundData;
    }

    private void fillAll(final Point3D point, final double epsilon, final List<T> lsFoundData) {
        final double x = point.getX();
        final double y = point.getY();
        final double z = point.getZ();

        boolean lookOuterPoints = false;
        boolean lookInnerPoints = false;
        // True when an epsilon range around the point can reach outside the box; e.g. epsilon 1,
        // xMin -100, x = -99.5 gives -99.5 - (-100) = 0.5 < 1. With epsilon 0 this reduces to
        // "point outside", and exactly one of the two flags is set.
        if (x - this.xMin < epsilon || x - this.xMax >= -epsilon || y - this.yMin < epsilon || y - this.yMax >= -epsilon || z - this.zMin < epsilon || z - this.zMax >= -epsilon) {
            lookOuterPoints = true;
        }
        // True when the point lies within epsilon of the box on every axis; near a face both flags
        // can be set and both stores are searched.
        if (x - this.xMin >= -epsilon && x - this.xMax < epsilon && y - this.yMin >= -epsilon && y - this.yMax < epsilon && z - this.zMin >= -epsilon && z - this.zMax < epsilon) {
            lookInnerPoints = true;
        }

        if (lookOuterPoints && this.lsOuterData != null) {
            // The exact case compares with equals; otherwise an item matches when its distance is
            // no greater than epsilon, so the bound is inclusive.
            if (epsilon == 0) {
                for (final T data : this.lsOuterData) {
                    if (point.equals(data.getPoint3D()))
                        lsFoundData.add(data);
                }
            } else {
                for (final T data : this.lsOuterData) {
                    if (Point3D.distance(point, data.getPoint3D()) <= epsilon)
                        lsFoundData.add(data);
                }
            }
        }
        // The tree is only consulted when the point can reach the box at all.
        if (lookInnerPoints && this.root != null)
            this.root.fillAll(point, epsilon, lsFoundData);
    }

    /**
     * Recherche le point le plus proche.<br>
     * S'il y a plusieurs points les plus proches alors l'un des points les plus proches sera retourne.
     *
     * @param point
     * @return l'un des points les plus proches
     */
    public T findNearest(final Point3D point) {
        // Starts from infinite distance, so the first candidate seen is always accepted and null
        // is returned only when both stores are empty.
        final Nearest<T> nearest = new Nearest<>();
        findNearest(point, nearest);
        return nearest.data;
    }

    /**
     * The tree is searched first so its pruning starts with no bound; the overflow list has no
     * spatial structure and is always scanned in full.
     */
    private void findNearest(final Point3D point, final Nearest<T> nearest) {
        if (this.root != null) {
            this.root.findNearest(point, nearest);
        }
        if (this.lsOuterData != null) {
            for (final T data : this.lsOuterData) {
                final double squareDistance = Point3D.distanceAuCarre(point, data.getPoint3D());
                // Using <= means a later candidate at the same distance replaces an earlier one.
                if (squareDistance <= nearest.squareDistance) {
                    nearest.data = data;
                    nearest.squareDistance = squareDistance;
                    // The plain distance is kept alongside its square because Node.findNearest
                    // prunes cells by comparing coordinates with it.
                    nearest.distance = Math.sqrt(squareDistance);
                }
            }
        }
    }

    // -------------------------------------------------------------------------
    // ---------------------------------- Node ---------------------------------
    // -------------------------------------------------------------------------

    private static class Node<T extends IPoint3DData> {

        /**
         * Children are indexed i*4 + j*2 + k, with bits for upper x, upper y and upper z. Each
         * table starts with the octant holding the query, then its three face neighbours (one bit
         * differs), then three edge neighbours (two bits), then the opposite corner; e.g. for
         * octant 5 the order is 5, then 1 4 7, then 0 3 6, then 2.
         */
        private static final int[] OrderMinXMinYMinZ = {0, 1, 2, 4, 3, 5, 6, 7};
        private static final int[] OrderMinXMinYMaxZ = {1, 0, 3, 5, 2, 4, 7, 6};
        private static final int[] OrderMinXMaxYMinZ = {2, 0, 3, 6, 1, 4, 7, 5};
        private static final int[] OrderMinXMaxYMaxZ = {3, 1, 2, 7, 0, 5, 6, 4};

        private static final int[] OrderMaxXMinYMinZ = {4, 0, 5, 6, 1, 2, 7, 3};
        private static final int[] OrderMaxXMinYMaxZ = {5, 1, 4, 7, 0, 3, 6, 2};
        private static final int[] OrderMaxXMaxYMinZ = {6, 2, 4, 7, 0, 3, 5, 1};
        private static final int[] OrderMaxXMaxYMaxZ = {7, 3, 5, 6, 1, 2, 4, 0};

        /**
         * The cell is stored as centre and half extents; its bounds are rebuilt as med minus and
         * plus the half extent when children are made and when pruning.
         */
        private final int depth;
        private final double xMed;
        private final double yMed;
        private final double zMed;
        private final double halfDimX;
        private final double halfDimY;
        private final double halfDimZ;

        /**
         * Items of a leaf; null before the first add and again after the node splits.
         */
        private List<T> lsData;

        /**
         * Null for a leaf; otherwise eight nodes in index order i*4 + j*2 + k.
         */
        private List<Node<T>> children;

        public Node(final int depth, final double minX, final double maxX, final double minY, final double maxY, final double minZ, final double maxZ) {
            this.depth = depth;
            // Example: x range [-100, 100] gives xMed 0 and halfDimX 100.
            this.xMed = (minX + maxX) / 2;
            this.yMed = (minY + maxY) / 2;
            this.zMed = (minZ + maxZ) / 2;
            this.halfDimX = (maxX - minX) / 2;
            this.halfDimY = (maxY - minY) / 2;
            this.halfDimZ = (maxZ - minZ) / 2;
        }

        public void add(final T data) {
            if (this.children == null) {
                if (this.lsData == null) {
                    this.lsData = new ArrayList<>(NodeMaxNumberOfData);
                }
                // The split happens when a twenty-first item arrives: the twenty stored items and
                // the new one are all redistributed, and a child receiving all of them splits
                // again in turn.
                if (this.lsData.size() == NodeMaxNumberOfData && this.depth < MaxDepth) {
                    // Create children
                    createChildren();
                    // Dispatch current data to children
                    for (final T otherData : this.lsData) {
                        // addToChildren is only valid after createChildren, since it indexes into
                        // the children list.
                        addToChildren(otherData);
                    }
                    // And dispatch the new data to children
                    addToChildren(data);
                    // Free unused list
                    this.lsData = null;
                } else {
                    // Just add to the list
                    this.lsData.add(data);
                }
            } else {
                // Add into a child
                addToChildren(data);
            }
        }

        private void createChildren() {
            // Children are one level deeper, so the MaxDepth check in add limits splitting.
            final int depth = this.depth + 1;
            final double xMin = this.xMed - this.halfDimX;
            final double xMax = this.xMed + this.halfDimX;
            final double yMin = this.yMed - this.halfDimY;
            final double yMax = this.yMed + this.halfDimY;
            final double zMin = this.zMed - this.halfDimZ;
            final double zMax = this.zMed + this.halfDimZ;

            // Insertion order must match the index i*4 + j*2 + k used by addToChildren,
            // fillAllFromChildren and the order tables: z varies fastest, then y, then x. The
            // sixth node added (index 5) is upper x, lower y, upper z.
            this.children = new ArrayList<>(4);
            // Ordre !!!
            this.children.add(new Node<>(depth, xMin, this.xMed, yMin, this.yMed, zMin, this.zMed));
            this.children.add(new Node<>(depth, xMin, this.xMed, yMin, this.yMed, this.zMed, zMax));
            this.children.add(new Node<>(depth, xMin, this.xMed, this.yMed, yMax, zMin, this.zMed));
            this.children.add(new Node<>(depth, xMin, this.xMed, this.yMed, yMax, this.zMed, zMax));
            this.children.add(new Node<>(depth, this.xMed, xMax, yMin, this.yMed, zMin, this.zMed));
            this.children.add(new Node<>(depth, this.xMed, xMax, yMin, this.yMed, this.zMed, zMax));
            this.children.add(new Node<>(depth, this.xMed, xMax, this.yMed, yMax, zMin, this.zMed));
            this.children.add(new Node<>(depth, this.xMed, xMax, this.yMed, yMax, this.zMed, zMax));
        }

        private void addToChildren(final T data) {
            final double x = data.getPoint3D().getX();
            final double y = data.getPoint3D().getY();
            final double z = data.getPoint3D().getZ();
            // A coordinate equal to the median goes to the upper child. Example: root box
            // [-100,100[ x [-150,150[ x [0,400[ has medians 0, 0, 200, so point (0, -10, 200)
            // gives i=1, j=0, k=1 and index 5.
            final int i = x < this.xMed ? 0 : 1;
            final int j = y < this.yMed ? 0 : 1;
            final int k = z < this.zMed ? 0 : 1;
            final int index = (i * 4) + (j * 2) + k;
            // The child runs the full add, so it may split in turn.
            this.children.get(index).add(data);
        }

        public void fillAll(final Point3D point, final double epsilon, final List<T> lsFoundData) {
            // A split node has no items of its own, so the search goes to its children only.
            if (this.children != null) {
                fillAllFromChildren(point, epsilon, lsFoundData);
                return;
            }
            if (this.lsData == null) {
                return;
            }
            // The same exact-versus-inclusive-distance rule as the overflow scan in the outer
            // class.
            if (epsilon == 0) {
                for (final T data : this.lsData) {
                    if (point.equals(data.getPoint3D())) {
                        lsFoundData.add(data);
                    }
                }
            } else {
                for (final T data : this.lsData) {
                    if (Point3D.distance(point, data.getPoint3D()) <= epsilon) {
                        lsFoundData.add(data);
                    }
                }
            }
        }

        private void fillAllFromChildren(final Point3D point, final double epsilon, final List<T> lsFoundData) {
            final double x = point.getX();
            final double y = point.getY();
            final double z = point.getZ();
            int iMin = 0;
            int iMax = 1;
            int jMin = 0;
            int jMax = 1;
            int kMin = 0;
            int kMax = 1;

            // A side of the median is skipped only when the whole epsilon range lies on the other
            // side. With xMed 0 and epsilon 1: x = -2 visits only i=0; x = -0.5 or 0.5 visits
            // both; x = 1 visits only i=1. With epsilon 0, this picks the same single child per
            // axis as addToChildren.
            if (x < this.xMed - epsilon) {
                iMax = 0;
            } else if (x >= this.xMed + epsilon) {
                iMin = 1;
            }
            if (y < this.yMed - epsilon) {
                jMax = 0;
            } else if (y >= this.yMed + epsilon) {
                jMin = 1;
            }
            if (z < this.zMed - epsilon) {
                kMax = 0;
            } else if (z >= this.zMed + epsilon) {
                kMin = 1;
            }

            // Between one and eight children are visited, in index order.
            for (int i = iMin; i <= iMax; i++) {
                for (int j = jMin; j <= jMax; j++) {
                    for (int k = kMin; k <= kMax; k++) {
                        final int index = (i * 4) + (j * 2) + k;
                        this.children.get(index).fillAll(point, epsilon, lsFoundData);
                    }
                }
            }
        }

        public void findNearest(final Point3D point, final Nearest<T> nearest) {
            final double x = point.getX();
            final double y = point.getY();
            final double z = point.getZ();
            // Skips the cell when, on some axis, it lies wholly at or beyond the current best
            // distance from the point. With an infinite distance nothing is skipped, so the first
            // descent always reaches a leaf.
            if (this.xMed + this.halfDimX <= x - nearest.distance || this.xMed - this.halfDimX >= x + nearest.distance ||
                    this.yMed + this.halfDimY <= y - nearest.distance || this.yMed - this.halfDimY >= y + nearest.distance ||
                    this.zMed + this.halfDimZ <= z - nearest.distance || this.zMed - this.halfDimZ >= z + nearest.distance
            ) {
                return;
            }
            if (this.children != null) {
                // Visiting the query's own octant first tends to shrink the best distance early,
                // so more of the later siblings are pruned by the test above.
                final int[] order = getChildrenOrder(point);
                for (final int index : order) {
                    this.children.get(index).findNearest(point, nearest);
                }
            }
            // Only leaves have items here, because split nodes drop their list.
            if (this.lsData != null) {
                for (final T data : this.lsData) {
                    final double squareDistance = Point3D.distanceAuCarre(point, data.getPoint3D());
                    // The same <= rule as the overflow scan, so ties are resolved by visit order.
                    if (squareDistance <= nearest.squareDistance) {
                        nearest.data = data;
                        nearest.squareDistance = squareDistance;
                        nearest.distance = Math.sqrt(squareDistance);
                    }
                }
            }
        }

        /**
         * Uses the same median rule as addToChildren, so the first entry of the returned table is
         * the child where this point would be stored.
         */
        private int[] getChildrenOrder(final Point3D point) {
            final double x = point.getX();
            final double y = point.getY();
            final double z = point.getZ();

            if (x < this.xMed) {
                if (y < this.yMed) {
                    if (z < this.zMed) {
                        return OrderMinXMinYMinZ;
                    } else {
                        return OrderMinXMinYMaxZ;
                    }
                } else {
                    if (z < this.zMed) {
                        return OrderMinXMaxYMinZ;
                    } else {
                        return OrderMinXMaxYMaxZ;
                    }
                }
            } else {
                if (y < this.yMed) {
                    if (z < this.zMed) {
                        return OrderMaxXMinYMinZ;
                    } else {
                        return OrderMaxXMinYMaxZ;
                    }
                } else {
                    if (z < this.zMed) {
                        return OrderMaxXMaxYMinZ;
                    } else {
                        return OrderMaxXMaxYMaxZ;
                    }
                }
            }
        }

    }

    /**
     * Mutable state shared by one whole nearest search: data is the best item so far, and the two
     * distances bound the pruning. Starting at infinity lets any first item be accepted; data
     * stays null when nothing is found.
     */
    private static class Nearest<T extends IPoint3DData> {

        public T data = null;
        public double squareDistance = Double.POSITIVE_INFINITY;
        public double distance = Double.POSITIVE_INFINITY;

    }

    // -------------------------------------------------------------------------
    // ------------------------------ Point3D data ---------------------------------
    // -------------------------------------------------------------------------

    private static class Point3DData implements IPoint3DData {

        /**
         * Test item pairing a point with an int: test1 stores a group number in it and test2 the
         * point's index in its array.
         */
        private final Point3D point;
        private final int index;

        public Point3DData(final Point3D point, final int index) {
            this.point = point;
            this.index = index;
        }

        @Override
        public Point3D getPoint3D() {
            return this.point;
        }

        public int getIndex() {
            return this.index;
        }

    }

    // -------------------------------------------------------------------------
    // -------------------------- Generation de points ---------------------------
    // -------------------------------------------------------------------------

    public static Point3D[] generatePoints(final Random rand, final int numberOfPoints, final double xMin, final double xMax, final double yMin, final double yMax, final double zMin, final double zMax) {
        // Each coordinate interpolates between min and max by a uniform value from nextDouble;
        // e.g. randX 0.25 with x range -100 to 100 gives 0.75 * -100 + 0.25 * 100 = -50.
        final Point3D[] points = new Point3D[numberOfPoints];
        for (int i = 0; i < points.length; i++) {
            final double randX = rand.nextDouble();
            final double randY = rand.nextDouble();
            final double randZ = rand.nextDouble();
            final double x = (1 - randX) * xMin + randX * xMax;
            final double y = (1 - randY) * yMin + randY * yMax;
            final double z = (1 - randZ) * zMin + randZ * zMax;
            points[i] = new Point3D(x, y, z);
        }
        return points;
    }

    /**
     * Assigns each random point to a group and compares a brute-force method with the octree,
     * printing the result and both timings.
     */
    public static void test1(final Random rand) {
        // generer un grand nombre de points
        final int numberOfPoints = 10000;
        final double xMin = -100, xMax = 100;
        final double yMin = -150, yMax = 150;
        final double zMin = 0, zMax = 400;
        final double epsilon = 1;

        final Point3D[] points = generatePoints(rand, numberOfPoints, xMin, xMax, yMin, yMax, zMin, zMax);

        final int[] groups1 = new int[points.length];
        final long time0 = System.currentTimeMillis();
        // methode topS3
        final List<List<Point3D>> lsGroups = new ArrayList<>();
        for (int i = 0; i < points.length; i++) {

            final Point3D point = points[i];
            int numGroup = -1;
            // Stops at the first group that has a stored point within epsilon, so a point joins
            // the lowest-numbered such group.
            for (int j = 0; j < lsGroups.size() && numGroup == -1; j++) {
                for (final Point3D otherPoint : lsGroups.get(j)) {
                    if (Point3D.distance(point, otherPoint) <= epsilon) {
                        numGroup = j;
                        break;
                    }
                }
            }
            // Only a point that starts a group is stored, so each group list holds just its first
            // point.
            if (numGroup == -1) {
                numGroup = lsGroups.size();
                lsGroups.add(new ArrayList<>());
                lsGroups.get(numGroup).add(point);
            }
            groups1[i] = numGroup;
        }
        final int[] groups2 = new int[points.length];
        final long time1 = System.currentTimeMillis();
        // methode octree
        final Point3DLookupOctree<Point3DData> octree = new Point3DLookupOctree<>(xMin, xMax, yMin, yMax, zMin, zMax);
        int currentGroup = 0;
        for (int i = 0; i < points.length; i++) {
            final Point3D point = points[i];
            Point3DData data = null;
            // Candidates are stored group starters within epsilon; the one taken is whichever has
            // the same group number as the brute-force result for this point.
            for (final Point3DData otherData : octree.getAll(point, epsilon)) {
                if (otherData.getIndex() == groups1[i]) {
                    data = otherData;
                    break;
                }
            }
            if (data == null) {
                // Group numbers are handed out sequentially, just as lsGroups.size() grows in the
                // first method.
                data = new Point3DData(point, currentGroup++);
                octree.add(data);
            }
            groups2[i] = data.getIndex();
        }
        final long time2 = System.currentTimeMillis();

        // vérifier que les deux methodes ont fonctionne equitablement
        if (Arrays.equals(groups1, groups2) && currentGroup == lsGroups.size()) {
            final long delta1 = time1 - time0;
            final long delta2 = time2 - time1;
            System.err.println("Test1 -> OK - " + currentGroup + " groups");
            System.err.println(" first method " + delta1);
            System.err.println(" second method " + delta2);
        } else {
            System.err.println("Test1 -> error");
        }
    }

    /**
     * Runs 2000 nearest-point queries over 100000 random points, by linear scan and by octree, and
     * checks both give the same indices.
     */
    public static void test2(final Random rand) {
        // générer un grand nombre de points
        final int numberOfPoints = 100000;
        final int numberOfSearchs = 2000;
        final double xMin = -100, xMax = 100;
        final double yMin = -150, yMax = 150;
        final double zMin = 0, zMax = 400;

        final Point3D[] points = generatePoints(rand, numberOfPoints, xMin, xMax, yMin, yMax, zMin, zMax);
        final Point3D[] pointsToFind = generatePoints(rand, numberOfSearchs, xMin, xMax, yMin, yMax, zMin, zMax);
        final int[] nearestPoints1 = new int[numberOfSearchs];
        final int[] nearestPoints2 = new int[numberOfSearchs];
        // -1 marks a query with no answer, which would also make the two arrays differ.
        Arrays.fill(nearestPoints1, -1);
        Arrays.fill(nearestPoints2, -1);

        final long time0 = System.currentTimeMillis();
        {
            for (int i = 0; i < numberOfSearchs; i++) {
                final Point3D pointToFind = pointsToFind[i];
                double nearestDistance = Double.POSITIVE_INFINITY;
                for (int j = 0; j < points.length; j++) {
                    final Point3D point = points[j];
                    final double distance = Point3D.distance(point, pointToFind);
                    // With <=, the last index at the minimal distance is kept.
                    if (distance <= nearestDistance) {
                        nearestPoints1[i] = j;
                        nearestDistance = distance;
                    }
                }
            }
        }
        final long time1 = System.currentTimeMillis();
        {
            // methode octree
            final Point3DLookupOctree<Point3DData> octree = new Point3DLookupOctree<>(xMin, xMax, yMin, yMax, zMin, zMax);
            // Building the tree falls inside the octree timing, along with the searches.
            for (int i = 0; i < points.length; i++) {
                octree.add(new Point3DData(points[i], i));
            }
            for (int i = 0; i < numberOfSearchs; i++) {
                final Point3D pointToFind = pointsToFind[i];
                final Point3DData nearest = octree.findNearest(pointToFind);
                if (nearest != null) {
                    nearestPoints2[i] = nearest.getIndex();
                }
            }
        }
        final long time2 = System.currentTimeMillis();

        // verifier que les deux methodes renvoient le meme resultat
        if (!Arrays.equals(nearestPoints1, nearestPoints2)) {
            System.err.println("Test2 -> error");
        } else {
            final long delta1 = time1 - time0;
            final long delta2 = time2 - time1;
            System.err.println("Test2 -> OK");
            System.err.println(" first method " + delta1);
            System.err.println(" second method " + delta2);
        }
    }

    public static void main(final String[] args) {
        // The seed is printed, and passing the same value to Random reproduces the same points for
        // both tests.
        final long seed = System.currentTimeMillis();
        System.err.println("seed = " + seed);
        final Random rand = new Random(seed);

        test1(rand);
        test2(rand);
    }

}
