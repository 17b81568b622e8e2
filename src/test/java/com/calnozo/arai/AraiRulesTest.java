/*
 * Tests single rules by spawning trainers directly with a fixed tactic and no duel session, then
 * ticking and checking health, effects, position and held weapon. Other tests cover command
 * permissions, bad arguments, tactic requests with right and wrong keys, the spawn fallback
 * direction and DuelSession callbacks. Each test relies on GameTest.reset putting Steve at the
 * origin with the test key set.
 */
package com.calnozo.arai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class AraiRulesTest extends GameTest {
    // A trainer with no session, steered only by the given tactic.
    private static AraiEntity trainerWith(String difficulty, double distance, PreferredWeapon weapon, boolean usePearl, Consumable potion) {
        AraiEntity arai = AraiEntities.ARAI.create(steve.level(), entity -> {
        }, steve.blockPosition(), EntitySpawnReason.COMMAND, false, false);
        // Steve stands at the origin after reset, so distance is the gap along z between trainer
        // and Steve.
        arai.setPos(0.0, 64.0, distance);
        arai.setup(steve, DifficultyPreset.byId(difficulty), DuelMode.SINGLE, DEFAULT);
        // Only weapon, pearl use and potion differ between tests; stance, 3.0 target distance,
        // shield and 0.5 aggression stay fixed.
        arai.applyTactic(new AraiTactic(CombatStance.BALANCED, weapon, 3.0, usePearl, potion, ShieldMode.NONE, 0.5));
        steve.level().addFreshEntity(arai);
        return arai;
    }

    private static float healthAfterTick(AraiEntity arai, float health) {
        arai.setHealth(health);
        host.tick();
        return arai.getHealth();
    }

    @Test
    void foodAndHealingPotionFollowTheirThresholds() {
        // hard: 24 health, so food below 10.8 and its one healing potion below 8.4 after eating.
        AraiEntity hard = trainerWith("hard", 20.0, PreferredWeapon.SWORD, false, Consumable.NONE);
        // 11 is above the 10.8 threshold, so nothing is eaten.
        assertEquals(11.0f, healthAfterTick(hard, 11.0f));
        // 10 is below 10.8, so the trainer eats and rises to 14.
        assertEquals(14.0f, healthAfterTick(hard, 10.0f));
        // 4 eats up to 8, which is still below 8.4, so the single healing potion is drunk as well,
        // ending at 16.
        assertEquals(16.0f, healthAfterTick(hard, 4.0f));
        // With the potion spent, the same 4 health only eats up to 8.
        assertEquals(8.0f, healthAfterTick(hard, 4.0f));

        AraiEntity easy = trainerWith("easy", 20.0, PreferredWeapon.SWORD, false, Consumable.NONE);
        // The easy trainer stays at 4, so it does not heal at all.
        assertEquals(4.0f, healthAfterTick(easy, 4.0f));
    }

    @Test
    void potionsOnlyWhereThePresetHasThem() {
        AraiEntity hard = trainerWith("hard", 20.0, PreferredWeapon.SWORD, false, Consumable.SPEED_POTION);
        AraiEntity expert = trainerWith("expert", 20.0, PreferredWeapon.SWORD, false, Consumable.SPEED_POTION);
        host.tick();
        host.tick();

        assertTrue(hard.getActiveEffects().isEmpty());
        // Only expert carries the speed potion the tactic asks for; hard ignores the request.
        assertEquals(List.of(MobEffects.SPEED), expert.getActiveEffects().stream().map(effect -> effect.effect()).toList());
    }

    @Test
    void pearlsOnlyBeyondNineBlocks() {
        AraiEntity near = trainerWith("hard", 8.0, PreferredWeapon.SWORD, true, Consumable.NONE);
        AraiEntity far = trainerWith("hard", 12.0, PreferredWeapon.SWORD, true, Consumable.NONE);
        host.tick();

        // At 8 blocks, below the nine-block limit, the trainer does not pearl and is still more
        // than 7 away after one tick.
        assertTrue(near.distanceTo(steve) > 7.0f);
        // At 12 blocks the pearl lands it 2.5 from Steve.
        assertEquals(2.5f, far.distanceTo(steve), 1.0E-4f);
    }

    @Test
    void theStoneKitNeverTakesAnAxe() {
        AraiEntity easy = trainerWith("easy", 1.0, PreferredWeapon.AXE, false, Consumable.NONE);
        AraiEntity normal = trainerWith("normal", 1.0, PreferredWeapon.AXE, false, Consumable.NONE);
        host.tick();

        // Easy keeps its stone sword even though the tactic asks for an axe, while normal switches
        // to an iron axe.
        assertEquals(Items.STONE_SWORD, easy.getItemBySlot(EquipmentSlot.MAINHAND).item());
        assertEquals(Items.IRON_AXE, normal.getItemBySlot(EquipmentSlot.MAINHAND).item());
    }

    @Test
    void unknownDifficultyOrModeSpawnsNothing() {
        // impossible is not a difficulty and forever is not a mode; each gives one
        // unexpected-error message and no trainer.
        host.command("/araipvp spawn impossible single");
        host.command("/araipvp spawn hard forever");

        assertNull(trainer());
        assertEquals(2, steve.messages().stream().filter(message -> message.startsWith("An unexpected error")).count());
    }

    @Test
    void endNeedsAPlayerAndOpenRouterSettingsAnOperator() {
        // Level 4 without an entity still cannot run end, because end needs a player.
        CommandSourceStack console = new CommandSourceStack(null, host.server, 4);
        assertThrows(CommandSyntaxException.class, () -> host.dispatcher.execute("araipvp end", console));

        CommandSourceStack player = new CommandSourceStack(steve, host.server, 0);
        // A level 0 player sees only spawn and end; openrouter is hidden by its requirement and
        // also refused when typed.
        assertEquals(List.of("spawn", "end"), host.dispatcher.getCompletionSuggestions("araipvp ", player).join().list());
        assertThrows(CommandSyntaxException.class, () -> host.dispatcher.execute("araipvp openrouter key clear", player));
        // The refused clear leaves the key in place.
        assertTrue(AraiDuelManager.config().apiKey().isPresent());
    }

    @Test
    void tacticNeedsTheRightKey() {
        OpenRouterClient client = AraiDuelManager.openRouterClient();
        String state = "difficulty=hard mode=single health=10.0 target_health=20.0 distance=3.00 pearls=0 food=8 shield=true";

        // With the test key the server answers DEFENSIVE for a trainer at 10 health against a
        // target at 20.
        assertEquals(CombatStance.DEFENSIVE, client.requestTactic(DEFAULT, state).join().orElseThrow().stance());
        host.command("/araipvp openrouter key set wrong-key");
        // After a wrong key is set, the request fails and gives no tactic.
        assertTrue(client.requestTactic(DEFAULT, state).join().isEmpty());
    }

    @Test
    void spawnFallsBackToPlusZWhenLookingStraightUp() {
        // A horizontal look of (0, 1e-6) is too short to give a direction, so the offset falls
        // back to four blocks along +z.
        AraiSpawnPlacement.Offset offset = AraiSpawnPlacement.offsetForLook(0.0, 1.0E-6);
        assertEquals(0.0, offset.x());
        assertEquals(4.0, offset.z());
    }

    @Test
    void duelSessionRespawnsInLoopAndEndsOnce() {
        List<String> events = new ArrayList<>();
        // A loop defeat reports respawn; the single defeat reports end, and the stop that follows
        // adds nothing, so end appears once.
        new DuelSession(steve.getUUID(), DifficultyPreset.byId("easy"), DuelMode.LOOP, "model").onAraiDefeated(events::add);
        DuelSession single = new DuelSession(steve.getUUID(), DifficultyPreset.byId("easy"), DuelMode.SINGLE, "model");
        single.onAraiDefeated(events::add);
        single.stop(events::add);

        assertEquals(List.of("respawn", "end"), events);
    }
}
