/*
 * Turns Android sensor events into orientation quaternions and hands each one, with zero
 * velocities, to the RotationSensor given at construction. A rotation-vector event is converted
 * straight to a 4x4 matrix. Accelerometer and magnetometer events only store their latest
 * readings. A gyroscope event, once both of those have arrived, sets a time step that makes the
 * same call run the stored readings through the SensorFusion object. Either path multiplies the
 * matrix by two fixed frame corrections, reads a w,x,y,z quaternion back out with getQuaternion
 * and reports it.
 */
package com.taltato.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.util.Log;
import android.view.Display;

public class InternalSensorListener implements SensorEventListener {
    /**
     * Multiplier that turns event timestamps in nanoseconds into seconds.
     */
    private static final float NS2S = 1.0f / 1000000000.0f;
    private static final String TAG = "InternalSensorListener";

    private	RotationSensor mSensor	= null;
    private	float	w	=	1F;
    private	float	x	=	0F;
    private	float	y	=	0F;
    private	float	z	=	0F;
    private float gyroX = 0F;
    private float gyroY = 0F;
    private float gyroZ = 0F;


    @Override
    public void onAccuracyChanged(Sensor arg0, int arg1) {

    }

    /**
     * Scratch quaternion shared by both paths: it holds x,y,z,w when fed to
     * TgetRotationMatrixFromVector and w,x,y,z after getQuaternion fills it.
     */
    float Q[] = new float[4];
    /**
     * Holds the raw rotation first, then is overwritten with the corrected product.
     */
    float[]   m_RotMatrix  = new float[16];

    long	m_LastPoseTime	=	0;
    float	m_PosePeriod	=	1000/60F;
    private	Display	m_Display;

    public	InternalSensorListener(RotationSensor sensor)	{
        mSensor	=	sensor;

        // This identity is replaced on the first event, because m_LastRotation starts as NaN.
        Matrix.setIdentityM(m_SensorToDisplay, 0);
    }

    boolean hasMag = false;
    boolean hasAcc = false;
    boolean hasGyro = false;

    SensorFusion sensorFusion = new SensorFusion(0.035f);

    /**
     * Latest reading per sensor type, kept so a fusion step can use values that arrived in earlier
     * events.
     */
    float[] s_accel = new float[3];
    float[] s_mag = new float[3];
    float[] s_gyro = new float[3];

    long lastGyroTime = 0;
    /**
     * Seconds between the last two gyroscope events; a value of at least 0.001 triggers one fusion
     * step, which resets it to 0.
     */
    float gyroDiff = 0f;

    float[] m_SensorToDisplay	=	new	float[16];
    float[] m_EkfToHeadTracker	=	new	float[16];
    float[] m_TmpHeadView	=	new	float[16];


    /**
     * NaN compares unequal to every number, so the first event of either path always builds the
     * correction matrices.
     */
    float m_LastRotation = Float.NaN;

