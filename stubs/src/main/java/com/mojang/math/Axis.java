// Stand-in for Mojang's Axis: rotations about the unit axes as org.joml quaternions.
package com.mojang.math;

import org.joml.Quaternionf;
import org.joml.Vector3f;

@FunctionalInterface
public interface Axis {
    /**
     * Only YP and ZP exist here; Mojang's Axis also has XP, XN, YN and ZN.
     */
    Axis YP = rad -> new Quaternionf().rotationAxis(rad, new Vector3f(0, 1, 0));
    Axis ZP = rad -> new Quaternionf().rotationAxis(rad, new Vector3f(0, 0, 1));

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) { return rotation((float) Math.toRadians(degrees)); }
}
