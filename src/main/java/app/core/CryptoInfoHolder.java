/*
 * Keeps the encryption parameters of a sample in plain fields and, where the framework types
 * exist, mirrors them into a MediaCodec.CryptoInfo. setCryptoInfo is the only method that writes
 * them. It fills the fields first, copies them into the framework object on API 16 and above, and
 * sets the pattern on API 24 and above. getFrameworkCryptoInfo hands that framework object out.
 */
package app.core;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.os.Build;

public final class CryptoInfoHolder {
    public int numSubSamples;
    public int[] numBytesOfClearData;
    public int[] numBytesOfEncryptedData;
    public byte[] key;
    public byte[] iv;
    public int mode;

    public final MediaCodec.CryptoInfo cryptoInfo;
    public final CryptoPatternHolder patternHolder;

    public CryptoInfoHolder() {
        // cryptoInfo is null below API 16 and patternHolder below API 24; code touching them must
        // check DeviceInfo.SDK_INT first.
        cryptoInfo = DeviceInfo.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? new MediaCodec.CryptoInfo() : null;
        patternHolder = DeviceInfo.SDK_INT >= Build.VERSION_CODES.N ? new CryptoPatternHolder(cryptoInfo, null) : null;
    }

    /**
     * The arrays are stored by reference, so later edits to the caller's arrays show up both in
     * this holder and in the framework object.
     */
    public final void setCryptoInfo(int numSubSamples, int[] numBytesOfClearData, int[] numBytesOfEncryptedData, byte[] key, byte[] iv, int mode) {
        this.numSubSamples = numSubSamples;
        this.numBytesOfClearData = numBytesOfClearData;
        this.numBytesOfEncryptedData = numBytesOfEncryptedData;
        this.key = key;
        this.iv = iv;
        this.mode = mode;
        if (DeviceInfo.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            cryptoInfo.numSubSamples = this.numSubSamples;
            cryptoInfo.numBytesOfClearData = this.numBytesOfClearData;
            cryptoInfo.numBytesOfEncryptedData = this.numBytesOfEncryptedData;
            cryptoInfo.key = this.key;
            cryptoInfo.iv = this.iv;
            cryptoInfo.mode = this.mode;
            if (DeviceInfo.SDK_INT >= Build.VERSION_CODES.N) {
                // Each call passes the fixed values 0 and 0 to the pattern holder, whatever an
                // earlier call used.
                CryptoPatternHolder.applyPattern(patternHolder, 0, 0);
            }
        }
    }

    @TargetApi(16)
    public final MediaCodec.CryptoInfo getFrameworkCryptoInfo() {
        // Null below API 16, as set up in the constructor.
        return cryptoInfo;
    }
}
