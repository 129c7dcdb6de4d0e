/*
 * Stores a set of ray paths as flat double arrays, four values per point: x, y, z and time.
 * Instances come from build, which copies points from an IRaypathAccessor, or from load, which
 * reads the binary form that save writes. getRaypath and getSynchronizedRaypath return a prefix of
 * one path whose last point is pushed out along its final segment to MAX_LENGTH from the point
 * before. The second also shifts all times so a chosen point sits at time zero. Raypath.limit then
 * cuts a path to a time window with interpolated ends.
 */
package fr.pelnenia.impact.core;

import fr.pelnenia.impact.core.utils.maths.MathUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class RaypathContainer
{
    /**
     * Written first in the header by save; load rejects any other value with
     * UnsupportedOperationException.
     */
    public static final int VERSION = 1;
    /**
     * Distance from the second to last point to the extended final point, in the paths' own units.
     */
    public static final double MAX_LENGTH = 100000;

    /**
     * One array per raypath, point p at indices 4p to 4p+3 as x, y, z, time; the array length
     * divided by 4 is the point count.
     */
    private final double[][] raypaths;

    private RaypathContainer(double[][] raypaths)
    {
        this.raypaths = raypaths;
    }

    public int getRaypathCount()
    {
        return raypaths.length;
    }

    public int getRaypathMaxPointCount(int index)
    {
        return raypaths[index].length / 4;
    }

    public Raypath getRaypath(int raypathIndex, int pointCount)
    {
        // Too large counts are clamped to the points available; fewer than two points leave no
        // final segment to extend, hence the exception.
        if (pointCount > raypaths[raypathIndex].length/4)
            pointCount = raypaths[raypathIndex].length/4;
        if (pointCount < 2)
            throw new UnsupportedOperationException();

        double[] raypath = new double[4*pointCount];
        // Copies the first pointCount-1 points unchanged; the last slot is filled by extrapolation
        // below.
        System.arraycopy(raypaths[raypathIndex], 0, raypath, 0, 4*(pointCount-1));

        double x0 = raypaths[raypathIndex][4*pointCount-8];
        double x1 = raypaths[raypathIndex][4*pointCount-4];
        double y0 = raypaths[raypathIndex][4*pointCount-7];
        double y1 = raypaths[raypathIndex][4*pointCount-3];
        double z0 = raypaths[raypathIndex][4*pointCount-6];
        double z1 = raypaths[raypathIndex][4*pointCount-2];
        double t0 = raypaths[raypathIndex][4*pointCount-5];
        double t1 = raypaths[raypathIndex][4*pointCount-1];

        double dx = x1 - x0;
        double dy = y1 - y0;
        double dz = z1 - z0;
        double dt = t1 - t0;

        // Example: a last segment of length 50 gives ratio 2000, so the new end lies 100000 from
        // the previous point in the same direction, with time t0 + 2000*dt.
        double ratio = MAX_LENGTH / Math.sqrt(dx*dx + dy*dy + dz*dz);
        raypath[4*pointCount-4] = x0 + ratio*dx;
        raypath[4*pointCount-3] = y0 + ratio*dy;
        raypath[4*pointCount-2] = z0 + ratio*dz;
        raypath[4*pointCount-1] = t0 + ratio*dt;

        return new Raypath(raypath);
    }

    public Raypath getSynchronizedRaypath(int raypathIndex, int synchroPointIndex, int pointCount)
    {
        // Unlike getRaypath, counts beyond the available points are rejected rather than clamped,
        // and at least three points are required.
        if (pointCount > raypaths[raypathIndex].length/4 || pointCount <= 2)
            throw new UnsupportedOperationException();

        // Subtracting this time makes the reference point's time zero. Example: a synchro time of
        // 4 turns times 3, 4, 9 into -1, 0, 5.
        double synchroTime = raypaths[raypathIndex][4*synchroPointIndex+3];
        double[] raypath = new double[4*pointCount];
        for (int pointIndex = 0 ; pointIndex < pointCount-1 ; pointIndex++)
        {
            raypath[4*pointIndex+0] = raypaths[raypathIndex][4*pointIndex+0];
            raypath[4*pointIndex+1] = raypaths[raypathIndex][4*pointIndex+1];
            raypath[4*pointIndex+2] = raypaths[raypathIndex][4*pointIndex+2];
            raypath[4*pointIndex+3] = raypaths[raypathIndex][4*pointIndex+3] - synchroTime;
        }

        // Same extension as getRaypath, computed on the shifted times so the extrapolated time
        // matches the rest of the path.
        double x0 = raypaths[raypathIndex][4*pointCount-8];
        double x1 = raypaths[raypathIndex][4*pointCount-4];
        double y0 = raypaths[raypathIndex][4*pointCount-7];
        double y1 = raypaths[raypathIndex][4*pointCount-3];
        double z0 = raypaths[raypathIndex][4*pointCount-6];
        double z1 = raypaths[raypathIndex][4*pointCount-2];
        double t0 = raypaths[raypathIndex][4*pointCount-5] - synchroTime;
        double t1 = raypaths[raypathIndex][4*pointCount-1] - synchroTime;

        double dx = x1 - x0;
        double dy = y1 - y0;
        double dz = z1 - z0;
        double dt = t1 - t0;

        double ratio = MAX_LENGTH / Math.sqrt(dx*dx + dy*dy + dz*dz);
        raypath[4*pointCount-4] = x0 + ratio*dx;
        raypath[4*pointCount-3] = y0 + ratio*dy;
        raypath[4*pointCount-2] = z0 + ratio*dz;
        raypath[4*pointCount-1] = t0 + ratio*dt;

        return new Raypath(raypath);
    }

    /**
     * A single path in the same four-doubles-per-point layout; an empty array stands for no path.
     */
    public static class Raypath
    {
        private final double[] raypath;

        private Raypath(double[] raypath)
        {
            this.raypath = raypath;
        }

        public boolean isEmpty()
        {
            return raypath.length == 0;
        }

        public int getPointCount()
        {
            return raypath.length / 4;
        }

        public double getX(int pointIndex)
        {
            return raypath[4*pointIndex+0];
        }

        public double getY(int pointIndex)
        {
            return raypath[4*pointIndex+1];
        }

        public double getZ(int pointIndex)
        {
            return raypath[4*pointIndex+2];
        }

        public double getTime(int pointIndex)
        {
            return raypath[4*pointIndex+3];
        }

        /**
         * Returns the part of the path between two times, with new first and last points
         * interpolated on the segments holding the bounds. Reversed bounds or a window outside the
         * path give an empty Raypath; a window strictly wider than the path returns this path
         * itself.
         */
        public Raypath limit(double startTime, double endTime)
        {
            if (endTime < startTime)
                return new Raypath(new double[0]);
            if (raypath.length == 0)
                return this;

            double firstTime = raypath[3];
            double lastTime = raypath[raypath.length - 1];

            if (startTime < firstTime && endTime > lastTime)
                return this;

            if (startTime > lastTime || endTime < firstTime)
                return new Raypath(new double[0]);

            if (startTime < firstTime)
                startTime = firstTime;
            if (endTime > lastTime)
                endTime = lastTime;

            int pointCount = raypath.length / 4;

            int startPointIndex;
            // Stops at the first point whose time is above startTime, or at the last point; with
            // two or more points and startTime clamped to at least the first time, the result is
            // at least 1, so the point before it exists.
            for (startPointIndex = 0 ; startPointIndex < pointCount-1 && startTime >= raypath[4*startPointIndex+3] ; startPointIndex++) {}

            // the end segment runs from endPointIndex to endPointIndex+1, so it cannot start at the last point
            int endPointIndex;
            // Walks back to the last point, no later than the second to last, whose time is not
            // above endTime.
            for (endPointIndex = pointCount-2 ; endPointIndex > 0 && endTime < raypath[4*endPointIndex+3] ; endPointIndex--) {}

            // Room for an interpolated start point, the copied points startPointIndex through
            // endPointIndex, and an interpolated end point. Example: times 0, 10, 20, 30 limited
            // to 5..25 give indices 1 and 2, so four points at times 5, 10, 20, 25.
            double[] limitedRaypath = new double[4 * (endPointIndex - startPointIndex + 3)];
            System.arraycopy(raypath, 4*(startPointIndex), limitedRaypath, 4, 4*(endPointIndex-startPointIndex+1));

            double x0 = raypath[4*startPointIndex-4];
            double x1 = raypath[4*startPointIndex+0];
            double y0 = raypath[4*startPointIndex-3];
            double y1 = raypath[4*startPointIndex+1];
            double z0 = raypath[4*startPointIndex-2];
            double z1 = raypath[4*startPointIndex+2];
            double t0 = raypath[4*startPointIndex-1];
            double t1 = raypath[4*startPointIndex+3];

            // Fraction of the way from point startPointIndex-1 to startPointIndex at which
            // startTime falls; the end point uses the same rule on the segment from endPointIndex
            // to endPointIndex+1.
            double ratio10 = (startTime - t0) / (t1 - t0);

            limitedRaypath[0] = x0 + ratio10 * (x1-x0);
            limitedRaypath[1] = y0 + ratio10 * (y1-y0);
            limitedRaypath[2] = z0 + ratio10 * (z1-z0);
            limitedRaypath[3] = t0 + ratio10 * (t1-t0);

            double x2 = raypath[4*endPointIndex+0];
            double x3 = raypath[4*endPointIndex+4];
            double y2 = raypath[4*endPointIndex+1];
            double y3 = raypath[4*endPointIndex+5];
            double z2 = raypath[4*endPointIndex+2];
            double z3 = raypath[4*endPointIndex+6];
            double t2 = raypath[4*endPointIndex+3];
            double t3 = raypath[4*endPointIndex+7];

            double ratio23 = (endTime - t2) / (t3 - t2);

            limitedRaypath[limitedRaypath.length-4] = x2 + ratio23 * (x3-x2);
            limitedRaypath[limitedRaypath.length-3] = y2 + ratio23 * (y3-y2);
            limitedRaypath[limitedRaypath.length-2] = z2 + ratio23 * (z3-z2);
            limitedRaypath[limitedRaypath.length-1] = t2 + ratio23 * (t3-t2);

            return new Raypath(limitedRaypath);
        }
    }

    public static interface IRaypathAccessor
    {
        int getRaypathCount();
        int getPointCount(int raypathIndex);
        double getX(int raypathIndex, int pointIndex);
        double getY(int raypathIndex, int pointIndex);
        double getZ(int raypathIndex, int pointIndex);
        double getTime(int raypathIndex, int pointIndex);
    }

    /**
     * Copies every point from the accessor into new arrays, so later changes behind the accessor
     * do not reach the container.
     */
    public static RaypathContainer build(IRaypathAccessor accessor)
    {
        int raypathCount = accessor.getRaypathCount();
        double[][] raypaths = new double[raypathCount][];
        for (int raypathIndex : MathUtil.count(raypathCount))
        {
            int raypathSize = accessor.getPointCount(raypathIndex);
            raypaths[raypathIndex] = new double[4*raypathSize];
            for (int pointIndex : MathUtil.count(raypathSize))
            {
                raypaths[raypathIndex][4*pointIndex+0] = accessor.getX(raypathIndex, pointIndex);
                raypaths[raypathIndex][4*pointIndex+1] = accessor.getY(raypathIndex, pointIndex);
                raypaths[raypathIndex][4*pointIndex+2] = accessor.getZ(raypathIndex, pointIndex);
                raypaths[raypathIndex][4*pointIndex+3] = accessor.getTime(raypathIndex, pointIndex);
            }
        }

        return new RaypathContainer(raypaths);
    }

    /**
     * Binary layout, big-endian as ByteBuffer defaults to: an int version and an int raypath
     * count, then for each path an int point count followed by 4 doubles per point.
     */
    public static RaypathContainer load(InputStream stream) throws IOException
    {
        DataInputStream input = new DataInputStream(stream);
        byte[] buffer = new byte[8];
        input.readFully(buffer);
        ByteBuffer header = ByteBuffer.wrap(buffer);
        int version = header.getInt();
        int raypathCount = header.getInt();

        if (version != VERSION)
            throw new UnsupportedOperationException();
        if (raypathCount < 0)
            throw new IOException("Invalid raypath count: " + raypathCount);

        List<double[]> raypaths = new ArrayList<>();
        for (int raypathIndex = 0 ; raypathIndex < raypathCount ; raypathIndex++)
        {
            input.readFully(buffer, 0, 4);
            int pointCount = ByteBuffer.wrap(buffer).getInt();
            // Each point takes 4 doubles of 8 bytes, 32 bytes, so this bound keeps the byte count
            // size*8 within int range.
            if (pointCount < 0 || pointCount > Integer.MAX_VALUE / 32)
                throw new IOException("Invalid point count: " + pointCount);
            int size = 4*pointCount;
            double[] raypath = new double[size];
            // The byte buffer is reused across paths and only grows, so each read fills just its
            // first size*8 bytes and the double view reads from index 0.
            if (buffer.length < size*8)
                buffer = new byte[size*8];
            input.readFully(buffer, 0, size*8);
            ByteBuffer data = ByteBuffer.wrap(buffer);
            data.asDoubleBuffer().get(raypath);
            raypaths.add(raypath);
        }

        return new RaypathContainer(raypaths.toArray(new double[0][]));
    }

    public void save(OutputStream stream) throws IOException
    {
        int raypathCount = raypaths.length;
        byte[] buffer = new byte[8];

        ByteBuffer header = ByteBuffer.wrap(buffer);
        header.putInt(VERSION);
        header.putInt(raypathCount);
        stream.write(buffer);

        for (int raypathIndex : MathUtil.count(raypathCount))
        {
            int size = raypaths[raypathIndex].length;
            // Only the first 4 bytes of the buffer carry the point count, which is why just 4 are
            // written.
            ByteBuffer.wrap(buffer).putInt(size/4);
            stream.write(buffer, 0, 4);

            if (buffer.length < size*8)
                buffer = new byte[size*8];

            ByteBuffer data = ByteBuffer.wrap(buffer);
            data.asDoubleBuffer().put(raypaths[raypathIndex]);

            stream.write(buffer, 0, size*8);
        }
    }
}
