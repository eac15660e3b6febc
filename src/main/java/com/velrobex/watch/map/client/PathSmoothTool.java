package com.velrobex.watch.map.client;

/**
 * 轨迹平滑工具，intensity 为平滑强度（卡尔曼滤波的迭代次数）
 */
public class PathSmoothTool {
    private int intensity = 3;

    public int getIntensity() {
        return intensity;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }
}
