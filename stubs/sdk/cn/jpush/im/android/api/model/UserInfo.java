package cn.jpush.im.android.api.model;

/** Stand-in for the JMessage IM SDK's user profile: one instance per registered user. */
public class UserInfo {

    public enum Field { nickname }

    private final String userName;
    private final String appKey;
    private String nickname;
    private String avatar;

    /** Made by the stand-in's JMessageClient on register. */
    public UserInfo(String userName, String appKey) {
        this.userName = userName;
        this.appKey = appKey;
    }

    public String getUserName() {
        return userName;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /** The avatar file's path, or null if none was set. */
    public String getAvatar() {
        return avatar;
    }

    /** Set by the stand-in's JMessageClient.updateUserAvatar. */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
