// Stands in for the host's EntityRendererProvider and its Context, which bakes the registered layers.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        public ModelPart bakeLayer(ModelLayerLocation layer) {
            LayerDefinition definition = EntityRenderers.LAYERS.containsKey(layer) ? EntityRenderers.LAYERS.get(layer).get() : null;
            if (definition == null) {
                throw new IllegalArgumentException("No model for layer " + layer);
            }
            return definition.bakeRoot();
        }
    }
}
