package cn.fennelia.godeye.core.d.f.g;

import cn.fennelia.godeye.core.d.c_2;

/**
 * Stand-in for the performance monitor's startup-time module (the monitoring library is not served).
 */
public class a_2 extends c_2 {
}
