/*
 * Glide model loader for File models whose data type is set by a FileOpener. The opener opens the
 * file, closes the result and reports its class. Three factories supply openers: decrypted cipher
 * streams, read-only ParcelFileDescriptors and plain FileInputStreams. buildLoadData pairs an
 * ObjectKey for the file with a FileFetcher, which opens the data in loadData, keeps it, and
 * closes it in cleanup. Any value set under EXTRA_KEY on the request is passed to the opener as
 * its extra argument.
 */
package com.videogo.glide;

import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.videogo.exception.GlideExtraException;
import com.videogo.glide.decrypt.DecryptFileOpener;
import com.videogo.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.CipherInputStream;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.Option;

public final class OblatixFileLoader<Data> implements ModelLoader {
    /**
     * Memory-only request option with no default; its value reaches FileOpener.open as extra, and
     * only the decrypting opener could make use of it.
     */
    public static final Option<Object> EXTRA_KEY = Option.memory("com.bumptech.glide.request.RequestOptions.Extra");
    private final FileOpener<Data> fileOpener;

    public static class CipherStreamFactory extends OblatixFileLoader.FileLoaderFactory<CipherInputStream> {
        public CipherStreamFactory() {
            super(new DecryptFileOpener());
        }
    }

    public static class FileDescriptorFactory extends FileLoaderFactory<ParcelFileDescriptor> {
        public FileDescriptorFactory() {
            // Ignores extra and opens the file read-only.
            super(new FileOpener<ParcelFileDescriptor>() {
                public final ParcelFileDescriptor open(File file, Object extra) throws FileNotFoundException, GlideExtraException {
                    return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                }

                public final void close(ParcelFileDescriptor descriptor) throws IOException {
                    descriptor.close();
                }

                public final Class<ParcelFileDescriptor> getDataClass() {
                    return ParcelFileDescriptor.class;
                }
            });
        }
    }

    /**
     * Holds the opened data between loadData and cleanup so the opener can close exactly what it
     * returned.
     */
    static final class FileFetcher<Data> implements DataFetcher<Data> {
        private final File file;
        private final Object options;
        private final FileOpener<Data> opener;
        private Data data;

        public FileFetcher(File file, Object options, FileOpener<Data> opener) {
            this.file = file;
            this.options = options;
            this.opener = opener;
        }

        public final void loadData(@NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super Data> callback) {
            try {
                // Stored before the callback so that cleanup can close it even if the consumer
                // fails.
                this.data = this.opener.open(this.file, options);
                callback.onDataReady(this.data);
            } catch (FileNotFoundException e) {
                LogUtil.errorLog("OblatixFileLoader", "Failed to open file", e);
                // Open failures are reported to Glide through the callback rather than thrown.
                callback.onLoadFailed(e);
            } catch (GlideExtraException e) {
                LogUtil.errorLog("OblatixFileLoader", "GlideExtraException", e);
                callback.onLoadFailed(e);
            }
        }

        public final void cleanup() {
            // Null when loadData never ran or open threw, in which case there is nothing to close.
            if (this.data != null) {
                try {
                    this.opener.close(this.data);
                } catch (IOException e) {
                }
            }

        }

        /**
         * Opening is a single synchronous call, so there is no in-progress work to stop.
         */
        public final void cancel() {
        }

        @NonNull
        public final Class<Data> getDataClass() {
            return this.opener.getDataClass();
        }

        @NonNull
        public final DataSource getDataSource() {
            // LOCAL tells Glide the data came from the device rather than the network.
            return DataSource.LOCAL;
        }
    }

    public static class FileLoaderFactory<Data> implements ModelLoaderFactory<File, Data> {
        private final OblatixFileLoader.FileOpener<Data> opener;

        public FileLoaderFactory(OblatixFileLoader.FileOpener<Data> opener) {
            this.opener = opener;
        }

        @NonNull
        public final ModelLoader<File, Data> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new OblatixFileLoader<>(this.opener);
        }

        @Override
        public void teardown() {
        }
    }

    /**
     * Contract each data type implements: open may throw FileNotFoundException or
     * GlideExtraException, both of which FileFetcher reports as a load failure.
     */
    public interface FileOpener<Data> {
        Class<Data> getDataClass();

        Data open(File file, Object extra) throws FileNotFoundException, GlideExtraException;

        void close(Data data) throws IOException;
    }


    public static class StreamFactory extends FileLoaderFactory<InputStream> {
        public StreamFactory() {
            super(new FileOpener<InputStream>() {
                @Override
                public final Class<InputStream> getDataClass() {
                    return InputStream.class;
                }

                @Override
                public final InputStream open(File file, Object extra) throws FileNotFoundException, GlideExtraException {
                    return new FileInputStream(file);
                }

                @Override
                public final void close(InputStream stream) throws IOException {
                    stream.close();
                }
            });
        }
    }

    public OblatixFileLoader(FileOpener<Data> fileOpener) {
        this.fileOpener = fileOpener;
    }

    @Override
    public final ModelLoader.LoadData buildLoadData(@NonNull Object model, int width, int height, @NonNull Options options) {
        // Only File models are expected here, since handles accepts everything and this line casts
        // unchecked.
        File file = (File) model;
        // An ObjectKey of the file identifies it for Glide's caches.
        return new ModelLoader.LoadData<>(new ObjectKey(file), new FileFetcher<>(file, options.get(EXTRA_KEY), this.fileOpener));
    }

    @Override
    public final boolean handles(@NonNull Object model) {
        return true;
    }
}
