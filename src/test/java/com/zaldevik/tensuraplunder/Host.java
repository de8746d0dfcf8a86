package com.zaldevik.tensuraplunder;

import com.zaldevik.tensuraplunder.capability.IMimicryHolder;
import com.zaldevik.tensuraplunder.capability.MimicryData;
import com.zaldevik.tensuraplunder.network.C2SSelectMimicryPacket;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import io.github.manasmods.manascore.skill.api.SkillAPI;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.impl.StandInLoader;
import net.minecraft.class_1657;
import net.minecraft.class_2168;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/** The stand-in host with the mod, booted once for the whole test run: a server, a client, and the operator Dev. */
final class Host {
    static final Path CONFIG_DIR = Path.of("target", "test-run", "config");
    static final MinecraftServer SERVER;
    static final class_310 CLIENT;

    static {
        try (Stream<Path> old = Files.exists(CONFIG_DIR) ? Files.walk(CONFIG_DIR) : Stream.empty()) {
            old.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        StandInLoader.INSTANCE.start(CONFIG_DIR);
        SERVER = new MinecraftServer();
        CLIENT = new class_310();
        SERVER.setOp("Dev", true);
        SERVER.join("Dev", CLIENT);
    }

    private Host() {}

    static class_3222 dev() { return SERVER.method_3760().method_14566("Dev"); }

    /** A new player joins, with the test client connected as them from now on. */
    static class_3222 joinWithClient(String name) { return SERVER.join(name, CLIENT); }

    /** The player, with the test client connected as them, chooses the form (and look) as from the menu. */
    static void choose(class_3222 player, class_2960 form, class_2487 variant) {
        if (variant == null) data(player).addForm(form); else data(player).addVariant(form, variant);
        ClientPlayNetworking.send(new C2SSelectMimicryPacket(form, variant));
        tick(1);
    }

    static <T> T skill(String path, Class<T> type) {
        return type.cast(SkillAPI.getSkillRegistry().get(class_2960.method_60655("tensura", path)));
    }

    /** The payloads of that type the player was sent. */
    static <T> List<T> sent(class_3222 player, Class<T> type) {
        return player.received.stream().filter(type::isInstance).map(type::cast).toList();
    }

    static String lastMessage(class_3222 player) {
        return player.messages.isEmpty() ? "" : player.messages.get(player.messages.size() - 1).getString();
    }

    /** Runs the body with the game rule mimicry off, set at the console as an operator would. */
    static void withMimicryOff(Runnable body) {
        command(null, "gamerule mimicry false");
        try {
            body.run();
        } finally {
            command(null, "gamerule mimicry true");
        }
    }

    static MimicryData data(class_1657 player) { return ((IMimicryHolder) player).getMimicryData(); }

    /** Runs a command as typed by the player (or the console, for null); returns what it was told. */
    static String command(class_3222 player, String line) {
        class_2168 source = player == null ? SERVER.getCommandSource() : SERVER.getCommandSource(player);
        SERVER.commands().method_44252(source, line);
        return source.output.isEmpty() ? "" : source.output.get(source.output.size() - 1).getString();
    }

    /** Server then client, the given number of ticks. */
    static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            SERVER.tick();
            CLIENT.tick();
        }
    }
}
