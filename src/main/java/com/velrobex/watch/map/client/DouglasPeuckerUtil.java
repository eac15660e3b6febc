/*
 * Simplifies a track by marking the points to keep in a boolean array, then copying the kept
 * points in order, so the result is a subsequence of the input. reduce splits a range at the point
 * farthest from its chord, measured in metres by distanceToSegment.
 */
package com.velrobex.watch.map.client;

import com.velrobex.watch.map.model.PLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹抽稀：Douglas-Peucker 算法，容差单位米
 */
public class DouglasPeuckerUtil {
    /**
     * Equatorial radius in metres, used to scale radian offsets into distances.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * 保留首尾点，距首尾连线超过 tolerance 米的最远点保留并递归两边；不足3个点原样返回（新列表）
     */
    public static List<PLatLng> douglasPeucker(List<PLatLng> points, int tolerance) {
        List<PLatLng> result = new ArrayList<>();
        if (points == null || points.size() == 0) {
            return result;
        }
        if (points.size() < 3) {
            result.addAll(points);
            return result;
        }
        boolean[] keep = new boolean[points.size()];
        keep[0] = true;
        keep[points.size() - 1] = true;
        reduce(points, 0, points.size() - 1, tolerance, keep);
        for (int i = 0; i < points.size(); i++) {
            if (keep[i]) {
                result.add(points.get(i));
            }
        }
        return result;
    }

    private static void reduce(List<PLatLng> points, int first, int last, double tolerance, boolean[] keep) {
        // A range with no interior point has nothing to test.
        if (last - first < 2) {
            return;
        }
        double maxDistance = 0;
        int index = -1;
        for (int i = first + 1; i < last; i++) {
            double d = distanceToSegment(points.get(i), points.get(first), points.get(last));
            if (d > maxDistance) {
                maxDistance = d;
                index = i;
            }
        }
        // A point exactly at the tolerance is not kept. The split point is shared by both halves,
        // and each half is then tested against its own chord.
        if (index != -1 && maxDistance > tolerance) {
            keep[index] = true;
            reduce(points, first, index, tolerance, keep);
            reduce(points, index, last, tolerance, keep);
        }
    }

    /**
     * 点到线段的距离（米），以线段起点为原点做等距投影
     */
    public static double distanceToSegment(PLatLng p, PLatLng start, PLatLng end) {
        double cos = Math.cos(Math.toRadians(start.getLatitude()));
        // Longitude offsets shrink by the cosine of the start latitude. Example: start (0,0), end
        // (0,0.001) and point (0.0001,0.0005) give p=(55.7,11.1) m and e=(111.3,0) m, so t=0.5 and
        // the distance is 11.1 m.
        double px = Math.toRadians(p.getLongitude() - start.getLongitude()) * cos * EARTH_RADIUS;
        double py = Math.toRadians(p.getLatitude() - start.getLatitude()) * EARTH_RADIUS;
        double ex = Math.toRadians(end.getLongitude() - start.getLongitude()) * cos * EARTH_RADIUS;
        double ey = Math.toRadians(end.getLatitude() - start.getLatitude()) * EARTH_RADIUS;
        double len2 = ex * ex + ey * ey;
        // t is clamped to 0..1, so a point past either end measures to that end; a zero-length
        // segment measures to its start.
        double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, (px * ex + py * ey) / len2));
        double dx = px - t * ex;
        double dy = py - t * ey;
        return Math.sqrt(dx * dx + dy * dy);
    }
}
