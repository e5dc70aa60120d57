// Stand-in for Minecraft's EntityDataSerializers: the value types the mod syncs (immutable, copied as is).
package net.minecraft.network.syncher;

public class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>("int", v -> v);
    public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>("boolean", v -> v);
    public static final EntityDataSerializer<Byte> BYTE = new EntityDataSerializer<>("byte", v -> v);
    public static final EntityDataSerializer<Float> FLOAT = new EntityDataSerializer<>("float", v -> v);
}
