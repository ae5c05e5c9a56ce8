// Stand-in for the host class net.minecraft.world.damagesource.DamageTypes: written from this mod's calls.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

// Types the mod's notes name carry that name; the others carry their field name.
public interface DamageTypes {
    ResourceKey<Registry<DamageType>> REGISTRY = ResourceKey.createRegistryKey(new ResourceLocation("damage_type"));
    ResourceKey<DamageType> f_268671_ = key("fall");
    ResourceKey<DamageType> f_268631_ = key("f_268631_");
    ResourceKey<DamageType> f_268468_ = key("f_268468_");
    ResourceKey<DamageType> f_268722_ = key("f_268722_");
    ResourceKey<DamageType> f_268546_ = key("f_268546_");
    ResourceKey<DamageType> f_268565_ = key("f_268565_");
    ResourceKey<DamageType> f_268448_ = key("f_268448_");
    ResourceKey<DamageType> f_268515_ = key("f_268515_");
    ResourceKey<DamageType> f_268493_ = key("f_268493_");
    ResourceKey<DamageType> f_268530_ = key("f_268530_");

    static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(REGISTRY, new ResourceLocation(name));
    }
}
