/* Stand-in for the Pangle (toutiao) ad SDK, which cannot be had here: only the members TTManager and TTSplashActivity call. */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
	String codeId = "";
	String rewardName = "";
	int rewardAmount;

	public String getCodeId() {
		return codeId;
	}

	public static class Builder {
		private AdSlot slot = new AdSlot();

		public Builder setCodeId(String codeId) {
			slot.codeId = codeId;
			return this;
		}

		public Builder setSupportDeepLink(boolean support) {
			return this;
		}

		public Builder setImageAcceptedSize(int width, int height) {
			return this;
		}

		public Builder setAdCount(int count) {
			return this;
		}

		public Builder setRewardName(String name) {
			slot.rewardName = name;
			return this;
		}

		public Builder setRewardAmount(int amount) {
			slot.rewardAmount = amount;
			return this;
		}

		public Builder setUserID(String userId) {
			return this;
		}

		public Builder setOrientation(int orientation) {
			return this;
		}

		public Builder setMediaExtra(String extra) {
			return this;
		}

		public AdSlot build() {
			return slot;
		}
	}
}
