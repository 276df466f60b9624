/*
 * Adds a Picasso request handler that turns a video file path into a thumbnail bitmap, together
 * with a lazily built shared Picasso instance that carries it. Picasso asks canHandleRequest about
 * each URI and calls load only for the video scheme. All other requests still go to Picasso's
 * built-in handlers.
 */
package com.lorvevik.locker.Classes;

import android.content.Context;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

/**
 * Lets Picasso load "video:" + a file path as that video's thumbnail.
 */
public class VideoRequestHandler extends RequestHandler
{
    public static final String SCHEME_VIDEO = "video";
    private static Picasso picasso;

    /**
     * The one Picasso instance, with this handler added, that every video grid shares. It is built
     * on the application context so that it holds no screen.
     */
    public static Picasso picasso(Context context)
    {
        // Built on the first call only, so later calls ignore the context they pass.
        if (picasso == null) {
            picasso = new Picasso.Builder(context.getApplicationContext()).addRequestHandler(new VideoRequestHandler()).build();
        }
        return picasso;
    }

    @Override
    public boolean canHandleRequest(Request data)
    {
        return SCHEME_VIDEO.equals(data.uri.getScheme());
    }

    @Override
    public Result load(Request data, int networkPolicy)
    {
        // Only the URI's path is used, so a request for "video:/storage/x.mp4" reads the file at
        // /storage/x.mp4 and returns a MINI_KIND frame from it.
        return new Result(ThumbnailUtils.createVideoThumbnail(data.uri.getPath(), MediaStore.Images.Thumbnails.MINI_KIND),
                Picasso.LoadedFrom.DISK);
    }
}
