package standin.sso;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import qf.sso.IMInfo;
import qf.sso.LoginInterface;
import qf.sso.UserInfo;

/**
 * Stand-in for the SSO library behind qf.sso.LoginInterface's natives: a plain sign-in service
 * kept in this process, as a Robolectric shadow. Accounts live until the process ends; an SMS is
 * printed instead of sent. Only the natives the app calls are here.
 *
 * Return codes:
 *  -1  Initialize was not called on this LoginInterface
 *   0  done: code sent, phone registered, signed in
 *   1  QueryAccountExist: the account exists (0: it does not)
 *   2  not a phone number (11 digits)
 *   3  verify code wrong, or none was requested for the phone
 *   4  the phone is already registered
 *   5  no such account
 *   6  wrong password
 *
 * GetIMAddress gives "host:port" of the IM stand-in from the settings qf.im.host (127.0.0.1) and
 * qf.im.port (13000). EncodeMsg/DecodeMsg are Deflate and its inverse; GetP2PCheckSum is the
 * CRC-32 of the bytes.
 */
@Implements(LoginInterface.class)
public class ShadowLoginInterface {

    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, String> verifyCodes = new HashMap<>();
    private static final Random random = new Random();

    private boolean initialized;
    private String account;

    @Implementation
    protected void Initialize(String appID, short shortID, int dwPos) {
        initialized = true;
    }

    @Implementation
    protected int RequestSendVerifyCode(String mobile) {
        if (!initialized) {
            return -1;
        }
        if (!isPhone(mobile)) {
            return 2;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        synchronized (passwords) {
            verifyCodes.put(mobile, code);
        }
        System.out.println("SMS to " + mobile + ": your verify code is " + code);
        return 0;
    }

    @Implementation
    protected int RegisterMobile(String mobile, String verifyCode, String password) {
        if (!initialized) {
            return -1;
        }
        if (!isPhone(mobile)) {
            return 2;
        }
        synchronized (passwords) {
            if (verifyCode == null || !verifyCode.equals(verifyCodes.get(mobile))) {
                return 3;
            }
            if (passwords.containsKey(mobile)) {
                return 4;
            }
            verifyCodes.remove(mobile);
            passwords.put(mobile, password);
        }
        return 0;
    }

    @Implementation
    protected int QueryAccountExist(String strAccount) {
        if (!initialized) {
            return -1;
        }
        synchronized (passwords) {
            return passwords.containsKey(strAccount) ? 1 : 0;
        }
    }

    @Implementation
    protected int LoginEx(String strAccount, String strPassword, int flag) {
        if (!initialized) {
            return -1;
        }
        String password;
        synchronized (passwords) {
            password = passwords.get(strAccount);
        }
        if (password == null) {
            return 5;
        }
        if (!password.equals(strPassword)) {
            return 6;
        }
        account = strAccount;
        return 0;
    }

    /** The account signed in last: its id and names, and a ticket that hashes them with the time. */
    @Implementation
    protected UserInfo GetUserInfo() {
        if (account == null) {
            return null;
        }
        UserInfo info = new UserInfo();
        info.nUserId = account.hashCode() & 0x7fffffff;
        info.nLastLoginTime = (int) (System.currentTimeMillis() / 1000);
        info.utf8UserName = account.getBytes(StandardCharsets.UTF_8);
        info.unicodeBase64UserName = Base64.getEncoder().encode(account.getBytes(StandardCharsets.UTF_16LE));
        info.stInfo = ticket(info.nUserId + ":" + account + ":" + info.nLastLoginTime).getBytes(StandardCharsets.UTF_8);
        info.base64ST = Base64.getEncoder().encode(info.stInfo);
        return info;
    }

    @Implementation
    protected IMInfo GetIMAddress() {
        IMInfo info = new IMInfo();
        info.imAddress = (System.getProperty("qf.im.host", "127.0.0.1") + ":"
                + System.getProperty("qf.im.port", "13000")).getBytes(StandardCharsets.UTF_8);
        return info;
    }

    @Implementation
    protected byte[] EncodeMsg(byte[] msgData, int msgSize) {
        Deflater deflater = new Deflater();
        deflater.setInput(msgData, 0, msgSize);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            out.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        return out.toByteArray();
    }

    /** Empty when the bytes are not Deflate data. */
    @Implementation
    protected byte[] DecodeMsg(byte[] msgData, int msgSize) {
        Inflater inflater = new Inflater();
        inflater.setInput(msgData, 0, msgSize);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    return new byte[0];
                }
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (DataFormatException e) {
            return new byte[0];
        } finally {
            inflater.end();
        }
    }

    @Implementation
    protected int GetP2PCheckSum(byte[] msgData, int msgSize) {
        CRC32 crc = new CRC32();
        crc.update(msgData, 0, msgSize);
        return (int) crc.getValue();
    }

    private static boolean isPhone(String mobile) {
        return mobile != null && mobile.matches("\\d{11}");
    }

    private static String ticket(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
