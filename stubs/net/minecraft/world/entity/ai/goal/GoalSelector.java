// Stand-in for the host class net.minecraft.world.entity.ai.goal.GoalSelector: written from this mod's calls.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

// Runs its goals in priority order: a goal starts when it can be used, ticks while it may continue, then stops.
public class GoalSelector {
    private final List<Entry> entries = new ArrayList<>();

    public void m_25352_(int priority, Goal goal) {
        entries.add(new Entry(priority, goal));
        entries.sort(Comparator.comparingInt(e -> e.priority));
    }

    public void tick() {
        for (Entry entry : entries) {
            if (entry.running) {
                if (entry.goal.canContinueToUse()) {
                    entry.goal.tick();
                } else {
                    entry.running = false;
                    entry.goal.stop();
                }
            } else if (entry.goal.canUse()) {
                entry.running = true;
                entry.goal.start();
                entry.goal.tick();
            }
        }
    }

    private static class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
