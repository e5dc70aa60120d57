// Stand-in for Minecraft's SyncedDataHolder: what owns a SynchedEntityData and hears its changes.
package net.minecraft.network.syncher;

// Entity implements this and builds its data with new SynchedEntityData.Builder(this) after defineSynchedData.
public interface SyncedDataHolder {
    void onSyncedDataUpdated(EntityDataAccessor<?> key);
}
