// Stand-in for Minecraft's UseOnContext: a player using the item in one hand on a face of a block.
package net.minecraft.world.item.context;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class UseOnContext {
    private final Player player;
    private final InteractionHand hand;
    private final BlockHitResult hitResult;

    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hit) {
        this.player = player;
        this.hand = hand;
        this.hitResult = hit;
    }

    public Level getLevel() {
        return player.level();
    }

    public Player getPlayer() {
        return player;
    }

    public InteractionHand getHand() {
        return hand;
    }

    /** The stack itself, not a copy: using it up shrinks what the player holds. */
    public ItemStack getItemInHand() {
        // This is looked up on every call, while Minecraft's context keeps the stack held when the
        // context was made.
        return player.getItemInHand(hand);
    }

    public BlockHitResult getHitResult() {
        return hitResult;
    }
}
