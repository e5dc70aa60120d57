// Stand-in for Minecraft's Player: inventory and hands, game mode rules, open menu, overlay messages (recorded), dismounting by sneaking.
package net.minecraft.world.entity.player;

import com.mojang.serialization.Codec;
import java.util.OptionalInt;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final String name;
    public AbstractContainerMenu containerMenu;
    private Component lastOverlayMessage;

    protected Player(Level level, String name) {
        super(EntityTypes.PLAYER, level);
        this.name = name;
    }

    /**
     * Vanilla also gives players attack speed, luck, interaction ranges and more, but only these
     * two attributes are added here.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1);
    }

    public abstract boolean isCreative();

    @Override
    public abstract boolean isSpectator();

    public String getPlainName() { return name; }

    public Inventory getInventory() { return inventory; }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelectedItem() : inventory.getItem(Inventory.SLOT_OFFHAND);
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.setSelectedItem(stack);
        else inventory.setItem(Inventory.SLOT_OFFHAND, stack);
    }

    @Override
    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }

    @Override
    public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }

    @Override
    public boolean hasInfiniteMaterials() { return isCreative(); }

    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }

    /** Whether breaking the state with the main hand's item gives its drops: always, unless the block needs the right tool. */
    public boolean hasCorrectToolForDrops(BlockState state) {
        return !state.requiresCorrectToolForDrops() || getMainHandItem().isCorrectToolForDrops(state);
    }

    /** Shown above the hotbar on a client; here it is kept as the last one received. */
    public void sendOverlayMessage(Component message) { lastOverlayMessage = message; }

    public Component getLastOverlayMessage() { return lastOverlayMessage; }

    /** No teams exist here, so any player may harm any other. */
    public boolean canHarmPlayer(Player other) { return true; }

    @Override
    public boolean canBeSeenAsEnemy() { return !isSpectator() && !isCreative() && super.canBeSeenAsEnemy(); }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isCreative() && !source.bypassesInvulnerability()) {
            return false;
        }
        return super.hurtServer(level, source, amount);
    }

    public OptionalInt openMenu(MenuProvider provider) { return OptionalInt.empty(); }

    /**
     * Vanilla points containerMenu back at the player's own inventory menu rather than null. There
     * is no such menu here, so null stands for no open menu.
     */
    public void closeContainer() {
        if (containerMenu != null) {
            containerMenu.removed(this);
        }
        containerMenu = null;
    }

    /** NeoForge's tick events come around each player tick. */
    @Override
    public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        super.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    /** Sneaking gets a rider off its vehicle. */
    @Override
    public void rideTick() {
        if (!level().isClientSide() && isShiftKeyDown() && isPassenger()) {
            stopRiding();
            setShiftKeyDown(false);
            if (!isPassenger()) {
                return;
            }
        }
        super.rideTick();
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Vanilla writes each stack with a Slot entry inside the Inventory list. Here slot numbers
        // go in a parallel InventorySlots list, matched by position when read back.
        ValueOutput.TypedOutputList<ItemStack> list = output.list("Inventory", ItemStack.CODEC);
        ValueOutput.TypedOutputList<Integer> slots = output.list("InventorySlots", Codec.INT);
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (!inventory.getItem(i).isEmpty()) {
                list.add(inventory.getItem(i));
                slots.add(i);
            }
        }
        output.putInt("SelectedItemSlot", inventory.getSelectedSlot());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        var stacks = input.listOrEmpty("Inventory", ItemStack.CODEC);
        var slots = input.listOrEmpty("InventorySlots", Codec.INT);
        inventory.clearContent();
        for (int i = 0; i < Math.min(stacks.size(), slots.size()); i++) {
            inventory.setItem(slots.get(i), stacks.get(i));
        }
        inventory.setSelectedSlot(input.getIntOr("SelectedItemSlot", 0));
    }
}
