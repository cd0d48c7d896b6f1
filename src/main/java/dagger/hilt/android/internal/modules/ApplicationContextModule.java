/*
 * Acts as both a Glide model-loader factory and a raw-resource opener, with $r8$classId choosing
 * each method's branch, plus a static helper that rates image formats by MIME type and platform
 * level. Ids 3 and 4 make build pass this object in as the opener, so open, getDataClass and close
 * then run under the same id and must agree on one data type: AssetFileDescriptor for 3,
 * InputStream otherwise.
 */
package dagger.hilt.android.internal.modules;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.os.Build;

import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.BaseRenderer;

import com.bumptech.glide.load.model.AssetUriLoader;
import com.bumptech.glide.load.model.DirectResourceLoader$ResourceOpener;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.MediaStoreImageThumbLoader;

import java.io.IOException;
import java.io.InputStream;

public final class ApplicationContextModule implements ModelLoaderFactory, DirectResourceLoader$ResourceOpener {
    /**
     * Fixed at construction and read by build, close, getDataClass and open; only 3, 4 and 5 have
     * their own branches, and any other value takes the default ones.
     */
    public final int $r8$classId;
    public final Context applicationContext;

    public ApplicationContextModule(Context context, int classId) {
        this.$r8$classId = classId;
        this.applicationContext = context;
    }

    /**
     * Builds the result with BaseRenderer.create, whose first argument is 0 for a null or
     * non-image sampleMimeType, 4 for a listed image type the device level allows, and 1 for any
     * other image type.
     */
    public static int supportsFormat(Format format) {
        String str = format.sampleMimeType;
        if (str != null && MimeTypes.isImage(str)) {
            String debugInfo = Util.DEVICE_DEBUG_INFO;
            int index = -1;
            str.getClass();
            // Turns the MIME string into an index so the level checks below can share cases; an
            // unlisted image type keeps -1 and matches none of them.
            switch (str) {
                case "image/avif":
                    index = 0;
                    break;
                case "image/heic":
                    index = 1;
                    break;
                case "image/heif":
                    index = 2;
                    break;
                case "image/jpeg":
                    index = 3;
                    break;
                case "image/webp":
                    index = 4;
                    break;
                case "image/bmp":
                    index = 5;
                    break;
                case "image/png":
                    index = 6;
                    break;
                default:
                    break;
            }
            // AVIF needs API 34, HEIC/HEIF need API 26
            switch (index) {
                // Below the required level the break drops to the fallback: image/avif on SDK 33
                // gives a first argument of 1, on SDK 34 gives 4.
                case 0:
                    if (Build.VERSION.SDK_INT < 34) {
                        break;
                    } else {
                        return BaseRenderer.create(4, 0, 0, 0);
                    }
                case 1:
                case 2:
                    if (Build.VERSION.SDK_INT < 26) {
                        break;
                    } else {
                        return BaseRenderer.create(4, 0, 0, 0);
                    }
                case 3:
                case 4:
                case 5:
                case 6:
                    return BaseRenderer.create(4, 0, 0, 0);
            }
            // Reached by unlisted image types and by failed level checks.
            return BaseRenderer.create(1, 0, 0, 0);
        }
        return BaseRenderer.create(0, 0, 0, 0);
    }

    @Override // com.bumptech.glide.load.model.ModelLoaderFactory
    public final ModelLoader build(MultiModelLoaderFactory multiModelLoaderFactory) {
        // Ids 3 and 4 give an AssetUriLoader that opens resources through this object, id 5 wraps
        // the factory's Integer-to-InputStream loader, and other ids give a
        // MediaStoreImageThumbLoader.
        switch (this.$r8$classId) {
            case 3:
                return new AssetUriLoader(this.applicationContext, this);
            case 4:
                return new AssetUriLoader(this.applicationContext, this);
            case 5:
                // Looked up from the shared factory at call time, so it uses whatever is
                // registered for that model and data pair.
                ModelLoader loader = multiModelLoaderFactory.build(Integer.class, InputStream.class);
                Context context = this.applicationContext;
                return new AssetUriLoader(context, loader);
            default:
                return new MediaStoreImageThumbLoader(this.applicationContext, 0);
        }
    }

    @Override // com.bumptech.glide.load.model.DirectResourceLoader.ResourceOpener
    public final void close(Object obj) throws IOException {
        // The cast must match what open returned under the same id, or a ClassCastException
        // follows.
        switch (this.$r8$classId) {
            case 3:
                ((AssetFileDescriptor) obj).close();
                return;
            default:
                ((InputStream) obj).close();
                return;
        }
    }

    @Override // com.bumptech.glide.load.model.DirectResourceLoader.ResourceOpener
    public final Class getDataClass() {
        switch (this.$r8$classId) {
            case 3:
                return AssetFileDescriptor.class;
            default:
                return InputStream.class;
        }
    }

    @Override // com.bumptech.glide.load.model.ModelLoaderFactory
    public final void teardown() {
    }

    @Override // com.bumptech.glide.load.model.DirectResourceLoader.ResourceOpener
    public final Object open(int resourceId, Resources.Theme theme, Resources resources) {
        switch (this.$r8$classId) {
            case 3:
                return resources.openRawResourceFd(resourceId);
            default:
                return resources.openRawResource(resourceId);
        }
    }

    /**
     * Sets id 1, which has no branch of its own, so every switch takes its default path.
     */
    public ApplicationContextModule(Context applicationContext) {
        this.$r8$classId = 1;
        this.applicationContext = applicationContext;
    }
}
