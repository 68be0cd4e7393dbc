/*
 * Holds a position of three floats. position is null until a parser fills it, while each float
 * defaults to 0 until it is set.
 */
package com.belvonix.lorlavex.core.bean.zmpbean;

/**
 * ZMQ 0150 请求的 body：{"position":{"x","y","z"}}
 */
public class BodyBean150 {
    private PositionBean position;

    public PositionBean getPosition() {
        return position;
    }

    public static class PositionBean {
        private float x;
        private float y;
        private float z;

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getZ() {
            return z;
        }
    }
}