    /**
     * Builds a rotation matrix from x,y,z with an optional w last. With only three elements, w is
     * sqrt(1 - x² - y² - z²), clamped to 0 when that is not positive, so (0,0,0) gives w = 1 and
     * the identity. Only 9- or 16-element outputs are filled; any other length leaves R untouched.
     */
    public void TgetRotationMatrixFromVector(float[] R, float rotationVector[]) {
        float q0;

        float q1 = rotationVector[0];
        float q2 = rotationVector[1];
        float q3 = rotationVector[2];
        if (rotationVector.length >= 4) {
            q0 = rotationVector[3];
            Log.i(TAG, "R.length == 4");
        } else {
            q0 = 1 - q1 * q1 - q2 * q2 - q3 * q3;
            if(q0 > 0) {
                q0 = (float)Math.sqrt(q0);
            } else {
                q0 = 0;
            }
        }
        // Products are pre-doubled so each entry is one sum or difference, e.g. R[0] = 1 - 2y² -
        // 2z².
        float sq_q1 = 2 * q1 * q1;
        float sq_q2 = 2 * q2 * q2;
        float sq_q3 = 2 * q3 * q3;
        float q1_q2 = 2 * q1 * q2;
        float q3_q0 = 2 * q3 * q0;
        float q1_q3 = 2 * q1 * q3;
        float q2_q0 = 2 * q2 * q0;
        float q2_q3 = 2 * q2 * q3;
        float q1_q0 = 2 * q1 * q0;

        if(R.length == 9) {
            Log.i(TAG, "R.length == 9");
            R[ 0] = 1 - sq_q2 - sq_q3;
            R[ 1] = q1_q2 - q3_q0;
            R[ 2] = q1_q3 + q2_q0;

            R[ 3] = q1_q2 + q3_q0;
            R[ 4] = 1 - sq_q1 - sq_q3;
            R[ 5] = q2_q3 - q1_q0;

            R[ 6] = q1_q3 - q2_q0;
            R[ 7] = q2_q3 + q1_q0;
            R[ 8] = 1 - sq_q1 - sq_q2;
        } else if (R.length == 16) {
            Log.i(TAG, "R.length == 16");
            R[ 0] = 1 - sq_q2 - sq_q3;
            R[ 1] = q1_q2 - q3_q0;
            R[ 2] = q1_q3 + q2_q0;
            R[ 3] = 0.0f;

            R[ 4] = q1_q2 + q3_q0;
            R[ 5] = 1 - sq_q1 - sq_q3;
            R[ 6] = q2_q3 - q1_q0;
            R[ 7] = 0.0f;

            R[ 8] = q1_q3 - q2_q0;
            R[ 9] = q2_q3 + q1_q0;
            R[10] = 1 - sq_q1 - sq_q2;
            R[11] = 0.0f;

            // The last row of the 16-element form is that of the identity, so the matrix carries
            // no translation.
            R[14] = R[13] = R[12] = 0.0f;
            R[15] = 1.0f;
        }
    }

