/*
 * Runs a list of image header parsers in order over one source and returns the first answer that
 * is not the "unknown" value: -1 for orientation, ImageType.UNKNOWN for type. The private loops c
 * and g do the iteration. The public methods wrap each parser call in an f_2 or g_2 callback that
 * prepares and restores the source. Stream variants mark once and reset after every parser, so
 * each parser reads from the same start. Descriptor variants open a fresh buffered stream per
 * parser from rewinder.a() and call rewinder.a() again afterwards.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import stream.BufferedStreamWrapper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import storage.BaseStorage;

public final class a_2 {
    /**
     * One parser attempt returning an orientation, where -1 means no answer.
     */
    private interface f_2 {
        int a(ImageHeaderParser parser) throws IOException;
    }

    private interface g_2 {
        ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException;
    }

    /**
     * A null stream yields -1 without calling any parser. Streams without mark support are wrapped
     * in a BufferedStreamWrapper backed by arrayPool so that mark and reset can work.
     */
    public static int b(List<ImageHeaderParser> parsers, final InputStream is, final BaseStorage arrayPool) throws IOException {
        if (is == null) {
            return -1;
        }
        InputStream toRestore = is;

        if (!is.markSupported()) {
            toRestore = new BufferedStreamWrapper(is, arrayPool);
        }
        // Read limit of 5242880 bytes. Under the InputStream mark contract, a parser that reads
        // past it may leave reset unable to return to the mark, and reset may then throw an
        // IOException.
        toRestore.mark(5242880);
        final InputStream finalIs = toRestore;
        return c(
                parsers,
                new f_2() {
                    @Override
                    public int a(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.getOrientation(finalIs, arrayPool);
                        } finally {
                            // Resets in finally so the next parser starts at the mark even when
                            // this one throws. The exception still propagates and ends the loop.
                            finalIs.reset();
                        }
                    }
                });
    }

    /**
     * Stops at the first result other than -1. With parsers returning -1, 6 and 3, the answer is 6
     * and the third parser is never called. An empty list returns -1.
     */
    private static int c(List<ImageHeaderParser> parsers,
                         f_2 parser) throws IOException {
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser currentParser = parsers.get(i);
            int result = parser.a(currentParser);
            if (result != -1) {
                return result;
            }
        }
        return -1;
    }

    /**
     * Type counterpart of b, with the same wrapping and marking; a null stream gives UNKNOWN.
     */
    public static ImageHeaderParser.ImageType e(List<ImageHeaderParser> parsers,
                                                final InputStream is, final BaseStorage byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        InputStream toRestore = is;

        if (!is.markSupported()) {
            toRestore = new BufferedStreamWrapper(is, byteArrayPool);
        }
        toRestore.mark(5242880);
        final InputStream finalIs = toRestore;
        return g(
                parsers,
                new g_2() {
                    @Override
                    public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.getType(finalIs);
                        } finally {
                            finalIs.reset();
                        }
                    }
                });
    }

    public static ImageHeaderParser.ImageType f(List<ImageHeaderParser> parsers,
                                                final ByteBuffer buffer) throws IOException {
        // A null buffer gives UNKNOWN. Otherwise the same buffer is handed to each parser with no
        // mark or reset step.
        if (buffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return g(
                parsers,
                new g_2() {
                    @Override
                    public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                        return parser.getType(buffer);
                    }
                });
    }

    /**
     * Type counterpart of c: the first type other than UNKNOWN wins. It returns UNKNOWN for an
     * empty list or when no parser answers.
     */
    private static ImageHeaderParser.ImageType g(List<ImageHeaderParser> parsers,
                                                 g_2 parser) throws IOException {
        final int size = parsers.size();
        for (int i = 0; i < size; i++) {
            final ImageHeaderParser currentParser = parsers.get(i);
            final ImageHeaderParser.ImageType type = parser.a(currentParser);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }


    /**
     * Each parser gets its own BufferedStreamWrapper over a new FileInputStream on the descriptor
     * from rewinder.a(), so no mark is needed.
     */
    public static int a(List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder rewinder,
                        final BaseStorage arrayPool) throws IOException {
        return c(
                parsers,
                new f_2() {
                    @Override
                    public int a(final ImageHeaderParser parser) throws IOException {
                        InputStream is = null;
                        try {
                            is = new BufferedStreamWrapper(
                                    new FileInputStream(rewinder.a().getFileDescriptor()),
                                    arrayPool);
                            return parser.getOrientation(is, arrayPool);
                        } finally {
                            if (is != null) {
                                try {
                                    // A close failure is swallowed so it does not replace the
                                    // parser's result or exception.
                                    is.close();
                                } catch (final IOException e) {
                                    // Ignored
                                }
                            }
                            // Called in finally after every attempt, whether the parser returned
                            // or threw.
                            rewinder.a();
                        }
                    }
                });
    }

    /**
     * Type counterpart of a, with the same per-parser stream and the same rewinder.a() calls.
     */
    public static ImageHeaderParser.ImageType d(List<ImageHeaderParser> parsers,
                                                final ParcelFileDescriptorRewinder rewinder, final BaseStorage arrayPool)
            throws IOException {
        return g(
                parsers,
                new g_2() {
                    @Override
                    public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                        InputStream is = null;
                        try {
                            is = new BufferedStreamWrapper(
                                    new FileInputStream(rewinder.a().getFileDescriptor()),
                                    arrayPool);
                            return parser.getType(is);
                        } finally {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    // Ignored
                                }
                            }
                            rewinder.a();
                        }
                    }
                });
    }
}
