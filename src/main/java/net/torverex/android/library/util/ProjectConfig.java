/*
 * Holds process-wide static configuration: a project and environment pair that picks a server
 * host, plus feature flags and location limits loaded from Android resources. Until
 * readSystemSetting runs, the flags keep Java defaults (false, null or 0). getServer resolves the
 * host lazily and caches it in m_server, so SetActualServer, setProject and setEnvironment must be
 * called before the first getServer call to have any effect on it.
 */
package net.torverex.android.library.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import net.torverex.android.library.R;

// 项目配置
public class ProjectConfig {
    public static boolean traffic;
    public static String MapType;
    // 判断地图是否开始 限制位置
    public static boolean limit_location;
    public static String limit_range;
    public static String city_code;
    public static String limit_lat_n;
    public static String limit_lon_w;
    public static String limit_lat_s;
    public static String limit_lon_e;
    public static String limit_lat;
    public static String limit_lon;
    public static String limit_addr;
    // 图片上传选择项
    public static boolean photoes_upload_pictures;
    public static boolean city_choose;
    public static int city_columnId;
    // 搜索类型
    public static String sift_type;
    public static String sift_type_default = "default";
    // 照片是否显示作者
    public static boolean photoes_show_author;
    //周边景点旁边是否有中心点的跳转
    public static boolean show_Map_center;
    //腾讯微博是否 选择
    public static boolean show_tencent;
    //主界面底部按钮是否显示
    public static boolean show_menu;
    //主界面
    public static String sMainActivity;
    public static boolean show_Bind;
    public static boolean show_Login;
    public static boolean show_Order;


    public static boolean show_start;
    public static boolean download_start;
    public static boolean show_lead;
    public static boolean show_about;
    public static boolean show_devote;
    public static boolean show_roducts;
    public static boolean show_product;

    /**
     * Cached host. Once it is non-empty, getServer returns it unchanged, even if the project or
     * environment changes later.
     */
    private static String m_server;

    /**
     * Only torverex and scenery map to a host in getServer and getTestServer.
     */
    public static enum Project {
        unknown,
        torverex,
        scenery,
        zhanjiang
    }

    /**
     * Inside this class the name Environment means this enum, not android.os.Environment.
     */
    public static enum Environment {
        test,
        formal
    }

    /**
     * With the default unknown project, getServer finds no host and returns null unless
     * SetActualServer was called.
     */
    private static Project m_project = Project.unknown;
    private static Environment m_env = Environment.test;

    public static void setProject(Project project) {
        m_project = project;
    }

    public static Project getProject() {
        return m_project;
    }

    public static void setEnvironment(Environment env) {
        m_env = env;
    }

    public static Environment getEnvironment() {
        return m_env;
    }

    /**
     * A value set here before the first getServer call bypasses the host table. Null or empty
     * makes getServer resolve again on its next call.
     */
    public static void SetActualServer(String server) {
        m_server = server;
    }

    public static String getServer() {
        // TextUtils.isEmpty treats null and "" alike, so the lookup repeats on every call while
        // the result stays null, as for unknown or zhanjiang.
        if (TextUtils.isEmpty(m_server)) {
            if (Environment.test.equals(m_env)) {
                // No default branch: unknown and zhanjiang leave m_server null.
                switch (m_project) {
                    case torverex:
                        m_server = "api-test.example";
                        break;
                    case scenery:
                        m_server = "spots-test.example";
                        break;
                }
            } else if (Environment.formal.equals(m_env)) {
                switch (m_project) {
                    case torverex:
                        m_server = "api-formal.example";
                        break;
                    case scenery:
                        m_server = "spots-formal.example";
                        break;
                }
            }
        }
        return m_server;
    }

    /**
     * Unlike getServer, it ignores m_env and the cache and never writes m_server. It returns null
     * for projects without a test host.
     */
    public static String getTestServer() {
        String server = null;
        switch (m_project) {
            case torverex:
                server = "api-test.example";
                break;
            case scenery:
                server = "spots-test.example";
                break;
        }
        return server;
    }

    public static void readVsapiSetting(Context activity){
    }

    /**
     * 系统默认值配置
     *
     * @param activity
     */
    public static void readSystemSetting(Context activity) {
        Log.i("devlog", "readSetting...");
        // Each field is overwritten on every call, so calling this again after resources change
        // refreshes the flags.
        Resources res = activity.getResources();
        show_start = res.getBoolean(R.bool.show_start);
        download_start = res.getBoolean(R.bool.download_start);
        show_lead = res.getBoolean(R.bool.show_lead);
        show_about = res.getBoolean(R.bool.show_about);
        show_devote = res.getBoolean(R.bool.show_devote);
        show_roducts = res.getBoolean(R.bool.show_roducts);
        // 展示产品
        show_product = res.getBoolean(R.bool.show_product);
        //定位 限制
        limit_location = res.getBoolean(R.bool.limit_location);
        city_code = res.getString(R.string.city_code);
        //绑定账号
        show_Bind = res.getBoolean(R.bool.show_bind);
        //我的订单
        show_Order = res.getBoolean(R.bool.show_order);
        show_Login = res.getBoolean(R.bool.show_login);
        // The limit_* strings load only when limit_location is true. Otherwise they keep earlier
        // values, which are null on the first call.
        if (limit_location) {
            limit_range = res.getString(R.string.limit_range);
            limit_lat_n = res.getString(R.string.limit_lat_n);
            limit_lon_w = res.getString(R.string.limit_lon_w);
            limit_lat_s = res.getString(R.string.limit_lat_s);
            limit_lon_e = res.getString(R.string.limit_lon_e);
            limit_lat = res.getString(R.string.limit_lat);
            limit_lon = res.getString(R.string.limit_lon);
            limit_addr = res.getString(R.string.limit_addr);
        }
        MapType = res.getString(R.string.MapType);
        traffic = res.getBoolean(R.bool.traffic);
        // 照片是否显示上传
        photoes_upload_pictures = res.getBoolean(R.bool.photoes_upload_pictures);
        // 照片或景点是否显示作者
        photoes_show_author = res.getBoolean(R.bool.photoes_show_author);
        sift_type = res.getString(R.string.sift_type);
        city_choose = res.getBoolean(R.bool.city_choose);
        // Read as an integer resource, unlike the string-valued limit and type settings.
        city_columnId = res.getInteger(R.integer.city_columnId);
        //周边景点旁边是否有中心点的跳转
        show_Map_center = res.getBoolean(R.bool.arround_isHave_Center);
        //腾讯微博是否需要分享
        show_tencent= res.getBoolean(R.bool.show_tencent);
        //底部tab按钮是否显示
        show_menu=res.getBoolean(R.bool.is_menu);
        // Stored as a raw string. Nothing here resolves it to a class.
        sMainActivity= res.getString(R.string.main_activity);
    }
}
