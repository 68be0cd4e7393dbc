/*
 * Holds a nested configuration tree as plain mutable objects with getters and setters and no logic
 * of their own. The top-level object carries a few String settings and points to sub-beans for
 * base info, extension config, host config (split into cloud and pc), hotfix settings (split into
 * local and net), a table of per-device parameter groups, and a list of icon entries. Every leaf
 * value is a String, so any parsing into numbers, flags or paths is left to callers. Nothing is
 * validated or defaulted here, so any branch that was never set reads as null, and callers must
 * check each level as they walk down the tree.
 */
package com.belvonix.lorlavex.core.bean;

import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null. equals and
 * hashCode are not overridden, so two instances with identical content are still unequal and work
 * only by identity in sets or maps.
 */
public class NoloConfigBean {
    private BaseinfoBean baseinfo;
    /**
     * Like the other top-level String fields, config_location is stored exactly as given,
     * including null or empty text. Turning it into a path, number or flag is up to the caller.
     */
    private String config_location;
    private String directHome;
    private ExtendConfigBean extendConfig;
    /**
     * host is a bare String, separate from host_config. Nothing here keeps the two consistent, so
     * changing one never updates the other.
     */
    private String host;
    /**
     * The field name keeps its underscore, and the accessors follow it as getHost_config and
     * setHost_config rather than standard bean casing. Renaming either side breaks that one-to-one
     * match.
     */
    private HostConfigBean host_config;
    private HotfixBean hotfix;
    /**
     * log_switch is held as text, not a boolean. An unset value reads as null rather than false,
     * so any on/off test must handle null and compare against the text form itself.
     */
    private String log_switch;
    private String monitor;
    private String name;
    /**
     * Groups parameters under one field per device key. If this field is null, every device lookup
     * below it needs a null check first.
     */
    private RotateCenterBean rotate_center;
    /**
     * Holds the icon entries as a List of IconsBean. When it was never set it reads as null, not
     * as an empty list.
     */
    private List<IconsBean> icons;

    public BaseinfoBean getBaseinfo() {
        return baseinfo;
    }

    public void setBaseinfo(BaseinfoBean baseinfo) {
        this.baseinfo = baseinfo;
    }

    public String getConfig_location() {
        return config_location;
    }

    public void setConfig_location(String config_location) {
        this.config_location = config_location;
    }

    public String getDirectHome() {
        return directHome;
    }

    public void setDirectHome(String directHome) {
        this.directHome = directHome;
    }

    public ExtendConfigBean getExtendConfig() {
        return extendConfig;
    }

