/*
 * Registers an operator-only /mimicry command with two branches that add forms to a target
 * player's mimicry data: unlock adds one entity id and unlock_all adds every registered entity
 * type. Both reach the data by casting the player to IMimicryHolder, record a form by adding an
 * empty tag as its variant and skip forms already unlocked.
 */
package com.zaldevik.tensuraplunder.command;

import com.mojang.brigadier.CommandDispatcher;
import com.zaldevik.tensuraplunder.capability.IMimicryHolder;
import com.zaldevik.tensuraplunder.capability.MimicryData;

import net.minecraft.class_1299;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2186;
import net.minecraft.class_2232;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public class MimicryCommand {
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("mimicry")
                .requires(source -> source.method_9259(2)) // OP only
                .then(class_2170.method_9247("unlock")
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .then(class_2170.method_9244("entity", class_2232.method_9441())
                                        .suggests(
                                                (context, builder) -> class_2172
                                                        .method_9270(class_7923.field_41177
                                                                .method_10235(),
                                                                builder))
                                        .executes(context -> {
                                            class_3222 player = class_2186.method_9315(context, "player");
                                            class_2960 loc = class_2232.method_9443(context, "entity");

                                            // The cast expects every server player to implement
                                            // IMimicryHolder; when its data is null nothing is
                                            // changed or reported, yet the command still returns
                                            // 1.
                                            MimicryData data = ((IMimicryHolder) player).getMimicryData();
                                            if (data != null) {
                                                // An id already unlocked is not added again; the
                                                // sender gets an error message instead.
                                                if (!data.getUnlockedForms().contains(loc)) {
                                                    data.addVariant(loc, new class_2487());
                                                    // The true flag sends the success line to other
                                                    // operators as well as to the sender.
                                                    context.getSource().method_9226(
                                                            () -> class_2561
                                                                    .method_43470("Unlocked " + loc.toString()
                                                                            + " for "
                                                                            + player.method_5477().getString()),
                                                            true);
                                                } else {
                                                    context.getSource().method_9213(
                                                            class_2561
                                                                    .method_43470(player.method_5477().getString()
                                                                            + " already has " + loc.toString()
                                                                            + " unlocked."));
                                                }
                                            }
                                            // Returns 1 in every case shown, including when the
                                            // form was already unlocked.
                                            return 1;
                                        }))))
                .then(class_2170.method_9247("unlock_all")
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .executes(context -> {
                                    class_3222 player = class_2186.method_9315(context, "player");
                                    MimicryData data = ((IMimicryHolder) player).getMimicryData();
                                    if (data != null) {
                                        // Walks every registered entity type and looks up its id,
                                        // so living and non-living types alike are added.
                                        for (class_1299<?> type : class_7923.field_41177) {
                                            class_2960 loc = class_7923.field_41177
                                                    .method_10221(type);
                                            // Skipping ids already present keeps each form's
                                            // existing variants from gaining an extra empty tag.
                                            if (!data.getUnlockedForms().contains(loc)) {
                                                data.addVariant(loc, new class_2487());
                                            }
                                        }
                                        // The same message is sent however many forms were
                                        // actually new, even none.
                                        context.getSource()
                                                .method_9226(
                                                        () -> class_2561
                                                                .method_43470("Unlocked all entities for "
                                                                        + player.method_5477().getString()),
                                                        true);
                                    }
                                    return 1;
                                }))));
    }
}
