package com.zaldevik.tensuraplunder.client;

import com.zaldevik.tensuraplunder.capability.IMimicryHolder;
import com.zaldevik.tensuraplunder.capability.MimicryData;
import com.zaldevik.tensuraplunder.mixin.IronGolemAccessor;
import com.zaldevik.tensuraplunder.mixin.WalkAnimationStateAccessor;

import java.lang.reflect.Method;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1324;
import net.minecraft.class_1439;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5134;
import net.minecraft.class_742;
import net.minecraft.class_898;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class ClientRenderHandler {

    public static void onRenderPlayerPre(class_742 player, float partialTick, class_4587 poseStack, class_4597 multiBufferSource, int packedLight, CallbackInfo ci) {
        class_1309 mockEntity = ClientMimicryData.getMockEntity(player.method_5628());
        if (mockEntity != null) {
            ci.cancel();

            MimicryData data = ((IMimicryHolder) player).getMimicryData();
            float mimicryScale = data != null ? data.getMimicryScale() : 1.0f;
            
            class_1324 scaleAttr = mockEntity.method_5996(class_5134.field_47760);
            if (scaleAttr != null) {
                scaleAttr.method_6192(mimicryScale);
            }
            
            mockEntity.method_18382();
            mockEntity.method_5814(player.method_23317(), player.method_23318(), player.method_23321());
            mockEntity.method_18799(player.method_18798());
            
            mockEntity.method_36456(player.method_36454());
            mockEntity.method_36457(player.method_36455());
            mockEntity.method_18380(player.method_18376());
            mockEntity.method_5848();

            // Keep this entity in its rendered phase
            if (mockEntity.getClass().getSimpleName().contains("GazelDwargoEntity")) {
                try {
                    Method setPhase = mockEntity.getClass().getMethod("setPhase", int.class);
                    setPhase.invoke(mockEntity, 1);
                } catch (Exception e) {}
            }

            mockEntity.field_6241 = player.field_6241;
            mockEntity.field_6283 = player.field_6283;
            mockEntity.field_6259 = player.field_6259;
            mockEntity.field_6220 = player.field_6220;
            mockEntity.field_6004 = player.field_6004;
            mockEntity.field_5982 = player.field_5982;
            mockEntity.field_6014 = player.field_6014;
            mockEntity.field_6036 = player.field_6036;
            mockEntity.field_5969 = player.field_5969;
            mockEntity.field_6038 = player.field_6038;
            mockEntity.field_5971 = player.field_5971;
            mockEntity.field_5989 = player.field_5989;
            // The mock's age still holds the last frame's, so a change marks a new tick.
            boolean firstFrameOfTick = mockEntity.field_6012 != player.field_6012;
            // Example: with the player at 100 and the mock still at 99, the first frame gives true
            // and stores 100. Later frames of that tick compare 100 with 100 and give false.
            mockEntity.field_6012 = player.field_6012;
            mockEntity.field_6235 = player.field_6235;
            mockEntity.field_6213 = player.field_6213;
            // Copies every slot returned by class_1304.values() each frame.
            for (class_1304 slot : class_1304.values()) {
                mockEntity.method_5673(slot, player.method_6118(slot));
            }
            mockEntity.field_6252 = player.field_6252;
            mockEntity.field_6279 = player.field_6279;
            mockEntity.field_6251 = player.field_6251;
            mockEntity.field_6229 = player.field_6229;

            // This runs on the first frame of the tick where both conditions hold.
            if (firstFrameOfTick && player.field_6252 && player.field_6279 == 1) {
                // Gated by firstFrameOfTick, so the status byte 4 and method_23667 run once per
                // tick and not on every frame of it.
                mockEntity.method_5711((byte)4);
                mockEntity.method_23667(class_1268.field_5808, true);
                
                // Trigger the attack animation on whichever controller the entity provides
                try {
                    Method m = mockEntity.getClass().getMethod("triggerAnim", String.class, String.class);
                    m.invoke(mockEntity, "miscController", "attack");
                    if (mockEntity.getClass().getSimpleName().contains("GazelDwargoEntity")) {
                        m.invoke(mockEntity, "miscController", "slash");
                    }
                } catch (Exception e) {
                    try {
                        Method m = mockEntity.getClass().getMethod("triggerAnim", String.class, String.class);
                        m.invoke(mockEntity, "attackController", "attack");
                        if (mockEntity.getClass().getSimpleName().contains("GazelDwargoEntity")) {
                            m.invoke(mockEntity, "attackController", "slash");
                        }
                    } catch (Exception ex) {}
                }
            }

            if (mockEntity instanceof class_1439 golem) {
                IronGolemAccessor accessor = (IronGolemAccessor) golem;
                // Counts down only on even values of the player's field_6012, once per tick.
                if (firstFrameOfTick && accessor.getAttackAnimationTick() > 0 && player.field_6012 % 2 == 0) {
                    // Example: a value of 4 seen on tick 101 becomes 3, 2, 1 and 0 on ticks 102,
                    // 104, 106 and 108, then stops at zero.
                    accessor.setAttackAnimationTick(accessor.getAttackAnimationTick() - 1);
                }
            }

            if (player.field_42108 != null && mockEntity.field_42108 != null) {
                WalkAnimationStateAccessor mockWalk = (WalkAnimationStateAccessor) mockEntity.field_42108;
                WalkAnimationStateAccessor playerWalk = (WalkAnimationStateAccessor) player.field_42108;
                mockWalk.setSpeedOld(playerWalk.getSpeedOld());
                mockWalk.setSpeed(playerWalk.getSpeed());
                mockWalk.setPosition(playerWalk.getPosition());
            }

            class_898 dispatcher = class_310.method_1551().method_1561();
            // Drawn at offset zero relative to the incoming poseStack, with the player's
            // method_36454 as yaw and the same partialTick and packedLight.
            dispatcher.method_3954(mockEntity, 0.0, 0.0, 0.0, player.method_36454(), partialTick, poseStack, multiBufferSource, packedLight);
        }
    }

    public static void onRenderNameTag(class_1297 entity, CallbackInfo ci) {
        if (ClientMimicryData.isMockEntity(entity)) {
            ci.cancel();
        }
    }
}
