/*
 * Declares key derivation, string-keyed encoding to bytes, and decryption back to text.
 */
package app.color;

public interface CryptoCodec {
    byte[] deriveKey(char marker, String text);
    byte[] encode(String plain, String k);
    String decrypt(byte[] enc, String k);
}
