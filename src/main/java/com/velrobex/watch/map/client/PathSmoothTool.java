/*
 * Cleans a recorded track in three passes, each returning a new list: spikes are dropped against
 * the last kept point, the rest runs through separate Kalman filters for latitude and longitude,
 * and the result is simplified by DouglasPeuckerUtil. The settings live in the instance and are
 * read on each call.
 */
package com.velrobex.watch.map.client;

import com.velrobex.watch.map.model.PLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹平滑：去噪点 -> 卡尔曼滤波 -> 抽稀
 * intensity 为滤波的次数（越大越平滑），threshhold 为抽稀的容差（米），noiseThreshhold 为去噪点的距离（米）
 */
public class PathSmoothTool {
    /**
     * Defaults: three filter passes, a 1 m simplification tolerance and a 10 m noise distance.
     */
    private int intensity = 3;
    private float threshhold = 1f;
    private float noiseThreshhold = 10;

    public int getIntensity() {
        return intensity;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public float getThreshhold() {
        return threshhold;
    }

    public void setThreshhold(float threshhold) {
        this.threshhold = threshhold;
    }

    public void setNoiseThreshhold(float noiseThreshhold) {
        this.noiseThreshhold = noiseThreshhold;
    }

    /**
     * 轨迹平滑优化
     */
    public List<PLatLng> pathOptimize(List<PLatLng> originlist) {
        List<PLatLng> list = removeNoisePoint(originlist);
        List<PLatLng> afterList = kalmanFilterPath(list, intensity);
        // The float tolerance is rounded to whole metres: 1.4 becomes 1 and 1.5 becomes 2.
        return DouglasPeuckerUtil.douglasPeucker(afterList, Math.round(threshhold));
    }

    /**
     * 去噪点：离前后两点连线超过 noiseThreshhold 米、且前后两点的距离比它到两边都近（跳出去又跳回来）的中间点为噪点
     */
    public List<PLatLng> removeNoisePoint(List<PLatLng> inPoints) {
        List<PLatLng> out = new ArrayList<>();
        if (inPoints == null) {
            return out;
        }
        if (inPoints.size() <= 2) {
            out.addAll(inPoints);
            return out;
        }
        // The first and last points are always kept; only interior points can be removed.
        out.add(inPoints.get(0));
        for (int i = 1; i < inPoints.size() - 1; i++) {
            // pre is the last kept point, not the raw previous one, so after a spike is dropped
            // the next point is judged against the point before that spike.
            PLatLng pre = out.get(out.size() - 1);
            PLatLng next = inPoints.get(i + 1);
            PLatLng p = inPoints.get(i);
            double across = distance(pre, next);
            // Example: pre and next are 2 m apart, and p is 20 m from each and about 20 m off
            // their line. That is a spike beyond 10 m, so p is dropped.
            boolean spike = across < distance(pre, p) && across < distance(p, next);
            if (!spike || DouglasPeuckerUtil.distanceToSegment(p, pre, next) < noiseThreshhold) {
                out.add(p);
            }
        }
        out.add(inPoints.get(inPoints.size() - 1));
        return out;
    }

    private static double distance(PLatLng a, PLatLng b) {
        // A zero-length segment makes distanceToSegment return the plain distance between the two
        // points.
        return DouglasPeuckerUtil.distanceToSegment(a, b, b);
    }

    /**
     * 卡尔曼滤波，重复 intensity 次；首点不变，时间不变
     */
    public List<PLatLng> kalmanFilterPath(List<PLatLng> originlist, int intensity) {
        List<PLatLng> kalmanFilterList = new ArrayList<>();
        if (originlist == null || originlist.size() <= 2) {
            if (originlist != null) {
                kalmanFilterList.addAll(originlist);
            }
            return kalmanFilterList;
        }
        List<PLatLng> list = originlist;
        // An intensity of 0 or less still runs one pass; each pass restarts both filters at the
        // first point and works on the previous pass's output.
        for (int n = 0; n < Math.max(1, intensity); n++) {
            kalmanFilterList = new ArrayList<>();
            Kalman lat = new Kalman(list.get(0).getLatitude());
            Kalman lng = new Kalman(list.get(0).getLongitude());
            kalmanFilterList.add(list.get(0));
            for (int i = 1; i < list.size(); i++) {
                PLatLng p = list.get(i);
                // New points carry only coordinates and time, so getLocation rebuilds a bare
                // MapLocation for them.
                kalmanFilterList.add(new PLatLng(lat.update(p.getLatitude()), lng.update(p.getLongitude()), p.getTimeMillis()));
            }
            list = kalmanFilterList;
        }
        return kalmanFilterList;
    }

    /**
     * 一维卡尔曼滤波：过程噪声 q，测量噪声 r
     */
    private static class Kalman {
        private static final double Q = 0.0001;
        private static final double R = 0.0001;
        private double estimate;
        private double error = 1;

        Kalman(double first) {
            this.estimate = first;
        }

        double update(double measurement) {
            error += Q;
            // With Q equal to R, the first gain is about 0.9999 and then settles near 0.618, so
            // each later estimate moves about 62% of the way toward the measurement.
            double gain = error / (error + R);
            estimate += gain * (measurement - estimate);
            error = (1 - gain) * error;
            return estimate;
        }
    }
}
