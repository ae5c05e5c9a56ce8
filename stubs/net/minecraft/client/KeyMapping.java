// Stand-in for the host class net.minecraft.client.KeyMapping: written from this mod's calls.
package net.minecraft.client;

// A key whose presses are counted until consumed, and which is held down or not.
public class KeyMapping {
    private final String name;
    private int clicks;
    private boolean down;

    public KeyMapping(String name) {
        this.name = name;
    }

    public boolean m_90859_() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    // One press of the key.
    public void press() {
        clicks++;
    }

    public boolean isDown() {
        return down;
    }

    // The key held down or let go.
    public void setDown(boolean down) {
        this.down = down;
    }

    @Override
    public String toString() {
        return name;
    }
}
