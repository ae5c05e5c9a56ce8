/*
 * While active, forces the player to stare at one entity: each client tick turns the player's view
 * straight toward it and clears movement, a movement-input handler zeroes input, and the field of
 * view is narrowed by 15 with a downward shake. start(entityId) sets the target and registers the
 * handlers the first time; stop() clears the state. The effect ends on its own once the player or
 * level is missing, the dimension is not HOUSE_NIGHTMARE_LEVEL, or the entity is missing or fails
 * m_6084_. targetEntityId doubles as the on/off flag, with -1 meaning inactive.
 */
package net.mivaza.client.gui;

import net.mivaza.ModDimensions;
import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

@OnlyIn(Dist.CLIENT)
public class StareRevealOverlay {

    private static int targetEntityId = -1;
    private static int revealTicks = 0;
    /**
     * Always between -5 and 0, so the shake only narrows the view further.
     */
    private static float shakeOffset = 0f;
    private static boolean initialized = false;

    public static void start(int entityId) {
        targetEntityId = entityId;
        revealTicks = 0;
        Minecraft.m_91087_().m_91397_().m_120186_();
        // Register only once, never unregister
        if (!initialized) {
            initialized = true;
            MinecraftForge.EVENT_BUS.register(StareRevealOverlay.class);
        }
    }

    public static void stop() {
        targetEntityId = -1;
        revealTicks = 0;
        shakeOffset = 0f;
    }

    public static boolean isActive() {
        return targetEntityId != -1;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!isActive()) return;

        Minecraft mc = Minecraft.m_91087_();
        // Each early exit calls stop(), so the input and FOV handlers go idle on the same tick.
        if (mc.f_91074_ == null || mc.f_91073_ == null) { stop(); return; }
        if (!mc.f_91073_.m_46472_().equals(ModDimensions.HOUSE_NIGHTMARE_LEVEL)) { stop(); return; }

        Entity target = mc.f_91073_.m_6815_(targetEntityId);
        if (target == null || !target.m_6084_()) { stop(); return; }

        // Shake downward
        shakeOffset = -Math.abs(Mth.m_14031_(revealTicks * 0.55F)) * 5.0f;

        // Calculate the correct look direction from player to target
        Vec3 targetPos = target.m_146892_();
        // Both positions come from m_146892_ on each entity, and the angles are computed from
        // their difference.
        Vec3 playerPos = mc.f_91074_.m_146892_();
        double dx = targetPos.f_82479_ - playerPos.f_82479_;
        double dy = targetPos.f_82480_ - playerPos.f_82480_;
        double dz = targetPos.f_82481_ - playerPos.f_82481_;
        double hDist = Math.sqrt(dx * dx + dz * dz);

        // The yaw formula matches the compass one, so a target due +Z gives 0; the pitch is
        // negative when the target is above.
        float targetYaw   = (float)(Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0f;
        float targetPitch = (float)(-Math.atan2(dy, hDist) * (180.0 / Math.PI));

        // Snap rotation directly toward the target
        mc.f_91074_.m_146922_(targetYaw);
        // Setting the rotation every tick overrides any mouse turning between ticks.
        mc.f_91074_.m_146926_(targetPitch);

        // Clear the movement fields too; the next tick refills them from the keys, which
        // onMovementInput zeroes before the player moves.
        mc.f_91074_.f_20900_ = 0f;
        mc.f_91074_.f_20902_ = 0f;

        // revealTicks only drives the phase of the shake.
        revealTicks++;
    }

    // Zero the movement input before the player moves by it, so the player can't walk away.
    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        if (!isActive()) return;
        event.getInput().f_108566_ = 0f;
        event.getInput().f_108567_ = 0f;
    }

    @SubscribeEvent
    public static void onComputeFov(ViewportEvent.ComputeFov event) {
        if (!isActive()) return;
        // Example: the shake term is -5 * |sin(revealTicks * 0.55)|, which repeats about every 5.7
        // ticks, so the FOV swings between base - 15 and base - 20.
        event.setFOV(event.getFOV() - 15.0d + shakeOffset);
    }
}
