/* Stand-in for the lannevel union ad SDK's UnionAdSlot: which ad slot a request is for (the real SDK can't run here). */
package com.lannevel.union.sdk;

public class UnionAdSlot {

    private final int slotId;
    /** The scene the ad is shown in; nothing sets it, so every slot here is scene 0. */
    private int scene;

    private UnionAdSlot(int slotId) {
        this.slotId = slotId;
    }

    public int getScene() {
        return scene;
    }

    int getSlotId() {
        return slotId;
    }

    public static class Builder {

        private int slotId;

        public Builder setSlotId(int slotId) {
            this.slotId = slotId;
            return this;
        }

        public UnionAdSlot build() {
            return new UnionAdSlot(slotId);
        }
    }
}
