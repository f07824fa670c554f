/* Stand-in for Pollfish's com.pollfish.builder.Params and its Builder: the survey request settings (unused, as no survey is served). */
package com.pollfish.builder;

public class Params {

    private Params() {
    }

    public static class Builder {

        public Builder(String apiKey) {
        }

        public Builder requestUUID(String requestUUID) {
            return this;
        }

        public Builder releaseMode(boolean releaseMode) {
            return this;
        }

        public Builder rewardMode(boolean rewardMode) {
            return this;
        }

        public Params build() {
            return new Params();
        }
    }
}
