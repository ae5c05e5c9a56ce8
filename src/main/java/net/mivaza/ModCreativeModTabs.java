/*
 * Registers one creative-mode tab in the mivaza namespace through a deferred register, which
 * builds the tab from its supplier only after register(IEventBus) has attached the register to the
 * mod event bus. The tab's icon supplier makes a stack of the progenitor mark, and its contents
 * callback reads fourteen entries from ModItems. Each of those RegistryObjects must therefore
 * resolve by the time the callbacks run.
 */
package net.mivaza;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeModTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "mivaza");

    /**
     * The path blankstare_tab joins the mivaza namespace to form the tab's id. The builder lambda
     * runs when the deferred register fires, not when this class loads.
     */
    public static final RegistryObject<CreativeModeTab> BLANK_STARE_TAB = CREATIVE_MODE_TABS.register("blankstare_tab",
            () -> CreativeModeTab.builder()
                    .m_257737_(() -> new ItemStack(ModItems.PROGENITOR_MARK.get()))
                    .m_257941_(Component.m_237115_("creativetab.mivaza"))
                    .m_257501_((parameters, output) -> {
                        // Each get() here runs when the contents callback is invoked, so it
                        // depends on ModItems' register having fired earlier, not on class-load
                        // order.
                        output.m_246326_(ModItems.BLANKSTARE_BODY.get());
                        output.m_246326_(ModItems.CRAFTER_BODY.get());
                        output.m_246326_(ModItems.PROGENITOR_MARK.get());
                        output.m_246326_(ModItems.TELEPORT_BLOCK.get());
                        output.m_246326_(ModItems.GRIEFED_MUSIC_DISC.get());
                        output.m_246326_(ModItems.BLANKSTARE_HEAD.get());
                        output.m_246326_(ModItems.CRAFTER_HEAD.get());
                        output.m_246326_(ModItems.CRAFTER_TABLE.get());
                        output.m_246326_(ModItems.CRAFTER_FURNACE.get());
                        output.m_246326_(ModItems.MINESHAFT_TORCH.get());
                        output.m_246326_(ModItems.HEART.get());
                        output.m_246326_(ModItems.RUBY.get());
                        output.m_246326_(ModItems.BLANKSTARE_FACE.get());
                        output.m_246326_(ModItems.PLAYER_STATUE.get());
                    })
                    .m_257652_());

    /**
     * Must be passed the mod event bus during setup, or the tab supplier never runs and
     * BLANK_STARE_TAB has no value.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
