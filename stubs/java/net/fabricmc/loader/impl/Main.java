// Stand-in for the game's launcher (host): boots the stand-in server and client with every mod, joins
// the operator Dev, then reads console lines as server commands until end of input, printing what they say.
package net.fabricmc.loader.impl;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.class_2168;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class Main {
    private Main() {}

    public static void main(String[] args) throws Exception {
        StandInLoader.INSTANCE.start(Path.of(System.getProperty("game.configDir", "run/config")));
        MinecraftServer server = new MinecraftServer();
        class_310 client = new class_310();
        server.setOp("Dev", true);
        class_3222 dev = server.join("Dev", client);
        server.tick();
        client.tick();
        System.out.println("Dev joined the game. Type server commands, one a line.");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        class_2168 source = server.getCommandSource();
        for (String line = console.readLine(); line != null; line = console.readLine()) {
            if (line.isBlank()) continue;
            int told = dev.messages.size();
            server.commands().method_44252(source, line.trim());
            server.tick();
            client.tick();
            dev.messages.stream().skip(told).forEach(m -> System.out.println("[Dev sees] " + m.getString()));
        }
    }
}
