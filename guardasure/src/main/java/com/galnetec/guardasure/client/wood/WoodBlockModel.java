/*
 * Wraps a block's state model so that each position's wood, read from the block's model data,
 * picks a skin from WoodTextures. When a skin exists, every part gathered from the wrapped model
 * is swapped for a re-textured copy, and the particle becomes the skin's planks sprite. When the
 * wood is absent, is dark oak or yields no skin, the parts and particle come straight from the
 * delegate.
 */
package com.galnetec.guardasure.client.wood;

import com.galnetec.guardasure.pen.WoodBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.DelegateBlockStateModel;

/**
 * Wraps a blockstate model and re-textures its baked parts with the wood
 * stored in the block's model data, swapping the planks/log sprites for the
 * chosen wood's atlas sprites.
 */
public class WoodBlockModel extends DelegateBlockStateModel {
    public WoodBlockModel(BlockStateModel delegate) {
        super(delegate);
    }

    /**
     * A null result counts as "no wood", since WoodTextures.skin returns null for it and callers
     * then fall back to the delegate.
     */
    private static Identifier wood(BlockAndTintGetter level, BlockPos pos) {
        return level.getModelData(pos).get(WoodBlockEntity.WOOD);
    }

    @Override
    public void collectParts(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random,
                             List<BlockStateModelPart> parts) {
        WoodTextures.Skin skin = WoodTextures.skin(wood(level, pos));
        if (skin == null) {
            delegate.collectParts(level, pos, state, random, parts);
            return;
        }
        // Parts are gathered into a separate list first so that only this model's parts get
        // re-textured. Any parts already in the caller's list are left untouched.
        List<BlockStateModelPart> mine = new ArrayList<>();
        delegate.collectParts(level, pos, state, random, mine);
        for (BlockStateModelPart part : mine) {
            // WoodTextures.part caches by part and skin, so the same delegate part with the same
            // skin yields the same re-textured instance on every call.
            parts.add(WoodTextures.part(part, skin));
        }
    }

    @Override
    public Material.Baked particleMaterial(BlockAndTintGetter level, BlockPos pos, BlockState state) {
        WoodTextures.Skin skin = WoodTextures.skin(wood(level, pos));
        return skin == null ? delegate.particleMaterial(level, pos, state)
                : new Material.Baked(skin.planks(), false);
    }

    @Override
    public Object createGeometryKey(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random) {
        // A null key from the delegate stays null even when a wood is set. A null wood leaves the
        // delegate's key unchanged.
        Object key = delegate.createGeometryKey(level, pos, state, random);
        Identifier wood = wood(level, pos);
        // Include the wood so blocks with different skins get distinct geometry keys.
        return key != null && wood != null ? List.of(key, wood) : key;
    }
}
