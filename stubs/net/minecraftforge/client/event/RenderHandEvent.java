// Stand-in for the host class net.minecraftforge.client.event.RenderHandEvent: written from this mod's calls.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

// Before the first-person hand is drawn; canceling it hides the hand.
public class RenderHandEvent extends Event {
}
