/*
 * A mob that duels a single owning player. setup, called by the duel manager before the entity is
 * added, stores the owner, preset, mode and model, sets health from the preset and equips weapons
 * and armor. On every server AI step it targets the owner, spends consumables, then moves toward
 * the current tactic's distance and attacks on a cooldown; it discards itself when the owner is
 * missing or dying. The tactic starts as FALLBACK and applyTactic replaces it whole, while
 * shouldRequestTactic and combatState tell the manager when to ask for a new tactic and what state
 * to send.
 */
package com.calnozo.arai;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class AraiEntity extends PathfinderMob {
    private UUID ownerId;
    /**
     * These defaults hold until setup runs; while ownerId is null the AI step returns early, so a
     * trainer that was never set up does nothing beyond the base mob AI.
     */
    private DifficultyPreset preset = DifficultyPreset.byId("easy");
    private DuelMode mode = DuelMode.SINGLE;
    private String modelId = OpenRouterModelCatalog.DEFAULT_MODEL.id();
    private AraiTactic tactic = AraiTactic.FALLBACK;
    /**
     * Ticks left before the next melee swing, counted down only in moveAndAttack.
     */
    private int attackCooldown;
    /**
     * Starts at 0, so the first check requests a tactic at once.
     */
    private int tacticCooldown;
    /**
     * Remaining pearl teleports and food heals, both copied from the preset in setup.
     */
    private int pearlCount;
    private int foodCount;
    /**
     * Each potion is used at most once per entity; a loop-mode respawn creates a new entity and so
     * gets a fresh set.
     */
    private boolean usedSpeedPotion;
    private boolean usedStrengthPotion;
    private boolean usedHealingPotion;

    public AraiEntity(EntityType<? extends AraiEntity> entityType, Level level) {
        super(entityType, level);
        // Keeps the mob from despawning on its own, so it leaves the world only through discard.
        this.setPersistenceRequired();
    }

    public void setup(ServerPlayer owner, DifficultyPreset preset, DuelMode mode, String modelId) {
        this.ownerId = owner.getUUID();
        this.preset = preset;
        this.mode = mode;
        this.modelId = modelId;
        this.pearlCount = preset.enderPearls();
        this.foodCount = preset.foodItems();
        this.setCustomName(Component.literal("ARAIpvp"));
        this.setCustomNameVisible(true);
        // The MAX_HEALTH base is raised before setHealth because health is clamped to the maximum;
        // in the reverse order it would be capped at the 24.0 default.
        this.getAttribute(Attributes.MAX_HEALTH).setBaseValue(preset.maxHealth());
        this.setHealth((float) preset.maxHealth());
        equipForPreset(preset);
    }

    /**
     * MAX_HEALTH here is only the default, since setup overrides it per preset; the other
     * attributes stay as given.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 24.0)
                .add(Attributes.MOVEMENT_SPEED, 0.34)
                .add(Attributes.ATTACK_DAMAGE, 4.0)
                .add(Attributes.ATTACK_SPEED, 4.0)
                .add(Attributes.FOLLOW_RANGE, 48.0);
    }

    public UUID ownerId() {
        return ownerId;
    }

    public DifficultyPreset preset() {
        return preset;
    }

    public DuelMode mode() {
        return mode;
    }

    public String modelId() {
        return modelId;
    }

    public void applyTactic(AraiTactic tactic) {
        this.tactic = tactic;
    }

    /**
     * Returns false and decrements while the cooldown is positive, otherwise resets it and returns
     * true. The reset is 120 minus aggression times 60 ticks, truncated, with a floor of 40:
     * aggression 0.5 gives 90, 1.0 gives 60, and any value from about 1.34 up gives 40.
     */
    public boolean shouldRequestTactic() {
        if (this.tacticCooldown > 0) {
            this.tacticCooldown--;
            return false;
        }

        this.tacticCooldown = Math.max(40, 120 - (int) (preset.aggression() * 60.0));
        return true;
    }

    public String combatState(ServerPlayer target) {
        // Builds the one-line state sent with each tactic request, for example "difficulty=easy
        // mode=single health=20.0 target_health=18.5 distance=4.27 pearls=2 food=3 shield=false";
        // the decimals follow the JVM's default locale.
        return "difficulty=%s mode=%s health=%.1f target_health=%.1f distance=%.2f pearls=%d food=%d shield=%s"
                .formatted(
                        preset.id(),
                        mode.name().toLowerCase(),
                        this.getHealth(),
                        target.getHealth(),
                        this.distanceTo(target),
                        pearlCount,
                        foodCount,
                        preset.usesShield()
                );
    }

    @Override
    protected void customServerAiStep(ServerLevel serverLevel) {
        super.customServerAiStep(serverLevel);

        if (ownerId == null) {
            return;
        }

        // The owner is looked up by UUID on every step, so a logout or death removes the trainer
        // from its own side, independent of the manager's tick.
        ServerPlayer target = serverLevel.getServer().getPlayerList().getPlayer(ownerId);
        if (target == null || target.isDeadOrDying()) {
            this.discard();
            return;
        }

        this.setTarget(target);
        this.lookAt(target, 60.0f, 60.0f);
        // Consumables run before movement, so a pearl teleport in this step changes the distance
        // that moveAndAttack measures.
        manageConsumables(target);
        moveAndAttack(serverLevel, target);
    }

    private void moveAndAttack(ServerLevel level, ServerPlayer target) {
        double distance = this.distanceTo(target);
        double desired = tactic.targetDistance();
        // Navigation speed multiplier: preset aggression 0.5 with the fallback tactic's 0.55 gives
        // 1.0 + 0.175 + 0.11 = 1.285.
        double speed = 1.0 + preset.aggression() * 0.35 + tactic.aggression() * 0.2;

        // There are three movement cases: chase when farther than the tactic distance, step 0.8
        // blocks away when closer than 1.4 unless the stance is AGGRESSIVE, and otherwise stop.
        if (distance > desired) {
            this.getNavigation().moveTo(target, speed);
            this.setSprinting(true);
        } else if (distance < 1.4 && tactic.stance() != CombatStance.AGGRESSIVE) {
            // The vector points from the target to the trainer, so adding it moves the trainer
            // away from the target.
            Vec3 away = this.position().subtract(target.position()).normalize().scale(0.8);
            this.getNavigation().moveTo(getX() + away.x, getY(), getZ() + away.z, speed);
        } else {
            this.getNavigation().stop();
        }

        // The cooldown check comes after movement, so the trainer keeps moving while it waits to
        // swing.
        if (attackCooldown > 0) {
            attackCooldown--;
            return;
        }

        // Attacks when either the mob's own melee range check passes or the target is within 2.6
        // blocks.
        if (this.isWithinMeleeAttackRange(target) || distance < 2.6) {
            selectWeapon();
            this.swing(InteractionHand.MAIN_HAND);
            this.doHurtTarget(level, target);
            // The next swing waits the larger of the preset's reaction delay and a weapon base of
            // 18 ticks for an axe or 10 otherwise; a reaction delay of 12 gives 12 with a sword
            // and 18 with an axe.
            attackCooldown = Math.max(preset.reactionDelayTicks(), tactic.weapon() == PreferredWeapon.AXE ? 18 : 10);
        }
    }

    private void manageConsumables(ServerPlayer target) {
        // Lands the trainer 2.5 blocks from the target, on the side it came from and at the
        // target's height, whenever the tactic allows it and the gap is over 9 blocks.
        if (tactic.usePearl() && pearlCount > 0 && this.distanceTo(target) > 9.0) {
            Vec3 targetPos = target.position();
            Vec3 offset = this.position().subtract(targetPos).normalize().scale(2.5);
            this.teleportTo(targetPos.x + offset.x, targetPos.y, targetPos.z + offset.z);
            pearlCount--;
        }

        // Heals 4 per step while below 45 percent health, so several food items can go in
        // consecutive steps; at 24 maximum health it eats below 10.8.
        if (this.getHealth() < this.getMaxHealth() * 0.45 && foodCount > 0) {
            this.heal(4.0f);
            foodCount--;
        }

        // Fires once below 35 percent (8.4 of 24) and only when the preset lists the potion; it
        // can trigger in the same step as food.
        if (!usedHealingPotion && this.getHealth() < this.getMaxHealth() * 0.35 && preset.consumables().contains(Consumable.HEALING_POTION)) {
            this.heal(8.0f);
            usedHealingPotion = true;
        }

        // Speed and strength are each used once, when the current tactic names the potion and the
        // preset offers it; the durations are 900 and 700 ticks, which is 45 and 35 seconds.
        if (!usedSpeedPotion && tactic.potion() == Consumable.SPEED_POTION && preset.consumables().contains(Consumable.SPEED_POTION)) {
            this.addEffect(new MobEffectInstance(MobEffects.SPEED, 20 * 45, 0));
            usedSpeedPotion = true;
        }

        if (!usedStrengthPotion && tactic.potion() == Consumable.STRENGTH_POTION && preset.consumables().contains(Consumable.STRENGTH_POTION)) {
            this.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 20 * 35, 0));
            usedStrengthPotion = true;
        }
    }

    private void selectWeapon() {
        // Stone kits never switch to an axe; every other kit sets a new main-hand stack on each
        // swing, an axe or a sword matching the tactic.
        if (tactic.weapon() == PreferredWeapon.AXE && preset.weaponKit() != WeaponKit.STONE_SWORD) {
            this.setItemSlot(EquipmentSlot.MAINHAND, stack(axeFor(preset.weaponKit())));
        } else {
            this.setItemSlot(EquipmentSlot.MAINHAND, stack(swordFor(preset.weaponKit())));
        }
    }

    private void equipForPreset(DifficultyPreset preset) {
        // Starts with the kit's sword; selectWeapon may swap it for an axe on the first attack.
        this.setItemSlot(EquipmentSlot.MAINHAND, stack(swordFor(preset.weaponKit())));
        if (preset.usesShield()) {
            this.setItemSlot(EquipmentSlot.OFFHAND, stack(Items.SHIELD));
        }

        // Any armor tier other than these four leaves the armor slots untouched.
        switch (preset.armorTier()) {
            case LEATHER -> equipArmor(Items.LEATHER_HELMET, Items.LEATHER_CHESTPLATE, Items.LEATHER_LEGGINGS, Items.LEATHER_BOOTS);
            case IRON -> equipArmor(Items.IRON_HELMET, Items.IRON_CHESTPLATE, Items.IRON_LEGGINGS, Items.IRON_BOOTS);
            case DIAMOND -> equipArmor(Items.DIAMOND_HELMET, Items.DIAMOND_CHESTPLATE, Items.DIAMOND_LEGGINGS, Items.DIAMOND_BOOTS);
            case NETHERITE -> equipArmor(Items.NETHERITE_HELMET, Items.NETHERITE_CHESTPLATE, Items.NETHERITE_LEGGINGS, Items.NETHERITE_BOOTS);
            default -> {
            }
        }
    }

    private void equipArmor(Item helmet, Item chest, Item legs, Item feet) {
        this.setItemSlot(EquipmentSlot.HEAD, stack(helmet));
        this.setItemSlot(EquipmentSlot.CHEST, stack(chest));
        this.setItemSlot(EquipmentSlot.LEGS, stack(legs));
        this.setItemSlot(EquipmentSlot.FEET, stack(feet));
    }

    /**
     * Both switch expressions cover the four kits with no default, so a new WeaponKit constant
     * will not compile until it is mapped here and in axeFor.
     */
    private static Item swordFor(WeaponKit kit) {
        return switch (kit) {
            case STONE_SWORD -> Items.STONE_SWORD;
            case IRON_SWORD_AXE -> Items.IRON_SWORD;
            case DIAMOND_SWORD_AXE -> Items.DIAMOND_SWORD;
            case NETHERITE_SWORD_AXE -> Items.NETHERITE_SWORD;
        };
    }

    private static Item axeFor(WeaponKit kit) {
        return switch (kit) {
            case STONE_SWORD -> Items.STONE_AXE;
            case IRON_SWORD_AXE -> Items.IRON_AXE;
            case DIAMOND_SWORD_AXE -> Items.DIAMOND_AXE;
            case NETHERITE_SWORD_AXE -> Items.NETHERITE_AXE;
        };
    }

    private static ItemStack stack(Item item) {
        return new ItemStack(item);
    }
}
