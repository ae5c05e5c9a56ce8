/*
 * Declares the mod's nine entity types on a deferred register for the entity registry. Each entry
 * pairs an entity constructor with a MobCategory, two floats given to m_20699_, and a string id
 * given to m_20712_. Six types use MONSTER and three use MISC. Each builder lambda runs only after
 * register(IEventBus) has attached ENTITY_TYPES to the mod event bus. Until then the
 * RegistryObject fields hold no value, so their get() must not be called earlier.
 */
package net.mivaza;

import net.mivaza.entity.BlankStareChaserEntity;
import net.mivaza.entity.BlankStareFakePlayerEntity;
import net.mivaza.entity.BlankStareStalkerEntity;
import net.mivaza.entity.BlankStareVisionEntity;
import net.mivaza.entity.BlankTotemEntity;
import net.mivaza.entity.CrafterZombieEntity;
import net.mivaza.entity.FogWatcherEntity;
import net.mivaza.entity.HallStarePatrollerEntity;
import net.mivaza.entity.NightmareChaserEntity;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Every type here lives in the "mivaza" namespace. Saved worlds and commands refer to these
 * ids, so renaming one stops existing saved entities of that type from loading.
 */
public class ModEntityTypes {
    /**
     * Every register call below joins this namespace to its path, so blank_stare_chaser becomes
     * mivaza:blank_stare_chaser.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "mivaza");

    /**
     * The string given to m_20712_ is rebuilt from the same namespace and path as the registry
     * name. The two stay equal only while both literals are edited together.
     */
    public static final RegistryObject<EntityType<BlankStareChaserEntity>> BLANK_STARE_CHASER =
            ENTITY_TYPES.register("blank_stare_chaser",
                    () -> EntityType.Builder.m_20704_(BlankStareChaserEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6f, 1.8f)
                            .m_20712_(new ResourceLocation("mivaza", "blank_stare_chaser").toString()));

    public static final RegistryObject<EntityType<BlankStareStalkerEntity>> BLANK_STARE_STALKER =
            ENTITY_TYPES.register("blank_stare_stalker",
                    () -> EntityType.Builder.m_20704_(BlankStareStalkerEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6f, 1.8f)
                            .m_20712_(new ResourceLocation("mivaza", "blank_stare_stalker").toString()));

    public static final RegistryObject<EntityType<BlankStareVisionEntity>> BLANK_STARE_VISION =
            ENTITY_TYPES.register("blank_stare_vision",
                    () -> EntityType.Builder.m_20704_(BlankStareVisionEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6f, 1.8f)
                            .m_20712_(new ResourceLocation("mivaza", "blank_stare_vision").toString()));

    /**
     * MISC rather than MONSTER, as with BLANK_TOTEM and FOG_WATCHER. The category is fixed when
     * the type is built and applies to every instance of it.
     */
    public static final RegistryObject<EntityType<BlankStareFakePlayerEntity>> BLANK_STARE_FAKE_PLAYER =
            ENTITY_TYPES.register("blank_stare_fake_player",
                    () -> EntityType.Builder.m_20704_(BlankStareFakePlayerEntity::new, MobCategory.MISC)
                            .m_20699_(0.6f, 1.8f)
                            .m_20712_(new ResourceLocation("mivaza", "blank_stare_fake_player").toString()));

    /**
     * The pair 0.8f and 4.0f departs from the 0.6f and 1.8f used by most types in this file.
     */
    public static final RegistryObject<EntityType<BlankTotemEntity>> BLANK_TOTEM =
            ENTITY_TYPES.register("blank_totem",
                    () -> EntityType.Builder.m_20704_(BlankTotemEntity::new, MobCategory.MISC)
                            .m_20699_(0.8f, 4.0f)
                            .m_20712_(new ResourceLocation("mivaza", "blank_totem").toString()));

    public static final RegistryObject<EntityType<NightmareChaserEntity>> NIGHTMARE_CHASER =
            ENTITY_TYPES.register("nightmare_chaser",
                    () -> EntityType.Builder.m_20704_(NightmareChaserEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6f, 1.8f)
                            .m_20712_(new ResourceLocation("mivaza", "nightmare_chaser").toString()));

    public static final RegistryObject<EntityType<HallStarePatrollerEntity>> HALL_STARE_PATROLLER =
            ENTITY_TYPES.register("hall_stare_patroller",
                    () -> EntityType.Builder.m_20704_(HallStarePatrollerEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6f, 1.8f)
                            .m_20712_(new ResourceLocation("mivaza", "hall_stare_patroller").toString()));

    /**
     * 1.95f replaces 1.8f here, making this the only MONSTER type whose pair differs from the
     * common 0.6f and 1.8f.
     */
    public static final RegistryObject<EntityType<CrafterZombieEntity>> CRAFTER_ZOMBIE =
            ENTITY_TYPES.register("crafter_zombie",
                    () -> EntityType.Builder.m_20704_(CrafterZombieEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6f, 1.95f)
                            .m_20712_(new ResourceLocation("mivaza", "crafter_zombie").toString()));

    /**
     * The largest pair in the file, 1.0f and 2.5f, together with the MISC category.
     */
    public static final RegistryObject<EntityType<FogWatcherEntity>> FOG_WATCHER =
            ENTITY_TYPES.register("fog_watcher",
                    () -> EntityType.Builder.m_20704_(FogWatcherEntity::new, MobCategory.MISC)
                            .m_20699_(1.0f, 2.5f)
                            .m_20712_(new ResourceLocation("mivaza", "fog_watcher").toString()));

    /**
     * Call once with the mod event bus. Until then none of the constructor references above is
     * handed to a built type.
     */
    public static void register(IEventBus eventBus) {
        ENTITY_TYPES.register(eventBus);
    }
}
