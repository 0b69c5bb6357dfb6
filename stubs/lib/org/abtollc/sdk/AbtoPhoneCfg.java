// Stand-in for the VoIP SDK (org.abtollc), which no registry serves: the phone's settings as
// SipManager writes them, and the SIP account. It holds one account, the last one added. The
// licence values are stored as given and never checked: the stand-in neither checks nor grants a
// licence.
package org.abtollc.sdk;

import java.util.EnumMap;
import java.util.Map;

import org.abtollc.utils.codec.Codec;

public class AbtoPhoneCfg {
    public enum SignalingTransportType { UDP }

    public enum VIDEO_QUALITY_MODE { VIDEO_MODE_1280_720_PORTRAIT }

    private static int logLevel;
    private static boolean logToFile;

    private final Map<Codec, Short> codecPriorities = new EnumMap<>(Codec.class);
    private final Map<SignalingTransportType, Integer> keepAliveIntervals = new EnumMap<>(SignalingTransportType.class);
    private int ecMode;
    private int ecTail;
    private boolean ringtoneEnabled;
    private String ringtone;
    private boolean ringbacktoneEnabled;
    private SignalingTransportType signallingTransport = SignalingTransportType.UDP;
    private VIDEO_QUALITY_MODE videoQualityMode;
    private boolean useSRTP;
    private boolean autoSendRtpVideo;
    private String userAgent;
    private boolean sipsSchemeUse;
    private String licenseUserId;
    private String licenseKey;
    private int sipPort;

    private long nextAccountId = 1;
    /** The account: -1 while none was added. */
    long accountId = -1;
    String accountDomain;
    String accountProxy;
    String accountUser;
    String accountPassword;
    String accountAuthId;
    String accountDisplayName;
    int accountExpire;
    boolean accountFlag1;
    boolean accountFlag2;
    /** Registration state of the account (see SipProfileState). */
    boolean accountRegistered;
    int accountStatusCode;

    AbtoPhoneCfg() {
    }

    public static void setLogLevel(int level, boolean toFile) {
        logLevel = level;
        logToFile = toFile;
    }

    public void setEC(int mode, int tail) {
        ecMode = mode;
        ecTail = tail;
    }

    public void setCodecPriority(Codec codec, short priority) {
        codecPriorities.put(codec, priority);
    }

    public void enableRingtone(boolean enable) {
        ringtoneEnabled = enable;
    }

    public void setRingtone(String uri) {
        ringtone = uri;
    }

    public void enableRingbacktone(boolean enable) {
        ringbacktoneEnabled = enable;
    }

    public void setSignallingTransport(SignalingTransportType type) {
        signallingTransport = type;
    }

    public void setKeepAliveInterval(SignalingTransportType type, int seconds) {
        keepAliveIntervals.put(type, seconds);
    }

    public void setVideoQualityMode(VIDEO_QUALITY_MODE mode) {
        videoQualityMode = mode;
    }

    public void setUseSRTP(boolean use) {
        useSRTP = use;
    }

    public void setEnableAutoSendRtpVideo(boolean enable) {
        autoSendRtpVideo = enable;
    }

    public void setUserAgent(String agent) {
        userAgent = agent;
    }

    public void setEnableSipsSchemeUse(boolean enable) {
        sipsSchemeUse = enable;
    }

    public void setLicenseUserId(String userId) {
        licenseUserId = userId;
    }

    public void setLicenseKey(String key) {
        licenseKey = key;
    }

    public void setSipPort(int port) {
        sipPort = port;
    }

    /**
     * Adds the SIP account and makes it the current one; an earlier account is dropped. It is not
     * registered until AbtoPhone.register(). The two flags are kept as given and change nothing
     * here. Returns the new account id.
     */
    public long addAccount(String domain, String proxy, String user, String password, String authId,
                           String displayName, int expire, boolean flag1, boolean flag2) {
        accountId = nextAccountId++;
        accountDomain = domain;
        accountProxy = proxy;
        accountUser = user;
        accountPassword = password;
        accountAuthId = authId;
        accountDisplayName = displayName;
        accountExpire = expire;
        accountFlag1 = flag1;
        accountFlag2 = flag2;
        accountRegistered = false;
        accountStatusCode = 0;
        return accountId;
    }
}
