// Stand-in for Minecraft's RegistryFriendlyByteBuf: the plain buffer; registry access is not carried.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
