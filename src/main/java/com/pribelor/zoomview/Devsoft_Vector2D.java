package com.pribelor.zoomview;

import android.graphics.PointF;

/**
 * Custom wrapper for PointF
 */
public class Devsoft_Vector2D extends PointF
{
	public Devsoft_Vector2D(float x, float y) 
	{
		super(x, y);
	}
	
	/**
	 * Find angle between two vectors in degrees. 
	 * 
	 * @return Angle between two vectors
	 */
	public static float getAngle(Devsoft_Vector2D A,Devsoft_Vector2D B)
	{
		// Both arguments are normalized in place, changing the caller's vectors. The result is B's
		// angle minus A's, within (-360, 360).
		A.normalize();
		B.normalize();
		
		return (float) (180.0 / Math.PI * (Math.atan2(B.y, B.x) - Math.atan2(A.y, A.x)));
	}
	
	public void normalize()
	{
		float length = (float) Math.sqrt(x * x + y * y);
		x /= length;
		y /= length;
	}
}
