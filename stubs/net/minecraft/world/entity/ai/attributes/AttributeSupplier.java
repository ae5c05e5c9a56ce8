// Stand-in for the host class net.minecraft.world.entity.ai.attributes.AttributeSupplier: written from this mod's calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

// The base value of each attribute an entity type has.
public class AttributeSupplier {
    private final Map<Attribute, Double> values;

    private AttributeSupplier(Map<Attribute, Double> values) {
        this.values = Map.copyOf(values);
    }

    // The base value, or the attribute's default when this supplier lacks it.
    public double getBaseValue(Attribute attribute) {
        Double value = values.get(attribute);
        return value != null ? value : attribute.getDefaultValue();
    }

    public static class Builder {
        private final Map<Attribute, Double> values = new HashMap<>();

        public Builder m_22266_(Attribute attribute) {
            values.put(attribute, attribute.getDefaultValue());
            return this;
        }

        public Builder m_22268_(Attribute attribute, double value) {
            values.put(attribute, value);
            return this;
        }

        public AttributeSupplier m_22265_() {
            return new AttributeSupplier(values);
        }
    }
}
