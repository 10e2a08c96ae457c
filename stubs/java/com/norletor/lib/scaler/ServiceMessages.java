/*
 * Stand-in for the display platform's scaler library (com.norletor.lib.scaler), which is outside
 * this code: only the board model query CurtainActivity calls. The model is a setting of the
 * machine it runs on: the system property norletor.board.iq ("true" on IQ models).
 */
package com.norletor.lib.scaler;

public class ServiceMessages {

    public static class BoardUtils {
        public static final String IQ_MODEL_PROPERTY = "norletor.board.iq";

        public static boolean isIQModel() {
            return Boolean.getBoolean(IQ_MODEL_PROPERTY);
        }
    }
}
