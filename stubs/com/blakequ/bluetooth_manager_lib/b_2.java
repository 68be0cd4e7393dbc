/*
 * Stand-in for the BLE manager library's BleParamsOptions (obfuscated name b_2; not served): the
 * scan timing the scan manager uses. Built with b_3, whose setters take the library's order:
 * background between-scan and scan period, foreground between-scan and scan period, debug flag,
 * and the connection settings (ignored: the stand-in connects once and does not retry).
 */
package com.blakequ.bluetooth_manager_lib;

public class b_2 {
    public long backgroundBetweenScanPeriod = 300000L;
    public long backgroundScanPeriod = 10000L;
    public long foregroundBetweenScanPeriod = 5000L;
    public long foregroundScanPeriod = 10000L;

    public static class b_3 {
        private final b_2 options = new b_2();

        public b_3 a(long backgroundBetweenScanPeriod) {
            options.backgroundBetweenScanPeriod = backgroundBetweenScanPeriod;
            return this;
        }

        public b_3 b(long backgroundScanPeriod) {
            options.backgroundScanPeriod = backgroundScanPeriod;
            return this;
        }

        public b_3 c(long foregroundBetweenScanPeriod) {
            options.foregroundBetweenScanPeriod = foregroundBetweenScanPeriod;
            return this;
        }

        public b_3 d(long foregroundScanPeriod) {
            options.foregroundScanPeriod = foregroundScanPeriod;
            return this;
        }

        public b_3 e(long reconnectBaseSpaceTime) {
            return this;
        }

        public b_3 a(boolean debugMode) {
            return this;
        }

        public b_3 a(int connectTimeout) {
            return this;
        }

        public b_3 b(int maxConnectDeviceNum) {
            return this;
        }

        public b_3 c(int reconnectMaxTimes) {
            return this;
        }

        public b_3 d(int reconnectStrategy) {
            return this;
        }

        public b_3 e(int reconnectedLineToExponentTimes) {
            return this;
        }

        public b_2 a() {
            return options;
        }
    }
}
