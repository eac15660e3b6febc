package com.velrobex.watch.map.client;

import com.velrobex.watch.map.model.PLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Douglas-Peucker 轨迹抽稀：去掉离首尾连线小于 tolerance 米的点，首尾点保留
 */
public final class DouglasPeuckerUtil {
    private static final double EARTH_RADIUS = 6378137.0;

    private DouglasPeuckerUtil() {
    }

    public static List<PLatLng> DouglasPeucker2(List<PLatLng> points, int tolerance) {
        List<PLatLng> result = new ArrayList<>();
        if (points == null || points.isEmpty()) {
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
            if (keep[i]) result.add(points.get(i));
        }
        return result;
    }

    private static void reduce(List<PLatLng> points, int first, int last, double tolerance, boolean[] keep) {
        if (last <= first + 1) return;
        double maxDistance = 0;
        int index = first;
        for (int i = first + 1; i < last; i++) {
            double d = distanceToSegment(points.get(i), points.get(first), points.get(last));
            if (d > maxDistance) {
                maxDistance = d;
                index = i;
            }
        }
        if (maxDistance > tolerance) {
            keep[index] = true;
            reduce(points, first, index, tolerance, keep);
            reduce(points, index, last, tolerance, keep);
        }
    }

    /**
     * 点到线段的距离（米），在起点附近按平面近似计算
     */
    private static double distanceToSegment(PLatLng p, PLatLng a, PLatLng b) {
        double cos = Math.cos(Math.toRadians(a.getLatitude()));
        double px = Math.toRadians(p.getLongitude() - a.getLongitude()) * cos * EARTH_RADIUS;
        double py = Math.toRadians(p.getLatitude() - a.getLatitude()) * EARTH_RADIUS;
        double bx = Math.toRadians(b.getLongitude() - a.getLongitude()) * cos * EARTH_RADIUS;
        double by = Math.toRadians(b.getLatitude() - a.getLatitude()) * EARTH_RADIUS;
        double len2 = bx * bx + by * by;
        double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, (px * bx + py * by) / len2));
        double dx = px - t * bx;
        double dy = py - t * by;
        return Math.sqrt(dx * dx + dy * dy);
    }
}
