/*
 * Defines the trainer's entity type under the mod's araipvp id and registers it along with its
 * default attributes. ARAI is built when the class loads, and register() then adds that same
 * instance to the entity-type registry and hands it to Fabric's attribute registry. register()
 * must run during mod start-up, before any trainer is spawned.
 */
package com.calnozo.arai;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public final class AraiEntities {
    /**
     * The same key goes to build and to Registry.register, so the type and its registry entry
     * carry one id.
     */
    private static final ResourceKey<EntityType<?>> ARAI_KEY = ResourceKey.create(
            Registries.ENTITY_TYPE,
            Identifier.fromNamespaceAndPath(AraiMod.MOD_ID, "araipvp"));

    /**
     * Player-sized, so the humanoid model fits it.
     */
    public static final EntityType<AraiEntity> ARAI = EntityType.Builder.of(AraiEntity::new, MobCategory.MISC)
            .sized(0.6F, 1.8F)
            .build(ARAI_KEY);

    private AraiEntities() {
    }

    /**
     * The game cannot create the trainer until its default attributes are registered.
     */
    public static void register() {
        Registry.register(BuiltInRegistries.ENTITY_TYPE, ARAI_KEY, ARAI);
        // createAttributes supplies the values the game later reads, such as the 0.34 movement
        // speed that AraiJobsTest checks.
        FabricDefaultAttributeRegistry.register(ARAI, AraiEntity.createAttributes());
    }
}
