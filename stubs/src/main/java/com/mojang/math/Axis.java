// Stand-in for Mojang's Axis: skeleton, members still to come.
package com.mojang.math;

public interface Axis {
}
