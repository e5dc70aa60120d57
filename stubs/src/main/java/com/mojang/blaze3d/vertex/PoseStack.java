// Stand-in for Mojang's PoseStack: skeleton, members still to come.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
