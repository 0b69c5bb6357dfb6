// Stand-in for the VoIP SDK (org.abtollc), which no registry serves: the codecs the app ranks in
// SipManager (values(), PCMA, H264). Priorities are kept by AbtoPhoneCfg; no media is coded.
package org.abtollc.utils.codec;

public enum Codec {
    PCMA,
    H264
}
