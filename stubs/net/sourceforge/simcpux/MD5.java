/*
 * Stand-in for the MD5 helper class of WeChat's payment sample code, which no package registry serves.
 * It hands on to the SDK's own digest.
 */
package net.sourceforge.simcpux;

import com.ixnetia.hjyGameSs.utils.MD5Util;

public class MD5 {
    public static String getMD5(String text) {
        return MD5Util.getMD5(text);
    }
}
