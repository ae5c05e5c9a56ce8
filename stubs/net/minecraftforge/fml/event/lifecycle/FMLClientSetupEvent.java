// Stand-in for the host class net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent: written from this mod's calls.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