    //wxyz [0123]
    public void getQuaternion(float[] quaternion, float[] mRotationM) {
        // Writes the quaternion of the matrix's rotation part as w,x,y,z. With a non-negative
        // trace, w is sqrt(trace + 1) / 2 and x,y,z come from differences of opposite off-diagonal
        // entries; for the identity, trace 3 gives s = 2, w = 1 and x = y = z = 0.
        float tr = mRotationM[0] + mRotationM[5] + mRotationM[10];

        // check the diagonal
        if (tr >= 0.f) {
            float s = (float)Math.sqrt(tr + 1);

            quaternion[0] = s*0.5f;
            s = 0.5f/s;
            quaternion[1] = (mRotationM[9] - mRotationM[6]) * s;
            quaternion[2] = (mRotationM[2] - mRotationM[8]) * s;
            quaternion[3] = (mRotationM[4] - mRotationM[1]) * s;

        } else {
            // diagonal is negative: pick the largest diagonal element
            int i = 2;

            // Otherwise the component for the largest diagonal entry is computed first, keeping
            // the square root and the divisor away from zero; ties fall to index 2.
            if (mRotationM[0] > mRotationM[5] && mRotationM[0] > mRotationM[10])
                i = 0;
            else if (mRotationM[5] > mRotationM[10])
                i = 1;

            float s = 0;
            switch (i) {
                case 0:
                    // e.g. diag(1,-1,-1) has trace -1 and picks i = 0, so s = sqrt(4) = 2, x = 1
                    // and the other components are 0.
                    s =  (float)Math.sqrt ( (1.f + mRotationM[0] - mRotationM[5] - mRotationM[10]) );
                    quaternion[1] = s*0.5f;
                    s = 0.5f / s;
                    quaternion[2] = (mRotationM[4] + mRotationM[1]) * s;
                    quaternion[3] = (mRotationM[2] + mRotationM[8]) * s;
                    quaternion[0] = (mRotationM[9] - mRotationM[6]) * s;
                    break;
                case 1:
                    s =  (float)Math.sqrt ( (1.f + mRotationM[5] - mRotationM[0] - mRotationM[10]) );
                    quaternion[2] = s*0.5f;
                    s = 0.5f / s;
                    quaternion[3] = (mRotationM[9] + mRotationM[6]) * s;
                    quaternion[1] = (mRotationM[4] + mRotationM[1]) * s;
                    quaternion[0] = (mRotationM[2] - mRotationM[8]) * s;

                    break;
                case 2:
                    s =  (float)Math.sqrt ( (1.f + mRotationM[10] - mRotationM[0] - mRotationM[5]) );
                    quaternion[3] = s*0.5f;
                    s = 0.5f / s;
                    quaternion[1] = (mRotationM[2] + mRotationM[8]) * s;
                    quaternion[2] = (mRotationM[9] + mRotationM[6]) * s;
                    quaternion[0] = (mRotationM[4] - mRotationM[1]) * s;
                    break;
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Rotation-vector events are reported at once and return, skipping the fusion check below.
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            SensorManager.getRotationMatrixFromVector(m_RotMatrix, event.values);
            int nativeRotation	=	90;
            // The correction matrices are rebuilt only when the rotation value differs from the
            // one last used.
            if (nativeRotation != m_LastRotation) {
                Log.i(TAG, "rotation != m_LastRotation...........");
                m_LastRotation = nativeRotation;
                Matrix.setRotateEulerM(m_SensorToDisplay, 0, 0f, 0f, -nativeRotation);
                Matrix.setRotateEulerM(m_EkfToHeadTracker,	0,	-90.0f,	0.0f, nativeRotation);
            }
            // The product goes through m_TmpHeadView so no multiply writes into its own input; the
            // result is m_SensorToDisplay × rotation × m_EkfToHeadTracker.
            Matrix.multiplyMM(m_TmpHeadView, 0, m_SensorToDisplay, 0, m_RotMatrix, 0);
            Matrix.multiplyMM(m_RotMatrix,	0,	m_TmpHeadView,	0,	m_EkfToHeadTracker,	0);
            getQuaternion(Q, m_RotMatrix);

            // The timestamp comes from TaltatoTime rather than the event.
            mSensor.onInternalRotationSensor(TaltatoTime.getCurrentTime(), Q[0], Q[1], Q[2], Q[3],
                    0, 0,0);
            return;
        } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            hasAcc = true;
            System.arraycopy(event.values, 0, this.s_accel, 0, 3);

        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            hasMag = true;
            System.arraycopy(event.values, 0, this.s_mag, 0, 3);
        } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            // The first gyroscope event, or any before accelerometer and magnetometer have both
            // reported, only records its time.
            if (lastGyroTime != 0L && hasMag && hasAcc) {
                // e.g. timestamps 5,000,000 ns apart give 0.005 s.
                gyroDiff = (event.timestamp - lastGyroTime) * NS2S;

                hasGyro = true;
            }
            System.arraycopy(event.values, 0, this.s_gyro, 0, 3);
            lastGyroTime = event.timestamp;
        }
        // Other event types also reach this check, but gyroDiff is cleared after each step, so at
        // most one step runs per gyroscope event, and gaps under 1 ms run none.
        if(gyroDiff >= 0.001) {
            sensorFusion.MadgwickQuaternionUpdateAHRS(
                    gyroDiff,
                    s_accel[0], s_accel[1], s_accel[2],
                    s_gyro[0], s_gyro[1], s_gyro[2],
                    s_mag[0], s_mag[1], s_mag[2]
            );
            // The fusion result is packed as x,y,z,w, the layout TgetRotationMatrixFromVector
            // reads from a four-element array.
            Q[3] = sensorFusion.m_RotQuat.w;
            Q[0] = sensorFusion.m_RotQuat.x;
            Q[1] = sensorFusion.m_RotQuat.y;
            Q[2] = sensorFusion.m_RotQuat.z;
            TgetRotationMatrixFromVector(m_RotMatrix, Q);
            // This path uses a different rotation value from the rotation-vector path, so
            // alternating between the two rebuilds the correction matrices each time.
            int nativeRotation	=	0;
            if (nativeRotation != m_LastRotation) {
                Log.i(TAG, "rotation != m_LastRotation ");
                m_LastRotation = nativeRotation;
                Matrix.setRotateEulerM(m_SensorToDisplay, 0, 0f, 0f, -nativeRotation);
                Matrix.setRotateEulerM(m_EkfToHeadTracker,	0,	-90.0f,	0.0f, nativeRotation);
            }
            Matrix.multiplyMM(m_TmpHeadView, 0, m_SensorToDisplay, 0, m_RotMatrix, 0);
            Matrix.multiplyMM(m_RotMatrix,	0,	m_TmpHeadView,	0,	m_EkfToHeadTracker,	0);
            getQuaternion(Q, m_RotMatrix);
            mSensor.onInternalRotationSensor(TaltatoTime.getCurrentTime(), Q[0], Q[1], Q[2], Q[3],
                    0, 0,0);
            gyroDiff = 0;
        }
    }
}
