/*
 * Pairs one platform Pattern object with a CryptoInfo and reuses it: applyPattern writes new block
 * counts into that Pattern and sets it on the CryptoInfo again.
 */
package app.core;

import android.annotation.TargetApi;
import android.media.MediaCodec;

/** The encryption pattern (API 24+) of a platform CryptoInfo. */
@TargetApi(24)
public final class CryptoPatternHolder {
    private final MediaCodec.CryptoInfo cryptoInfo;
    private final MediaCodec.CryptoInfo.Pattern pattern;

    /** A null pattern starts as 0 encrypted and 0 clear blocks. */
    public CryptoPatternHolder(MediaCodec.CryptoInfo cryptoInfo, MediaCodec.CryptoInfo.Pattern pattern) {
        this.cryptoInfo = cryptoInfo;
        this.pattern = pattern != null ? pattern : new MediaCodec.CryptoInfo.Pattern(0, 0);
    }

    /** Sets the holder's pattern and hands it to its CryptoInfo. */
    public static void applyPattern(CryptoPatternHolder holder, int encryptBlocks, int skipBlocks) {
        // The counts are written into the held Pattern before setPattern, so the CryptoInfo is
        // handed the new values.
        holder.pattern.set(encryptBlocks, skipBlocks);
        holder.cryptoInfo.setPattern(holder.pattern);
    }
}
