// Stand-in for Minecraft's ClientGamePacketListener: the client's side of the packets the mod sends.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
    void handleBlockEntityData(ClientboundBlockEntityDataPacket packet);
}
