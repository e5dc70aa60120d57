/*
 * Grants the "done" criterion of the advancement with this name in the guardasure namespace,
 * looked up in the server's advancement list; a name that is not found does nothing.
 */
package com.galnetec.guardasure.entity;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/** Fortschrittsereignisse aus Code. */
public final class GuardasureAdvancements {
    private GuardasureAdvancements(){}
    /** Unbekannte Fortschritte werden stumm übergangen. */
    public static void award(ServerPlayer player,String name){
        AdvancementHolder advancement=player.level().getServer().getAdvancements()
            .get(Identifier.fromNamespaceAndPath("guardasure",name));
        // The advancement's definition must have a criterion called "done" for this to grant
        // anything.
        if(advancement!=null) player.getAdvancements().award(advancement,"done");}
}
