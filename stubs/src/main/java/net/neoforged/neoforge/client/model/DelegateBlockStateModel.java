// Stand-in for NeoForge's DelegateBlockStateModel: skeleton, members still to come.
package net.neoforged.neoforge.client.model;

public class DelegateBlockStateModel {
}
