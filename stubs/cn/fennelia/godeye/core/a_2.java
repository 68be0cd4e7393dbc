package cn.fennelia.godeye.core;

/**
 * Stand-in for the performance monitor's module registry (the monitoring library is not served):
 * it hands out the one module the app asks for, the startup-time module.
 */
public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private final cn.fennelia.godeye.core.d.f.g.a_2 startup = new cn.fennelia.godeye.core.d.f.g.a_2();

    public static a_2 b() {
        return INSTANCE;
    }

    /** The module with this name; only "STARTUP" exists. */
    public Object a(String name) {
        return "STARTUP".equals(name) ? startup : null;
    }
}
