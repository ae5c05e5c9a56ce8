// Stand-in for the host class net.minecraft.world.level.block.state.StateHolder: written from this mod's calls.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.state.properties.Property;

import java.util.Map;

// One combination of property values of an owner; the definition keeps one instance per combination.
public abstract class StateHolder<O, S> {
    protected final O owner;
    private final Map<Property<?>, Comparable<?>> values;
    private StateDefinition<O, S> definition;

    protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = Map.copyOf(values);
    }

    void setDefinition(StateDefinition<O, S> definition) {
        this.definition = definition;
    }

    Map<Property<?>, Comparable<?>> values() {
        return values;
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        }
        return (T) value;
    }

    public <T extends Comparable<T>, V extends T> S m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        }
        if (!property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
        }
        return definition.find(values, property, value);
    }

    @Override
    public String toString() {
        // Values print as the map's own text, in braces and in no set order, while the game's
        // state string puts name=value pairs, comma-separated, in square brackets.
        return owner + (values.isEmpty() ? "" : values.toString());
    }
}
