// Stand-in for ShareSDK: its platforms' shares complete; their sign-in authorizes the account that a run or test hands
// it with setAccount (none: cancelled).
package cn.sharesdk.framework;

import java.util.HashMap;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    /** The platform account a sign-in authorizes: user id, nickname, token; null: none. */
    static volatile String[] account;

    /** Hands the stand-in the platform account its sign-ins authorize (a null user id: none, they are cancelled). */
    public static void setAccount(String userId, String nickname, String token) {
        account = userId == null ? null : new String[]{userId, nickname, token};
    }

    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        } else if (QQ.NAME.equals(name)) {
            return new QQ();
        } else if (QZone.NAME.equals(name)) {
            return new QZone();
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        }
        return null;
    }

    public static void removeCookieOnAuthorize(boolean remove) {
    }

    public static void setPlatformDevInfo(String platform, HashMap<String, Object> info) {
    }
}
