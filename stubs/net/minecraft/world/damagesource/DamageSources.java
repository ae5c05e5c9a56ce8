// Stand-in for the host class net.minecraft.world.damagesource.DamageSources: written from this mod's calls.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public static final ResourceKey<DamageType> MOB_ATTACK = DamageTypes.key("mob_attack");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = DamageTypes.key("player_attack");
    public static final ResourceKey<DamageType> GENERIC = DamageTypes.key("generic");

    public DamageSource m_269333_(LivingEntity attacker) {
        return new DamageSource(MOB_ATTACK, attacker, attacker);
    }

    public DamageSource m_269075_(Player attacker) {
        return new DamageSource(PLAYER_ATTACK, attacker, attacker);
    }

    // The entity-less source the mod uses for siphon damage.
    public DamageSource m_269251_() {
        return new DamageSource(GENERIC, null, null);
    }
}
