// Stand-in for Baidu panorama SDK (com.baidu.lbsapi.tools): a coordinate pair (x = longitude, y = latitude).
package com.baidu.lbsapi.tools;

public class Point {
    public double x;
    public double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
