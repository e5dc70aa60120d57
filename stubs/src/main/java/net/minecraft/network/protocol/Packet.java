// Stand-in for Minecraft's Packet: a message a listener handles; nothing crosses a wire.
package net.minecraft.network.protocol;

public interface Packet<T> {
    void handle(T listener);
}
