// Stand-in for the host class net.minecraft.client.model.geom.builders.PartDefinition: written from this mod's calls.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
    private final List<CubeListBuilder.Box> boxes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(List<CubeListBuilder.Box> boxes, PartPose pose) {
        this.boxes = boxes;
        this.pose = pose;
    }

    public PartDefinition m_171599_(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition child = new PartDefinition(List.copyOf(cubes.boxes()), pose);
        children.put(name, child);
        return child;
    }

    // A fresh part tree for a texture of the given size.
    public ModelPart bake(int textureWidth, int textureHeight) {
        // Texture size is ignored and boxes are only counted, while the game turns each box into a
        // cube with UVs taken from it.
        Map<String, ModelPart> parts = new LinkedHashMap<>();
        children.forEach((name, child) -> parts.put(name, child.bake(textureWidth, textureHeight)));
        return new ModelPart(boxes.size(), parts, pose);
    }
}
