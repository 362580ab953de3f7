// Stand-in for Pangle (com.bytedance.sdk.openadsdk): the description of one ad request.
package com.bytedance.sdk.openadsdk;

/**
 * Values are kept, but no getters exist, unlike Pangle's AdSlot.
 */
public class AdSlot {
    private String codeId;
    private int adCount;
    private float expressViewWidth;
    private float expressViewHeight;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressViewWidth = width;
            slot.expressViewHeight = height;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
