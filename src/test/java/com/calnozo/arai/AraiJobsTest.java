/*
 * End-to-end tests that drive the mod through typed /araipvp commands on the shared game host.
 * They check the trainer in the world, the messages Steve receives, the saved config and the model
 * list loaded from the local OpenRouter test server. Each test starts from the state
 * GameTest.reset leaves: no trainer, the test key set and the default model selected. Tests that
 * wait for answers produced on other threads tick the host through tickUntil.
 */
package com.calnozo.arai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnozo.arai.client.AraiEntityRenderer;

import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class AraiJobsTest extends GameTest {
    /**
     * Order matters: this list is compared whole against the client's models and against command
     * suggestions, with the default model first.
     */
    private static final List<String> FREE_MODELS = List.of(DEFAULT, "mistralai/mistral-small-3.2-24b-instruct:free", "qwen/qwen3-coder:free");

    private static List<String> modelIds() {
        // This reads whatever the client currently holds, which is empty until a refresh
        // completes.
        return AraiDuelManager.openRouterClient().models().stream().map(OpenRouterModel::id).toList();
    }

    private static Item held(EquipmentSlot slot) {
        return trainer().getItemBySlot(slot).item();
    }

    @Test
    void startUpRegistersTheModAndLoadsTheFreeModels() throws Exception {
        // If /a suggests only araipvp, the mod's root command is in the command tree.
        assertEquals(List.of("araipvp"), host.suggest("/a"));
        assertTrue(BuiltInRegistries.ENTITY_TYPE.containsValue(AraiEntities.ARAI));
        assertEquals(0.34, DefaultAttributes.getSupplier(AraiEntities.ARAI).values().get(Attributes.MOVEMENT_SPEED));
        // Models load asynchronously at start-up, so the test ticks until the list fills.
        tickUntil(() -> !modelIds().isEmpty());
        assertEquals(FREE_MODELS, modelIds());
    }

    @Test
    void spawnPlacesAnEquippedTrainerAheadOnlyWithAKey() {
        // Facing yaw 90 points the look toward negative x, because the look vector is (-sin yaw,
        // cos yaw), so the spot four blocks ahead of Steve at the origin is x = -4, z = 0.
        steve.setYRot(90.0f);
        host.command("/araipvp spawn hard single");
        steve.setYRot(0.0f);

        AraiEntity arai = trainer();
        assertEquals(-4.0, arai.getX(), 1.0E-6);
        assertEquals(0.0, arai.getZ(), 1.0E-6);
        // The hard preset gives 24 health along with the diamond sword, shield and chestplate kit.
        assertEquals(24.0f, arai.getHealth());
        assertEquals(List.of(Items.DIAMOND_SWORD, Items.SHIELD, Items.DIAMOND_CHESTPLATE),
                List.of(held(EquipmentSlot.MAINHAND), held(EquipmentSlot.OFFHAND), held(EquipmentSlot.CHEST)));
        assertEquals(List.of("ARAIpvp spawned: hard single using " + DEFAULT), steve.messages());

        host.command("/araipvp end");
        // Clearing the key makes the next spawn refuse.
        host.command("/araipvp openrouter key clear");
        steve.messages().clear();
        host.command("/araipvp spawn hard single");
        // Without a key nothing spawns, and the key prompt is the only message.
        assertNull(trainer());
        assertEquals(List.of(OpenRouterKeyPrompt.MESSAGE), steve.messages());
    }

    @Test
    void endRemovesTheTrainerAndTheSession() {
        host.command("/araipvp spawn easy single");
        AraiEntity arai = trainer();
        host.command("/araipvp end");
        host.tick();

        assertTrue(arai.isRemoved());
        assertNull(trainer());
        // Ending a session sends its own message after the spawn message.
        assertEquals(List.of("ARAIpvp spawned: easy single using " + DEFAULT, "ARAIpvp session ended."), steve.messages());
    }

    @Test
    void keyIsKeptInTheConfigFile() {
        // The doubled and trailing spaces check trimming: the argument arrives as " other-key "
        // and is stored as other-key.
        host.command("/araipvp openrouter key set  other-key ");
        host.command("/araipvp openrouter key status");
        // A new start reads the config file again.
        assertEquals("other-key", new OpenRouterConfig().apiKey().orElseThrow());

        host.command("/araipvp openrouter key clear");
        host.command("/araipvp openrouter key status");
        // With no key, status answers with the key prompt, which is the fourth message expected
        // below.
        assertTrue(new OpenRouterConfig().apiKey().isEmpty());
        assertEquals(List.of("OpenRouter API key saved.", "OpenRouter API key is configured.",
                "OpenRouter API key cleared.", OpenRouterKeyPrompt.MESSAGE), steve.messages());
    }

    @Test
    void modelsRefreshListAndSet() throws Exception {
        host.command("/araipvp openrouter models refresh");
        // Refresh answers at once with one message and later with the count, so the test waits for
        // the second message.
        tickUntil(() -> steve.messages().size() == 2);
        host.command("/araipvp openrouter models list");
        host.command("/araipvp openrouter models set qwen/qwen3-coder:free");
        // The spawn message shows that a spawn uses the newly selected model.
        host.command("/araipvp spawn easy single");

        assertEquals(List.of("Refreshing OpenRouter models...", "Loaded 3 free OpenRouter models.",
                "Free models: " + String.join(", ", FREE_MODELS), "Selected OpenRouter model: qwen/qwen3-coder:free",
                "ARAIpvp spawned: easy single using qwen/qwen3-coder:free"), steve.messages());
        // A fresh config reads the file, so this proves that the selection was saved.
        assertEquals("qwen/qwen3-coder:free", new OpenRouterConfig().selectedModel());
    }

    @Test
    void suggestsDifficultiesModesAndModels() {
        // join waits for the refresh, so the model argument has ids to suggest.
        AraiDuelManager.openRouterClient().refreshModels().join();

        assertEquals(List.of("easy", "normal", "hard", "expert", "nightmare"), host.suggest("/araipvp spawn "));
        assertEquals(List.of("single", "loop"), host.suggest("/araipvp spawn hard "));
        // The third spawn argument suggests the loaded free model ids.
        assertEquals(FREE_MODELS, host.suggest("/araipvp spawn hard loop "));
    }

    @Test
    void duelTickReplacesEndsAndFollowsTheOwner() {
        host.command("/araipvp spawn easy loop");
        AraiEntity first = trainer();
        // In loop mode a defeated trainer is replaced on the next tick by a new entity with
        // another UUID.
        first.setHealth(0.0f);
        host.tick();
        assertNotEquals(first.getUUID(), trainer().getUUID());
        assertFalse(trainer().isDeadOrDying());

        host.command("/araipvp spawn easy single");
        // In single mode a defeat ends the duel with a message and leaves no trainer.
        trainer().setHealth(0.0f);
        host.tick();
        assertNull(trainer());
        assertTrue(steve.messages().contains("You defeated ARAIpvp."));

        host.command("/araipvp spawn easy loop");
        // After Steve drops to zero health in loop mode, one tick later he is no longer dead or
        // dying, and no message has been sent.
        steve.setHealth(0.0f);
        steve.messages().clear();
        host.tick();
        host.command("/araipvp end");
        assertNull(trainer());
        assertFalse(steve.isDeadOrDying());
        assertEquals(List.of(), steve.messages());
    }

    @Test
    void tacticFromTheModelChangesTheTrainersWeapon() throws Exception {
        host.command("/araipvp spawn hard single");
        trainer().teleportTo(10.0, 64.0, 7.0);
        // The tactic answer arrives on another thread, so right after this tick the starting sword
        // is still held.
        host.tick();
        assertEquals(Items.DIAMOND_SWORD, held(EquipmentSlot.MAINHAND));

        // The trainer is not weaker than Steve, so the stand-in answers with the axe.
        tickUntil(() -> held(EquipmentSlot.MAINHAND) == Items.DIAMOND_AXE);
    }

    // The host's start-up already baked the layer and found the texture of every registered renderer.
    @Test
    void clientRegistersTheTrainersRenderer() {
        // The provider registered for ARAI must build an AraiEntityRenderer from a renderer
        // context.
        assertInstanceOf(AraiEntityRenderer.class,
                EntityRendererRegistry.providers().get(AraiEntities.ARAI).create(new EntityRendererProvider.Context()));
    }
}
