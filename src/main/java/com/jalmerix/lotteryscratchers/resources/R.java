package com.jalmerix.lotteryscratchers.resources;

/**
 * Aggregates Android resource IDs used by Lottery Scratchers.
 */
public final class R {
    private R() {
    }

    public static final class xml {
        public static final int network_security_config = 0x7f0f0001;

        private xml() {
        }
    }
}
