/*
 * Estimates orientation as a unit quaternion by fusing gyroscope, accelerometer and magnetometer
 * samples with the Madgwick gradient-descent filter. Each update reads m_RotQuat, integrates the
 * gyro rate, subtracts a beta-weighted correction from gravity and field error, and writes the
 * renormalized result back, so updates must come in sample order.
 */
package com.taltato.sensor;

public class SensorFusion {
    /**
     * Current orientation (w, x, y, z); read at the start and overwritten at the end of every
     * update.
     */
    Quaternion m_RotQuat;
    /**
     * Gain on the normalized correction step; because the step has unit length, beta sets the
     * correction rate per unit of deltaT.
     */
    private float m_Beta;
    float iq0, iq1, iq2, iq3;
    float m_mR, m_aR, m_gR;

    // Fast inverse square root approximation with one Newton iteration
    public static float invSqrt(float x) {
        float halfx = 0.5f * x;
        float y = x;
        long i = Float.floatToIntBits(y);
        // Integer arithmetic on the float's bit pattern gives a rough first guess, which one
        // Newton-Raphson step below refines to an approximate result.
        i = 0x5f3759df - (i>>1);
        y = Float.intBitsToFloat((int)i);
        y = y * (1.5f - (halfx * y * y));
        return y;
    }

    /**
     * Gyro rates must be in radians per the time unit of deltaT; the accelerometer and
     * magnetometer vectors are normalized, so only their directions matter.
     */
    void MadgwickQuaternionUpdateAHRS(float deltaT, float ax, float ay, float az, float gx, float gy, float gz, float mx, float my, float mz) {
        float w = m_RotQuat.w, x = m_RotQuat.x, y = m_RotQuat.y, z = m_RotQuat.z;

        // Rate of change from the gyro alone, using the pre-update quaternion: half of q
        // multiplied by (0, gx, gy, gz).
        float qDot1 = 0.5f * (-x * gx - y * gy - z * gz);
        float qDot2 = 0.5f * (w * gx + y * gz - z * gy);
        float qDot3 = 0.5f * (w * gy - x * gz + z * gx);
        float qDot4 = 0.5f * (w * gz + x * gy - y * gx);

        // An all-zero accelerometer cannot be normalized, so the correction is skipped and the
        // step is pure gyro integration.
        if (!((ax == 0.0f) && (ay == 0.0f) && (az == 0.0f))) {

            float recipNorm;
            float s1, s2, s3, s4;
            float hx, hy;
            float _2bx, _2bz;

            recipNorm = invSqrt(ax * ax + ay * ay + az * az);
            ax *= recipNorm;
            ay *= recipNorm;
            az *= recipNorm;

            recipNorm = invSqrt(mx * mx + my * my + mz * mz);
            mx *= recipNorm;
            my *= recipNorm;
            mz *= recipNorm;

            float _2qw = 2.0f * w;
            float _2qx = 2.0f * x;
            float _2qy = 2.0f * y;
            float _2qz = 2.0f * z;
            float _2qwmx = _2qw * mx;
            float _2qwmy = _2qw * my;
            float _2qwmz = _2qw * mz;
            float _2qxmx = _2qx * mx;
            float _2qwqy = _2qw * y;
            float _2qyqz = _2qy * z;

            float qwqw = w * w;
            float qwqx = w * x;
            float qwqy = w * y;
            float qwqz = w * z;
            float qxqx = x * x;
            float qxqy = x * y;
            float qxqz = x * z;
            float qyqy = y * y;
            float qyqz = y * z;
            float qzqz = z * z;

            // Reference direction of the earth's magnetic field
            hx = qwqw * mx - _2qwmy * z + _2qwmz * y + qxqx * mx + _2qx * my * y + _2qx * mz * z - qyqy * mx - qzqz * mx;
            hy = _2qwmx * z + qwqw * my - _2qwmz * x + _2qxmx * y - qxqx * my + qyqy * my + _2qy * mz * z - qzqz * my;
            // Horizontal field strength in the earth frame; the reference field is given no east
            // component.
            _2bx = (float) Math.sqrt(hx * hx + hy * hy);
            _2bz = -_2qwmx * y + _2qwmy * x + qwqw * mz + _2qxmx * z - qxqx * mz + _2qy * my * z - qyqy * mz + qzqz * mz;
            float _4bx = 2.0f * _2bx;
            float _4bz = 2.0f * _2bz;

            // Objective function terms for gravity and magnetic field
            float accX = 2.0f * qxqz - _2qwqy - ax;
            float accY = 2.0f * qwqx + _2qyqz - ay;
            float magX = (0.5f - qyqy - qzqz) * _2bx + (qxqz - qwqy) * _2bz - mx;
            float magY = (qxqy - qwqz) * _2bx + (qwqx + qyqz) * _2bz - my;
            float magZ = (qwqy + qxqz) * _2bx + (0.5f - qxqx - qyqy) * _2bz - mz;
            float accZ = 1.0f - 2.0f * qxqx - 2.0f * qyqy - az;

            float _2bx_x = _2bx * x;
            float _2bx_y = _2bx * y;
            float _2bz_x = _2bz * x;
            float _2bz_y = _2bz * y;
            float _2bz_z = _2bz * z;
            float _2bz_w = _2bz * w;

            // Gradient descent step
            s1 = -_2qy * accX + _2qx * accY - _2bz_y * magX + (-_2bx * z + _2bz_x) * magY + _2bx_y * magZ;
            s2 = _2qz * accX + _2qw * accY - x * 4.0f * accZ + _2bz_z * magX + (_2bx_y + _2bz_w) * magY + (_2bx * z - _4bz * x) * magZ;
            s3 = -_2qw * accX + _2qz * accY - 4.0f * y * accZ + (-_4bx * y - _2bz_w) * magX + (_2bz_z + _2bx_x) * magY + (_2bx * w - _4bz * y) * magZ;
            s4 = _2qx * accX + _2qy * accY + (-_4bx * z + _2bz_x) * magX + (-_2bx * w + _2bz_y) * magY + _2bx_x * magZ;

            // Normalizing the gradient makes the step size depend only on m_Beta, not on how large
            // the error is.
            recipNorm = invSqrt(s1 * s1 + s2 * s2 + s3 * s3 + s4 * s4);

            qDot1 -= m_Beta * (s1 * recipNorm);
            qDot2 -= m_Beta * (s2 * recipNorm);
            qDot3 -= m_Beta * (s3 * recipNorm);
            qDot4 -= m_Beta * (s4 * recipNorm);
        }

        // Euler integration over deltaT pulls the quaternion off unit length, so it is
        // renormalized before being stored.
        w += qDot1 * deltaT;
        x += qDot2 * deltaT;
        y += qDot3 * deltaT;
        z += qDot4 * deltaT;
        float recipNorm = invSqrt(w * w + x * x + y * y + z * z);
        m_RotQuat.w = w * recipNorm;
        m_RotQuat.x = x * recipNorm;
        m_RotQuat.y = y * recipNorm;
        m_RotQuat.z = z * recipNorm;
    }

    /**
     * Starts at the identity rotation (w = 1) until updates arrive.
     */
    public SensorFusion(final float beta) {
        m_Beta = beta;
        m_RotQuat = new Quaternion(1, 0, 0, 0);
    }

}
