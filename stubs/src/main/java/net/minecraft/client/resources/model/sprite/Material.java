// Stand-in for Minecraft's Material: skeleton, members still to come.
package net.minecraft.client.resources.model.sprite;

public class Material {
}
