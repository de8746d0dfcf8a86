/*
 * Fabric entry point that, when the mod initializes, registers the "mimicry" boolean game rule and
 * keeps its handle in MIMICRY_ENABLED. It then loads the config, sets up networking, registers
 * commands and the spawn, player and tracking handlers, and adds
 * RecurringSkillHandler.onServerTick to the end of each server tick.
 */
package com.zaldevik.tensuraplunder;

import com.zaldevik.tensuraplunder.command.MimicryCommand;
import com.zaldevik.tensuraplunder.config.TensuraPlunderConfig;
import com.zaldevik.tensuraplunder.event.EntitySpawnHandler;
import com.zaldevik.tensuraplunder.event.PlayerEventHandler;
import com.zaldevik.tensuraplunder.event.PlayerTrackingHandler;
import com.zaldevik.tensuraplunder.event.RecurringSkillHandler;
import com.zaldevik.tensuraplunder.network.NetworkHandler;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1928;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TensuraPlunder implements ModInitializer {
    public static final String MODID = "tensuraplunder";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);
    
    /**
     * Null until onInitialize has run, so code that reads the rule must not run before
     * initialization.
     */
    public static class_1928.class_4313<class_1928.class_4310> MIMICRY_ENABLED;

    @Override
    public void onInitialize() {
        LOGGER.info("Tensura Plundering Initializing...");

        // Register GameRule "mimicry" (BooleanValue, defaults to true)
        MIMICRY_ENABLED = class_1928.method_8359("mimicry", 
            class_1928.class_5198.field_24094, 
            class_1928.class_4310.method_20759(true));

        TensuraPlunderConfig.load();
        NetworkHandler.register();
        
        // Register Commands
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // Runs each time the callback fires, so the command tree is rebuilt for every
            // dispatcher the event hands over.
            MimicryCommand.register(dispatcher);
        });

        EntitySpawnHandler.register();
        PlayerEventHandler.register();
        PlayerTrackingHandler.register();
        ServerTickEvents.END_SERVER_TICK.register(RecurringSkillHandler::onServerTick);
    }
}
