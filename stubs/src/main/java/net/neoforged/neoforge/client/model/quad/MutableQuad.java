// Stand-in for NeoForge's MutableQuad: skeleton, members still to come.
package net.neoforged.neoforge.client.model.quad;

public class MutableQuad {
}
