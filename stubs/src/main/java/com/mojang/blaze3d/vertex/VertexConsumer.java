// Stands in for the host's VertexConsumer: takes the corners of what is drawn.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer vertex(double x, double y, double z);
}
