// Stand-in for Minecraft's EntityDataAccessor: a synced-data slot id with its serializer.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
