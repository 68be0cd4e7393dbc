/*
 * Callback receiving a timestamp, a W,X,Y,Z quaternion and three velocities.
 */
package com.taltato.sensor;

public interface RotationSensorListener {
    void onRotationSensor(	long	TimeStamp, float W,	float X, float Y, float Z, float velx, float vely, float velz	);
}
