// Stand-in for the game itself: loads the mod the way the game does and reads Steve's input from the console.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

public final class GameHost {
    public final MinecraftServer server = new MinecraftServer();
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    public final ServerPlayer steve = new ServerPlayer(server.overworld(), "Steve");
    private final CommandSourceStack steveAsOperator = new CommandSourceStack(steve, server, 4);

    // Main then client entrypoints, commands, every renderer (as the client loads resources), then Steve joins.
    public GameHost() throws ReflectiveOperationException {
        JsonObject entrypoints = JsonParser.parseReader(new InputStreamReader(GameHost.class.getResourceAsStream("/fabric.mod.json")))
                .getAsJsonObject().getAsJsonObject("entrypoints");
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new CommandBuildContext(), Commands.CommandSelection.INTEGRATED);
        for (EntityRendererProvider<?> provider : EntityRendererRegistry.providers().values()) {
            Identifier texture = texture(provider.create(new EntityRendererProvider.Context()));
            // A missing texture stops startup here; the game instead logs it and draws its
            // missing-texture pattern.
            if (GameHost.class.getResource("/assets/" + texture.namespace() + "/" + texture.path()) == null) {
                throw new IllegalStateException("Missing texture " + texture);
            }
        }
        steve.setPos(0.0, 64.0, 0.0);
        server.getPlayerList().placeNewPlayer(steve);
    }

    // A Steve who died before this tick is back at full health after it.
    public void tick() {
        boolean dead = steve.isDeadOrDying();
        server.tick();
        if (dead) {
            steve.setHealth(steve.getMaxHealth());
        }
    }

    // Runs "/command" as Steve and tells him when it fails.
    public void command(String line) {
        try {
            dispatcher.execute(line.substring(1), steveAsOperator);
        } catch (CommandSyntaxException exception) {
            steve.sendSystemMessage(Component.literal(exception.getMessage()));
        } catch (RuntimeException exception) {
            steve.sendSystemMessage(Component.literal("An unexpected error occurred trying to execute that command: " + exception.getMessage()));
        }
    }

    public List<String> suggest(String partial) {
        return dispatcher.getCompletionSuggestions(partial.substring(1), steveAsOperator).join().list();
    }

    private void handle(String line) {
        String[] words = line.split(" ");
        // Attack lowers health by a flat 6; the game's attacks go through damage sources, armour
        // and invulnerability time.
        switch (words[0]) {
            case "tab" -> System.out.println(suggest(line.substring(Math.min(line.length(), 4))));
            case "tp" -> steve.teleportTo(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
            case "look" -> server.overworld().getAllEntities().forEach(GameHost::show);
            // Steve hits the nearest other living entity for 6.
            case "attack" -> server.overworld().getAllEntities().stream()
                    .filter(entity -> entity != steve && entity instanceof LivingEntity living && !living.isDeadOrDying())
                    .map(LivingEntity.class::cast)
                    .min(Comparator.comparingDouble(steve::distanceTo))
                    .ifPresent(living -> living.setHealth(living.getHealth() - 6.0f));
            default -> {
                if (line.startsWith("/")) {
                    command(line);
                }
            }
        }
    }

    private static void show(Entity entity) {
        StringBuilder line = new StringBuilder(" at (%.1f, %.1f, %.1f)".formatted(entity.getX(), entity.getY(), entity.getZ()));
        if (entity instanceof LivingEntity living) {
            line.append(" health %.1f/%.1f".formatted(living.getHealth(), living.getMaxHealth()));
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                if (living.getItemBySlot(slot) != null) {
                    line.append(' ').append(slot).append('=').append(living.getItemBySlot(slot).item());
                }
            }
            living.getActiveEffects().forEach(effect -> line.append(' ').append(effect));
        }
        System.out.println(entity.getCustomName().getString() + line.toString().toLowerCase());
    }

    private static <S> Identifier texture(EntityRenderer<?, S> renderer) {
        return renderer.getTextureLocation(renderer.createRenderState());
    }

    // Ticks 20 times a second on its own thread, where each console line runs too; end of input stops it.
    public static void main(String[] args) throws Exception {
        GameHost host = new GameHost();
        AtomicBoolean running = new AtomicBoolean(true);
        Thread serverThread = new Thread(() -> {
            while (running.get()) {
                host.tick();
                try {
                    // The wait is a full 50 ms after each tick, so ticks run a little under 20 a
                    // second; the game schedules each tick from the last one's start.
                    Thread.sleep(50);
                } catch (InterruptedException exception) {
                    return;
                }
            }
        });
        serverThread.start();
        System.out.println("Steve joined the game.");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line = console.readLine(); line != null; line = console.readLine()) {
            String input = line.stripLeading();
            host.server.executeIfPossible(() -> host.handle(input));
        }
        host.server.executeIfPossible(() -> running.set(false));
        serverThread.join();
    }
}
