package com.drararel.tonearm.core;

import com.drararel.tonearm.graphics.VCoord;

/**
 * Class that takes any number of points
 * and projects them on an axis
 * (used for separating axis collision detection)
 */
public class Projection {
	public double min;
	public double max;

	public Projection(){}
	public Projection(Collider collider, VCoord axis) {
		calculateProjection(collider, axis);
	}

	/**
	 * Projects the collider's four corners onto the axis and keeps the extreme values. The
	 * velocity is passed to dotProduct so that movement is included in the projection.
	 */
	public void calculateProjection(Collider collider, VCoord axis) {
	    //Store our points in an array (x,y) pairs
        VCoord[] points = {collider.topLeft, collider.bottomLeft, collider.bottomRight, collider.topRight};

	    //Calculate initial min and max using our points
        min = points[0].dotProduct(axis,collider.velX,collider.velY);
        // Starting with max equal to min lets the else-if below work. One point cannot be both the
        // new minimum and the new maximum.
        max = min;

        //Minimum and maximum projected points
        double p;

        //Iterate through every point, finding out the minimum and maximum projected points
        for(int i = 1; i < points.length; i++){
            //Project the point along this axis
            p = points[i].dotProduct(axis,collider.velX,collider.velY);

            //See if this is the minimum
            if (p < min){
                min = p;
            }else if (p > max){
                //Or maybe it's the maximum?
                max = p;
            }
        }
	}
}
