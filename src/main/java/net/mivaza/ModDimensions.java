/*
 * Holds typed registry keys for four dimensions in the mivaza namespace: crafter_world,
 * mineshaft_nightmare_dim, house_nightmare_dim and hall_nightmare_dim. Each dimension gets three
 * keys that share one ResourceLocation but target different registries, typed as LevelStem, Level
 * and DimensionType. This lets other code name the same dimension in whichever form it needs.
 * Nothing is registered here; the keys only name entries, so each path must match the id those
 * entries are defined under.
 */
package net.mivaza;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;

public class ModDimensions {
    // Crafter World
    public static final ResourceKey<LevelStem> CRAFTER_WORLD_KEY = ResourceKey.m_135785_(
            Registries.f_256862_, new ResourceLocation("mivaza", "crafter_world"));

    /**
     * Same location as CRAFTER_WORLD_KEY but in another registry, so the two keys are not equal
     * even though their ResourceLocation is.
     */
    public static final ResourceKey<Level> CRAFTER_WORLD_LEVEL = ResourceKey.m_135785_(
            Registries.f_256858_, new ResourceLocation("mivaza", "crafter_world"));

    public static final ResourceKey<DimensionType> CRAFTER_WORLD_TYPE = ResourceKey.m_135785_(
            Registries.f_256787_, new ResourceLocation("mivaza", "crafter_world"));

    // Mineshaft Nightmare
    public static final ResourceKey<LevelStem> MINESHAFT_NIGHTMARE_KEY = ResourceKey.m_135785_(
            Registries.f_256862_, new ResourceLocation("mivaza", "mineshaft_nightmare_dim"));

    /**
     * This path keeps the _dim suffix, unlike crafter_world. A key built from the bare name
     * mineshaft_nightmare would name a different, unrelated entry.
     */
    public static final ResourceKey<Level> MINESHAFT_NIGHTMARE_LEVEL = ResourceKey.m_135785_(
            Registries.f_256858_, new ResourceLocation("mivaza", "mineshaft_nightmare_dim"));

    public static final ResourceKey<DimensionType> MINESHAFT_NIGHTMARE_TYPE = ResourceKey.m_135785_(
            Registries.f_256787_, new ResourceLocation("mivaza", "mineshaft_nightmare_dim"));

    // House Nightmare
    public static final ResourceKey<LevelStem> HOUSE_NIGHTMARE_KEY = ResourceKey.m_135785_(
            Registries.f_256862_, new ResourceLocation("mivaza", "house_nightmare_dim"));
    /**
     * The Level form of house_nightmare_dim. Editing this path without also editing the LevelStem
     * and DimensionType keys beside it would split one dimension across two names.
     */
    public static final ResourceKey<Level> HOUSE_NIGHTMARE_LEVEL = ResourceKey.m_135785_(
            Registries.f_256858_, new ResourceLocation("mivaza", "house_nightmare_dim"));
    public static final ResourceKey<DimensionType> HOUSE_NIGHTMARE_TYPE = ResourceKey.m_135785_(
            Registries.f_256787_, new ResourceLocation("mivaza", "house_nightmare_dim"));

    // Hall Nightmare
    public static final ResourceKey<LevelStem> HALL_NIGHTMARE_KEY = ResourceKey.m_135785_(
            Registries.f_256862_, new ResourceLocation("mivaza", "hall_nightmare_dim"));
    /**
     * Follows the same three-key pattern. All three hall_nightmare_dim keys must keep identical
     * paths to keep referring to one dimension.
     */
    public static final ResourceKey<Level> HALL_NIGHTMARE_LEVEL = ResourceKey.m_135785_(
            Registries.f_256858_, new ResourceLocation("mivaza", "hall_nightmare_dim"));
    public static final ResourceKey<DimensionType> HALL_NIGHTMARE_TYPE = ResourceKey.m_135785_(
            Registries.f_256787_, new ResourceLocation("mivaza", "hall_nightmare_dim"));
}
