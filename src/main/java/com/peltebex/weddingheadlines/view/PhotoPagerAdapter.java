/*
 * Pages through a list of image paths, showing each image full size in a zoomable view. A tap can
 * close the hosting activity. Each page is inflated once, loaded with Picasso from a URL or a
 * local file, and kept in a cache indexed by position. When the pager asks for a page again, the
 * same view, with its loaded image and zoom state, is added back instead of being rebuilt.
 */
package com.peltebex.weddingheadlines.view;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.peltebex.weddingheadlines.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> imagePaths; // 图片完整路径
    /**
     * Holds every page built so far for the adapter's lifetime. destroyItem only detaches a page
     * from the container and never removes it from this cache.
     */
    private SparseArray<View> viewCache;


    public PhotoPagerAdapter(Context context, List<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
        viewCache = new SparseArray<View>(imagePaths.size());
    }

    private ViewGroup primaryView;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        if (primaryView == null) {
            primaryView = container;
        }
        // A cached page is returned as is. Only a cache miss inflates a view and starts a load, so
        // swiping back to a page does not reload its image.
        View view = viewCache.get(position);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_hl_photo_img, container, false);
            view.setTag(position);
            final ImageView imageView = (ImageView) view.findViewById(R.id.iv_loading_big_image);
            // The description encodes the position, so page 3 becomes "-image:3-".
            imageView.setContentDescription("-image:" + position + "-");
            final ProgressBar loadingView = (ProgressBar) view.findViewById(R.id.loading);

            imageView.setAdjustViewBounds(true);

            // The attacher adds pinch zoom and panning to the ImageView. Its tap listener reads
            // finishOnTap at tap time, so a later setFinishOnTap also affects pages already built.
            // The cast assumes the context is an Activity.
            final PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
            attacher.setOnViewTapListener(new OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    if (finishOnTap) {
                        ((Activity) context).finish();
                    }
                }
            });

            // Paths starting with "http", which includes "https", are loaded as URLs, and anything
            // else as a file path. Both loads skip Picasso's memory cache for reads and writes, so
            // reuse comes only from viewCache.
            if (imagePaths.get(position).startsWith("http")) {
                Picasso.get().load(imagePaths.get(position))
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .into(imageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                // The spinner is hidden and attacher.update() is called whether the
                                // load succeeds or fails.
                                loadingView.setVisibility(View.GONE);
                                // update() lets the attacher recompute its display matrix for the
                                // drawable that was just set.
                                attacher.update();
                            }

                            @Override
                            public void onError(Exception e) {
                                loadingView.setVisibility(View.GONE);
                                attacher.update();
                            }
                        });
            } else {
                Picasso.get().load(new File(imagePaths.get(position)))
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .into(imageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                loadingView.setVisibility(View.GONE);
                                attacher.update();
                            }

                            @Override
                            public void onError(Exception e) {
                                loadingView.setVisibility(View.GONE);
                                attacher.update();
                            }
                        });
            }

            viewCache.put(position, view);
        }

        // Relies on destroyItem having detached the cached view, because Android refuses to add a
        // view that still has a parent.
        container.addView(view);
        return view;
    }

    private boolean finishOnTap = true;

    public void setFinishOnTap(boolean finish) {
        this.finishOnTap = finish;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page object returned by instantiateItem is the view itself, so an identity check is
        // enough.
        return view == o;
    }
}
