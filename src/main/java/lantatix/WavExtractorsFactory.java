/*
 * Exposes one shared ExtractorsFactory, and the private constructor makes the static instance the
 * only one. The no-argument method returns the array from a static WavExtractor call. The Uri and
 * map overload hands itself and both arguments to another helper.
 */
package lantatix;

import android.net.Uri;

import io.bidmachine.media3.extractor.Extractor;
import io.bidmachine.media3.extractor.ExtractorsFactory;
import io.bidmachine.media3.extractor.e;
import io.bidmachine.media3.extractor.wav.WavExtractor;

import java.util.Map;

public final class WavExtractorsFactory implements ExtractorsFactory {
    public static final WavExtractorsFactory instance = new WavExtractorsFactory();

    private WavExtractorsFactory() {
    }

    @Override
    public final Extractor[] createExtractors() {
        return WavExtractor.a();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return e.a(this, uri, map);
    }
}
