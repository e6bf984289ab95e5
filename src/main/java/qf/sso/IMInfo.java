/*
 * Raw-byte address holder returned by LoginInterface.GetIMAddress.
 */
package qf.sso;

public class IMInfo {
    public byte[] imAddress;
}
