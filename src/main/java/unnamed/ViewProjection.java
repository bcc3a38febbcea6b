/*
 * The constructor builds a world basis (axisA, axisB, axisC) from computeBasis and then calls
 * setOrientation, which expresses the view's vectors in that basis as localX, localY and localZ.
 * computeBasis has to run first, because setOrientation reads the axes. toScreen maps a direction,
 * given as two angular offsets plus a front/back sign, to screen coordinates scaled by
 * orientation[2]·scale; toAngles goes the other way and returns the depth.
 */
package unnamed;

// Converts between view angles and screen coordinates for a given orientation
public class ViewProjection {
    public float scale = 255.0f;

    public float[] localY = new float[3];
    public float[] localZ = new float[3];
    public float[] localX = new float[3];
    public float[] axisC = new float[3];
    public float[] axisB = new float[3];
    public float[] axisA = new float[3];

    public float[] orientation = null;

    public ViewProjection () {
        // Angles 0 and 0 give axisA (0,1,0), axisC (0,0,1) and axisB (1,0,0); ang[2] = 1 becomes
        // the factor applied to scale.
        float[] ang = { 0.0f, 0.0f, 1.0f };

        computeBasis(ang);
        // Same angles as the basis, so localX = (0,1,0), localY = (0,0,1) and localZ = (1,0,0).
        setOrientation(ang);
    }

    final private void cross (float[] a, float[] b, float[] d) {
        d[0] = a[1] * b[2] - a[2] * b[1];
        d[1] = a[2] * b[0] - a[0] * b[2];
        d[2] = a[0] * b[1] - a[1] * b[0];
    }

    final private float dot (float[] a, float[] b) {
        return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
    }

    public final void setScale (float newScale) {
        // A zero or negative value falls back to the default 255.
        scale = (newScale > 0) ? newScale : 255.0f;
    }

    public final float toAngles (float[] screen, float[] angle) {
        // Combines screen x, screen y and the depth orientation[2]·scale through localZ, localX
        // and localY into a direction (p, q, z).
        float p = screen[0] * localZ[0] + screen[1] * localX[0] + orientation[2] * scale * localY[0];
        float q = screen[0] * localZ[1] + screen[1] * localX[1] + orientation[2] * scale * localY[1];
        float z = screen[0] * localZ[2] + screen[1] * localX[2] + orientation[2] * scale * localY[2];
        float r = (float) Math.sqrt((p * p + q * q));
        // A direction on the axis has no usable angle, so both angles are set to 0.
        if (r < 1e-5f) {
            angle[1] = 0.0f; angle[0] = 0.0f;
        } else {
            // 0.63661975 is 2/π: the angle off the axis, atan2(r, |z|), is scaled so that a
            // quarter turn maps to scale, then split over p and q by dividing by r. With z = 0 the
            // angle is π/2, so the angle pair has length exactly scale.
            float zeta = (float) Math.atan2(r, Math.abs(z)) * 0.63661975f * scale / r;
            p *= zeta;
            q *= zeta;
            angle[0] = p;
            angle[1] = q;
        }
        // The sign of z, dropped by Math.abs above, is only available through this return value.
        return z;
    }

    public final void computeBasis (float[] ang) {
        float cz = (float) Math.cos(ang[0]);
        float sz = (float) Math.sin(ang[0]);
        float cx = (float) Math.cos(ang[1]);
        float sx = (float) Math.sin(ang[1]);

        // axisA and axisC are unit vectors whose dot product sx·cx·(sz²+cz²) − cx·sx is 0, so
        // their cross product axisB completes an orthonormal frame; ang[2] is not read.
        axisA[0] = sz * sx;
        axisA[1] = cx;
        axisA[2] = cz * sx;

        axisC[0] = sz * cx;
        axisC[1] = -sx;
        axisC[2] = cz * cx;

        cross(axisA, axisC, axisB);
    }

    public final void setOrientation (float[] ang) {

        // The array is kept, not copied: later writes to it change orientation[2] in both
        // projections, but not the vectors computed below.
        orientation = ang;

        float cz = (float) Math.cos(ang[0]);
        float sz = (float) Math.sin(ang[0]);
        float cx = (float) Math.cos(ang[1]);
        float sx = (float) Math.sin(ang[1]);

        float[] localV = { sz * sx, cx, cz * sx };
        float[] localW = { sz * cx, -sx, cz * cx };

        // Components of the view vectors in the frame axisB, axisA, axisC, in that order.
        localX[0] = dot(axisB, localV);
        localX[1] = dot(axisA, localV);
        localX[2] = dot(axisC, localV);

        localY[0] = dot(axisB, localW);
        localY[1] = dot(axisA, localW);
        localY[2] = dot(axisC, localW);

        cross(localX, localY, localZ);
    }

    public final boolean toScreen (float front, float[] angle, float[] screen) {

        float sign = (front >= 0.0f) ? 1.0f : -1.0f;
        float r = (float) Math.sqrt((angle[0] * angle[0] + angle[1] * angle[1]));
        float kappa = orientation[2] * scale;

        // A zero angle points along the view axis; it is visible only when the sign agrees with
        // localY[2].
        if (r < 1e-5f) {
            if (!(sign * localY[2] > 1e-5f))
                return false;
            screen[0] = localZ[2] * kappa * localY[2];
            screen[1] = kappa * localX[2] * localY[2];
            return true;
        }

        // 1.5707964 is π/2: r equal to scale maps to a quarter turn, matching the scaling in
        // toAngles.
        double theta = 1.5707964f * r / scale;
        float st = (float) Math.sin(theta);
        float ct = (float) Math.cos(theta);

        // A negative front flips the component along the axis to the far side.
        r *= sign;
        float signum = angle[0] * st * localY[0] + angle[1] * st * localY[1] + r * ct * localY[2];

        // A non-positive depth returns false and leaves screen unchanged.
        if (signum <= 1e-5f)
            return false;

        signum = 1.0f / signum;
        kappa *= signum;

        float x = angle[0] * localZ[0] * st + angle[1] * localZ[1] * st + localZ[2] * r * ct;
        float y = angle[0] * localX[0] * st + angle[1] * localX[1] * st + localX[2] * r * ct;
        screen[0] = kappa * x;
        screen[1] = kappa * y;

        return true;
    }
}
