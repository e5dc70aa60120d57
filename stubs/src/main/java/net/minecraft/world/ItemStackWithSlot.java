// Stand-in for Minecraft's ItemStackWithSlot: a saved stack with its slot number ("Slot" beside the stack's fields).
package net.minecraft.world;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;

import net.minecraft.world.item.ItemStack;

public record ItemStackWithSlot(int slot, ItemStack stack) {
    public static final Codec<ItemStackWithSlot> CODEC = new Codec<>() {
        @Override
        public <T> T write(DynamicOps<T> ops, ItemStackWithSlot value) {
            Map<String, T> map = new LinkedHashMap<>();
            // Slot is written as an int here; Minecraft stores it as a byte.
            map.put("Slot", ops.createInt(value.slot));
            map.putAll(ops.getMap(ItemStack.CODEC.write(ops, value.stack)));
            return ops.createMap(map);
        }

        @Override
        public <T> ItemStackWithSlot read(DynamicOps<T> ops, T input) {
            T slot = ops.getMap(input).get("Slot");
            if (slot == null) throw new IllegalArgumentException("A saved slot needs a Slot number");
            return new ItemStackWithSlot(ops.getNumberValue(slot).intValue(), ItemStack.CODEC.read(ops, input));
        }
    };

    public boolean isValidInContainer(int size) {
        return slot >= 0 && slot < size;
    }
}
