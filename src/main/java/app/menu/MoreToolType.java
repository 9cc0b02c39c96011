/*
 * Catalogue of extra test tools, pairing a numeric code and a short type key with drawable and
 * string resource ids for an icon, a title and a tool name. Tools can be looked up either by the
 * key via fromName or by the localized tool name via fromToolName, which needs a Context to
 * resolve each constant's string resource. Both lookups scan values() in declaration order and
 * return null when nothing matches.
 */
package app.menu;

import android.content.Context;

import cn.speedtest.speedtest_sdk.R;

public enum MoreToolType {
    PLAY_GAMES(0, "game", R.drawable.ic_speed_more_game, R.string.ss_txt_games_title, R.string.cb_txt_games_title_add),
    BUY_TICKETS(1, "ticket", R.drawable.ic_speed_more_ticket, R.string.ss_txt_buy_tickets_title, R.string.cb_txt_buy_tickets_title_add),
    E_COMMERCE(2, "mall", R.drawable.ic_speed_more_shop, R.string.ss_txt_ebusiness_title, R.string.cb_txt_ebusiness_title_add),
    LIVE_BROADCAST(3, "live", R.drawable.ic_speed_more_live, R.string.ss_txt_live_broadcast_title, R.string.cb_txt_live_broadcast_title_add),
    NEWS_TEST(4, "news", R.drawable.ic_speed_more_new, R.string.ss_txt_information_title, R.string.cb_txt_information_title_add),
    RED_WAR(5, "red-packet", R.drawable.ic_speed_more_redpack, R.string.ss_txt_red_wars_title, R.string.cb_txt_red_wars_title_add),
    SEARCH_ENGINE(6, "search", R.drawable.ic_speed_more_search, R.string.ss_txt_search_engine_title, R.string.cb_txt_search_engine_title_add),
    VIDEO_TEST(7, "video", R.drawable.ic_speed_more_video, R.string.ss_txt_video_title, R.string.cb_txt_video_title_add),
    WEB_OPEN(8, "web", R.drawable.ic_speed_more_openweb, R.string.ss_txt_web_title, R.string.cb_txt_web_open_title_add),
    WEB_CLASS(9, "webclass", R.drawable.ic_speed_more_webclass, R.string.ss_txt_webclass_title, R.string.cb_txt_webclass_open_title_add);

    /**
     * Equals the constant's ordinal, from 0 for PLAY_GAMES up to 9 for WEB_CLASS.
     */
    public int code;
    public String typeName;
    public int iconRes;
    public int titleRes;
    public int toolNameRes;

    MoreToolType(int code, String typeName, int iconRes, int titleRes, int toolNameRes) {
        this.code = code;
        this.typeName = typeName;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.toolNameRes = toolNameRes;
    }

    /**
     * Case-sensitive match on typeName; for example "red-packet" gives RED_WAR, while "Red-Packet"
     * or null gives null.
     */
    public static MoreToolType fromName(String name) {
        for (MoreToolType type : MoreToolType.values()) {
            if (type.typeName.equals(name)) return type;
        }
        return null;
    }

    /**
     * Resolves every toolNameRes string in the context's current locale, so a match depends on the
     * device language.
     */
    public static MoreToolType fromToolName(Context context, String toolName) {
        for (MoreToolType type : MoreToolType.values()) {
            if (context.getString(type.toolNameRes).equals(toolName)) return type;
        }
        return null;
    }
}
