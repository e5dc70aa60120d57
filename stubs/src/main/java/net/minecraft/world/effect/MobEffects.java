// Stand-in for Minecraft's MobEffects: the vanilla effects the mod names, as holders.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    // The mob_effect registry is not built in here, so the holder is direct.
    public static final Holder<MobEffect> SLOW_FALLING = Holder.direct(new MobEffect(true, 0xF3CFB9));

    private MobEffects() {
    }
}