    public void setExtendConfig(ExtendConfigBean extendConfig) {
        this.extendConfig = extendConfig;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public HostConfigBean getHost_config() {
        return host_config;
    }

    public void setHost_config(HostConfigBean host_config) {
        this.host_config = host_config;
    }

    public HotfixBean getHotfix() {
        return hotfix;
    }

    public void setHotfix(HotfixBean hotfix) {
        this.hotfix = hotfix;
    }

    public String getLog_switch() {
        return log_switch;
    }

    public void setLog_switch(String log_switch) {
        this.log_switch = log_switch;
    }

    public String getMonitor() {
        return monitor;
    }

    public void setMonitor(String monitor) {
        this.monitor = monitor;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RotateCenterBean getRotate_center() {
        return rotate_center;
    }

    public void setRotate_center(RotateCenterBean rotate_center) {
        this.rotate_center = rotate_center;
    }

    public List<IconsBean> getIcons() {
        return icons;
    }

    /**
     * Stores the caller's list reference itself, not a copy. Later edits made through that
     * reference or through getIcons change the same list, and passing null leaves getIcons
     * returning null.
     */
    public void setIcons(List<IconsBean> icons) {
        this.icons = icons;
    }

    /**
     * Three Strings: the parameter_b/parameter_c pair plus version. ExtendConfigBean, LocalBean
     * and NetBean also use that pair, but each is its own type. Moving values between them
     * therefore means copying field by field.
     */
    public static class BaseinfoBean {
        private String parameter_b;
        private String parameter_c;
        private String version;

        public String getParameter_b() {
            return parameter_b;
        }

        public void setParameter_b(String parameter_b) {
            this.parameter_b = parameter_b;
        }

        public String getParameter_c() {
            return parameter_c;
        }

        public void setParameter_c(String parameter_c) {
            this.parameter_c = parameter_c;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    /**
     * Has the same shape as BaseinfoBean with one extra path field. Nothing links the two beans,
     * so their version values can differ freely.
     */
    public static class ExtendConfigBean {
        private String parameter_b;
        private String parameter_c;
        private String path;
        private String version;

        public String getParameter_b() {
            return parameter_b;
        }

        public void setParameter_b(String parameter_b) {
            this.parameter_b = parameter_b;
        }

        public String getParameter_c() {
            return parameter_c;
        }

        public void setParameter_c(String parameter_c) {
            this.parameter_c = parameter_c;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    /**
     * Groups two independent sub-beans, cloud and pc. Either may be null, so a read such as
     * getHost_config().getCloud().getTarget_ip() needs a null check at each of its three steps.
     */
    public static class HostConfigBean {

        private CloudBean cloud;
        private PcBean pc;

        public CloudBean getCloud() {
            return cloud;
        }

        public void setCloud(CloudBean cloud) {
            this.cloud = cloud;
        }

        public PcBean getPc() {
            return pc;
        }

        public void setPc(PcBean pc) {
            this.pc = pc;
        }

        /**
         * Five String fields describing a target; target_ip, target_port and target_stb are kept
         * separately and never combined here.
         */
        public static class CloudBean {
            private String simulator;
            private String target_ip;
            /**
             * The port is text, so it must be converted to a number before use. A null or
             * non-numeric value fails only at that conversion, not when it is set.
             */
            private String target_port;
            private String target_stb;
            /**
             * The name is spelled vender_platform, and both accessors repeat that spelling. Any
             * code that looks this field up by name must use it exactly.
             */
            private String vender_platform;


            public String getSimulator() {
                return simulator;
            }

            public void setSimulator(String simulator) {
                this.simulator = simulator;
            }

            public String getTarget_ip() {
                return target_ip;
            }

            public void setTarget_ip(String target_ip) {
                this.target_ip = target_ip;
            }

            public String getTarget_port() {
                return target_port;
            }

            public void setTarget_port(String target_port) {
                this.target_port = target_port;
            }

            public String getTarget_stb() {
                return target_stb;
            }

            public void setTarget_stb(String target_stb) {
                this.target_stb = target_stb;
            }

            public String getVender_platform() {
                return vender_platform;
            }

            public void setVender_platform(String vender_platform) {
                this.vender_platform = vender_platform;
            }
        }

        /**
         * Holds the same parameter_a/parameter_b/parameter_c triple as the per-device beans in
         * RotateCenterBean. It is still a distinct type, so it cannot be assigned to one of their
         * fields.
         */
        public static class PcBean {
            private String parameter_a;
            private String parameter_b;
            private String parameter_c;

            public String getParameter_a() {
                return parameter_a;
            }

            public void setParameter_a(String parameter_a) {
                this.parameter_a = parameter_a;
            }

            public String getParameter_b() {
                return parameter_b;
            }

            public void setParameter_b(String parameter_b) {
                this.parameter_b = parameter_b;
            }

            public String getParameter_c() {
                return parameter_c;
            }

            public void setParameter_c(String parameter_c) {
                this.parameter_c = parameter_c;
            }
        }
    }

    /**
     * Hotfix settings: three String flags, a pointer value and two nested beans for local and net
     * sources. The flags enable, isDebug and isDevelopmentDevice are text, so each reads as null
     * until set, and any truth test must handle null and the text form.
     */
    public static class HotfixBean {
        private String enable;
        /**
         * The accessors keep the "Is" prefix as getIsDebug and setIsDebug instead of the usual
         * boolean isX style, because the field is a String.
         */
        private String isDebug;
        private String isDevelopmentDevice;
        private LocalBean local;
        private NetBean net;
        /**
         * point_to is a plain String. Nothing in this class ties it to local or net, so any choice
         * between those two sub-beans is made by callers.
         */
        private String point_to;

        public String getEnable() {
            return enable;
        }

        public void setEnable(String enable) {
            this.enable = enable;
        }

        public String getIsDebug() {
            return isDebug;
        }

        public void setIsDebug(String isDebug) {
            this.isDebug = isDebug;
        }

        public String getIsDevelopmentDevice() {
            return isDevelopmentDevice;
        }

        public void setIsDevelopmentDevice(String isDevelopmentDevice) {
            this.isDevelopmentDevice = isDevelopmentDevice;
        }

        public LocalBean getLocal() {
            return local;
        }

        public void setLocal(LocalBean local) {
            this.local = local;
        }

        public NetBean getNet() {
            return net;
        }

        public void setNet(NetBean net) {
            this.net = net;
        }

        public String getPoint_to() {
            return point_to;
        }

        public void setPoint_to(String point_to) {
            this.point_to = point_to;
        }

        /**
         * Local source settings: the shared parameter_b/parameter_c pair plus patch_path. The path
         * is stored as given and is not checked or normalised.
         */
        public static class LocalBean {
            private String parameter_b;
            private String parameter_c;
            private String patch_path;

            public String getParameter_b() {
                return parameter_b;
            }

            public void setParameter_b(String parameter_b) {
                this.parameter_b = parameter_b;
            }

            public String getParameter_c() {
                return parameter_c;
            }

            public void setParameter_c(String parameter_c) {
                this.parameter_c = parameter_c;
            }

            public String getPatch_path() {
                return patch_path;
            }

            public void setPatch_path(String patch_path) {
                this.patch_path = patch_path;
            }
        }

        /**
         * Network source settings: the shared parameter_b/parameter_c pair plus noloHotFixUrl. The
         * URL is kept as a String, so it is not parsed or checked when set.
         */
        public static class NetBean {
            private String noloHotFixUrl;
            private String parameter_b;
            private String parameter_c;

            public String getNoloHotFixUrl() {
                return noloHotFixUrl;
            }

            public void setNoloHotFixUrl(String noloHotFixUrl) {
                this.noloHotFixUrl = noloHotFixUrl;
            }

            public String getParameter_b() {
                return parameter_b;
            }

            public void setParameter_b(String parameter_b) {
                this.parameter_b = parameter_b;
            }

            public String getParameter_c() {
                return parameter_c;
            }

            public void setParameter_c(String parameter_c) {
                this.parameter_c = parameter_c;
            }
        }
    }

    /**
     * Thirteen fields, one per device key plus defaultParameter. Every entry except SKYWORTH is a
     * flat parameter_a/parameter_b/parameter_c triple, and SKYWORTH adds one more level of three
     * triples. No code here falls back to defaultParameter when a device entry is missing; a
     * missing entry simply reads as null.
     */
    public static class RotateCenterBean {
        private DPBean DP;
        private NOLOX1Bean NOLO_X1;
        private SKYWORTHBean SKYWORTH;
        private PicoBean Pico;
        private VRGlassBean VRGlass;
        private ThreeGlassesBean ThreeGlasses;
        private NOLOCardBoardBean NOLOCardBoard;
        private IQIYIBean IQIYI;
        /**
         * mi, gear and go are lower-case fields while their siblings are upper-case, yet their
         * accessors are still capitalised as getMi, getGear and getGo. The accessor names
         * therefore do not show how the field is spelled.
         */
        private MiBean mi;
        private IDEALENCEBean IDEALENCE;
        /**
         * defaultParameter is just another triple. It is never copied into, merged with or
         * compared against the other entries here.
         */
        private DefaultParameterBean defaultParameter;
        private GearBean gear;
        private GoBean go;

        public DPBean getDP() {
            return DP;
        }

        public void setDP(DPBean DP) {
            this.DP = DP;
        }

        public NOLOX1Bean getNOLO_X1() {
            return NOLO_X1;
        }

        public void setNOLO_X1(NOLOX1Bean NOLO_X1) {
            this.NOLO_X1 = NOLO_X1;
        }

        public SKYWORTHBean getSKYWORTH() {
            return SKYWORTH;
        }

        public void setSKYWORTH(SKYWORTHBean SKYWORTH) {
            this.SKYWORTH = SKYWORTH;
        }

        public PicoBean getPico() {
            return Pico;
        }

        public void setPico(PicoBean Pico) {
            this.Pico = Pico;
        }

        public VRGlassBean getVRGlass() {
            return VRGlass;
        }

        public void setVRGlass(VRGlassBean VRGlass) {
            this.VRGlass = VRGlass;
        }

        public ThreeGlassesBean getThreeGlasses() {
            return ThreeGlasses;
        }

        public void setThreeGlasses(ThreeGlassesBean ThreeGlasses) {
            this.ThreeGlasses = ThreeGlasses;
        }

        public NOLOCardBoardBean getNOLOCardBoard() {
            return NOLOCardBoard;
        }

        public void setNOLOCardBoard(NOLOCardBoardBean NOLOCardBoard) {
            this.NOLOCardBoard = NOLOCardBoard;
        }

        public IQIYIBean getIQIYI() {
            return IQIYI;
        }

        public void setIQIYI(IQIYIBean IQIYI) {
            this.IQIYI = IQIYI;
        }

        public MiBean getMi() {
            return mi;
        }

        public void setMi(MiBean mi) {
            this.mi = mi;
        }

        public IDEALENCEBean getIDEALENCE() {
            return IDEALENCE;
        }

        public void setIDEALENCE(IDEALENCEBean IDEALENCE) {
            this.IDEALENCE = IDEALENCE;
        }

        public DefaultParameterBean getDefaultParameter() {
            return defaultParameter;
        }

        public void setDefaultParameter(DefaultParameterBean defaultParameter) {
            this.defaultParameter = defaultParameter;
        }

        public GearBean getGear() {
            return gear;
        }

        public void setGear(GearBean gear) {
            this.gear = gear;
        }

        public GoBean getGo() {
            return go;
        }

        public void setGo(GoBean go) {
            this.go = go;
        }

        /**
         * The first of the eleven single-triple beans in this class, all of which declare the same
         * three String fields. Because each is its own class, a value of one cannot be stored in
         * another's field, and any shared handling must read the three getters from each type
         * separately.
         */
        public static class DPBean {
            private String parameter_a;
            private String parameter_b;
            private String parameter_c;

            public String getParameter_a() {
                return parameter_a;
            }

            public void setParameter_a(String parameter_a) {
                this.parameter_a = parameter_a;
            }

            public String getParameter_b() {
                return parameter_b;
            }

            public void setParameter_b(String parameter_b) {
                this.parameter_b = parameter_b;
            }

            public String getParameter_c() {
                return parameter_c;
            }

            public void setParameter_c(String parameter_c) {
                this.parameter_c = parameter_c;
            }
        }

        public static class NOLOX1Bean {
            private String parameter_a;
            private String parameter_b;
            private String parameter_c;

            public String getParameter_a() {
                return parameter_a;
            }

            public void setParameter_a(String parameter_a) {
                this.parameter_a = parameter_a;
            }

            public String getParameter_b() {
                return parameter_b;
            }

            public void setParameter_b(String parameter_b) {
                this.parameter_b = parameter_b;
            }

            public String getParameter_c() {
                return parameter_c;
            }

            public void setParameter_c(String parameter_c) {
                this.parameter_c = parameter_c;
            }
        }

        /**
         * Unlike its siblings, this bean holds no triple itself. It holds three sub-beans, S1,
         * S8000 and V901, so a lookup here takes one more getter and one more null check than the
         * other device entries.
         */
        public static class SKYWORTHBean {
            private S1Bean S1;
            private S8000Bean S8000;
            private V901Bean V901;

            public S1Bean getS1() {
                return S1;
            }

            public void setS1(S1Bean S1) {
                this.S1 = S1;
            }

            public S8000Bean getS8000() {
                return S8000;
            }

            public void setS8000(S8000Bean S8000) {
                this.S8000 = S8000;
            }

            public V901Bean getV901() {
                return V901;
            }

            public void setV901(V901Bean V901) {
                this.V901 = V901;
            }

            /**
             * The S1, S8000 and V901 sub-beans repeat the same three-field shape as separate
             * classes. Code that treats them alike has to go through each type's own getters.
             */
            public static class S1Bean {
                private String parameter_a;
                private String parameter_b;
                private String parameter_c;

                public String getParameter_a() {
                    return parameter_a;
                }

                public void setParameter_a(String parameter_a) {
                    this.parameter_a = parameter_a;
                }

                public String getParameter_b() {
                    return parameter_b;
                }

                public void setParameter_b(String parameter_b) {
                    this.parameter_b = parameter_b;
                }

                public String getParameter_c() {
                    return parameter_c;
                }

                public void setParameter_c(String parameter_c) {
                    this.parameter_c = parameter_c;
                }
            }

            public static class S8000Bean {
                private String parameter_a;
                private String parameter_b;
                private String parameter_c;

                public String getParameter_a() {
                    return parameter_a;
                }

                public void setParameter_a(String parameter_a) {
                    this.parameter_a = parameter_a;
                }

                public String getParameter_b() {
                    return parameter_b;
                }

                public void setParameter_b(String parameter_b) {
                    this.parameter_b = parameter_b;
                }

                public String getParameter_c() {
                    return parameter_c;
                }

                public void setParameter_c(String parameter_c) {
                    this.parameter_c = parameter_c;
                }
            }

            public static class V901Bean {
                private String parameter_a;
                private String parameter_b;
                private String parameter_c;

                public String getParameter_a() {
                    return parameter_a;
                }

                public void setParameter_a(String parameter_a) {
                    this.parameter_a = parameter_a;
                }

                public String getParameter_b() {
                    return parameter_b;
                }

                public void setParameter_b(String parameter_b) {
                    this.parameter_b = parameter_b;
                }

                public String getParameter_c() {
                    return parameter_c;
                }

                public void setParameter_c(String parameter_c) {
                    this.parameter_c = parameter_c;
                }
            }
        }

        public static class PicoBean {
            private String parameter_a;
            private String parameter_b;
            private String parameter_c;

            public String getParameter_a() {
                return parameter_a;
            }

            public void setParameter_a(String parameter_a) {
                this.parameter_a = parameter_a;
            }

            public String getParameter_b() {
                return parameter_b;
            }

            public void setParameter_b(String parameter_b) {
                this.parameter_b = parameter_b;
            }

            public String getParameter_c() {
                return parameter_c;
            }

            public void setParameter_c(String parameter_c) {
                this.parameter_c = parameter_c;
            }
        }

        public static class VRGlassBean {
            private String parameter_a;
            private String parameter_b;
            private String parameter_c;

            public String getParameter_a() {
                return parameter_a;
            }

            public void setParameter_a(String parameter_a) {
                this.parameter_a = parameter_a;
            }

            public String getParameter_b() {
                return parameter_b;
            }

            public void setParameter_b(String parameter_b) {
                this.parameter_b = parameter_b;
            }

            public String getParameter_c() {
                return parameter_c;
            }

            public void setParameter_c(String parameter_c) {
                this.parameter_c = parameter_c;
            }
        }

        public static class ThreeGlassesBean {
            private String parameter_a;
            private String parameter_b;
            private String parameter_c;

            public String getParameter_a() {
                return parameter_a;
            }

            public void setParameter_a(String parameter_a) {
                this.parameter_a = parameter_a;
            }

            public String getParameter_b() {
                return parameter_b;
            }

            public void setParameter_b(String parameter_b) {
                this.parameter_b = parameter_b;
            }

            public String getParameter_c() {
                return parameter_c;
            }

            public void setParameter_c(String parameter_c) {
                this.parameter_c = parameter_c;
            }
        }

        public static class NOLOCardBoardBean {
            private String parameter_a;
            private String parameter_b;
            private String parameter_c;

            public String getParameter_a() {
                return parameter_a;
            }

            public void setParameter_a(String parameter_a) {
                this.parameter_a = parameter_a;
            }

            public String getParameter_b() {
                return parameter_b;
            }

            public void setParameter_b(String parameter_b) {
                this.parameter_b = parameter_b;
            }

            public String getParameter_c() {
                return parameter_c;
            }

            public void setParameter_c(String parameter_c) {
                this.parameter_c = parameter_c;
            }
        }

        public static class IQIYIBean {
            private String parameter_a;
            private String parameter_b;
            private String parameter_c;

            public String getParameter_a() {
                return parameter_a;
            }

            public void setParameter_a(String parameter_a) {
                this.parameter_a = parameter_a;
            }

            public String getParameter_b() {
                return parameter_b;
            }

            public void setParameter_b(String parameter_b) {
                this.parameter_b = parameter_b;
            }

            public String getParameter_c() {
                return parameter_c;
            }

            public void setParameter_c(String parameter_c) {
                this.parameter_c = parameter_c;
            }
        }

        public static class MiBean {
            private String parameter_a;
            private String parameter_b;
            private String parameter_c;

            public String getParameter_a() {
                return parameter_a;
            }

            public void setParameter_a(String parameter_a) {
                this.parameter_a = parameter_a;
            }

            public String getParameter_b() {
                return parameter_b;
            }

            public void setParameter_b(String parameter_b) {
                this.parameter_b = parameter_b;
            }

            public String getParameter_c() {
                return parameter_c;
            }

            public void setParameter_c(String parameter_c) {
                this.parameter_c = parameter_c;
            }
        }

        public static class IDEALENCEBean {
            private String parameter_a;
            private String parameter_b;
            private String parameter_c;

            public String getParameter_a() {
                return parameter_a;
            }

            public void setParameter_a(String parameter_a) {
                this.parameter_a = parameter_a;
            }

            public String getParameter_b() {
                return parameter_b;
            }

            public void setParameter_b(String parameter_b) {
                this.parameter_b = parameter_b;
            }

            public String getParameter_c() {
                return parameter_c;
            }

            public void setParameter_c(String parameter_c) {
                this.parameter_c = parameter_c;
            }
        }

        /**
         * Has the same three fields as the device beans. As with the others, parameter_a,
         * parameter_b and parameter_c are independent, and no value is derived from another.
         */
        public static class DefaultParameterBean {
            private String parameter_a;
            private String parameter_b;
            private String parameter_c;

            public String getParameter_a() {
                return parameter_a;
            }

            public void setParameter_a(String parameter_a) {
                this.parameter_a = parameter_a;
            }

            public String getParameter_b() {
                return parameter_b;
            }

            public void setParameter_b(String parameter_b) {
                this.parameter_b = parameter_b;
            }

            public String getParameter_c() {
                return parameter_c;
            }

            public void setParameter_c(String parameter_c) {
                this.parameter_c = parameter_c;
            }
        }

        public static class GearBean {
            private String parameter_a;
            private String parameter_b;
            private String parameter_c;

            public String getParameter_a() {
                return parameter_a;
            }

            public void setParameter_a(String parameter_a) {
                this.parameter_a = parameter_a;
            }

            public String getParameter_b() {
                return parameter_b;
            }

            public void setParameter_b(String parameter_b) {
                this.parameter_b = parameter_b;
            }

            public String getParameter_c() {
                return parameter_c;
            }

            public void setParameter_c(String parameter_c) {
                this.parameter_c = parameter_c;
            }
        }

        public static class GoBean {
            private String parameter_a;
            private String parameter_b;
            private String parameter_c;

            public String getParameter_a() {
                return parameter_a;
            }

            public void setParameter_a(String parameter_a) {
                this.parameter_a = parameter_a;
            }

            public String getParameter_b() {
                return parameter_b;
            }

            public void setParameter_b(String parameter_b) {
                this.parameter_b = parameter_b;
            }

            public String getParameter_c() {
                return parameter_c;
            }

            public void setParameter_c(String parameter_c) {
                this.parameter_c = parameter_c;
            }
        }
    }

    /**
     * One icon entry with three String fields, sizes, src and type. sizes is kept as one string
     * and never split into numbers here, so any width or height parsing is left to callers.
     */
    public static class IconsBean {
        private String sizes;
        private String src;
        private String type;

        public String getSizes() {
            return sizes;
        }

        public void setSizes(String sizes) {
            this.sizes = sizes;
        }

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
