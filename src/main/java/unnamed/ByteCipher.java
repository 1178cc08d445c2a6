package unnamed;

/**
 * The score protocol's encoding: each byte is XORed with the key, repeated over the data.
 */
public final class ByteCipher {
    private final byte[] key;

    public ByteCipher(byte[] key) {
        this.key = key;
    }

    public final byte[] encrypt(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return out;
    }
}
