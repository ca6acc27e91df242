/*
 * Text encodings the client shares with the server. File and picture bytes travel as lower-case
 * hexadecimal text, two digits a byte ("ff00" is {-1, 0}): toBytes reads it back, fromBytes
 * writes it for parts that go out. Hex needs no escaping in the URL the session sends and never
 * contains the field separator. decode does not undo any hidden credential encoding: it refuses,
 * so AppState.loadCredentials falls back to the raw JAD properties.
 */
package unnamed;

public final class Crypto {

    /**
     * Always throws: this client carries no decoder for encoded JAD properties.
     */
    public static String decode(String text) {
        throw new IllegalArgumentException("encoded properties are not supported");
    }

    /**
     * Reads hex text into bytes. Upper- and lower-case digits are both accepted; an odd length
     * or any other character throws IllegalArgumentException.
     */
    public static byte[] toBytes(String text) {
        int length = text.length();
        if ((length & 1) != 0) {
            throw new IllegalArgumentException("odd hex length " + length);
        }
        byte[] data = new byte[length >> 1];
        for (int i = 0; i < data.length; i++) {
            int high = digit(text.charAt(i << 1));
            int low = digit(text.charAt((i << 1) + 1));
            data[i] = (byte) ((high << 4) | low);
        }
        return data;
    }

    /**
     * Writes bytes as lower-case hex text, twice as long as the data.
     */
    public static String fromBytes(byte[] data) {
        String digits = "0123456789abcdef";
        StringBuffer text = new StringBuffer(data.length * 2);
        for (int i = 0; i < data.length; i++) {
            text.append(digits.charAt((data[i] >> 4) & 15));
            text.append(digits.charAt(data[i] & 15));
        }
        return text.toString();
    }

    private static int digit(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c >= 'a' && c <= 'f') {
            return c - 'a' + 10;
        }
        if (c >= 'A' && c <= 'F') {
            return c - 'A' + 10;
        }
        throw new IllegalArgumentException("not a hex digit: " + c);
    }
}
