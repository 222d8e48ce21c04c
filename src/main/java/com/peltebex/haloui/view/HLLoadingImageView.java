/*
 * Wraps an image view in a frame with a loading indicator. Each load method first calls
 * setImageLoading to show a grey backdrop and a placeholder picture chosen by Type, then starts an
 * image request into the inner image view. That request's listener hides the indicator and clears
 * the backdrop on success, or shows them again on failure. The placeholder resources are static,
 * so every instance shares them. setImageLoading remembers the last Type and rebuilds the
 * indicator's layout only when the kind of placeholder changes.
 */
package com.peltebex.haloui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.peltebex.haloui.R;

public class HLLoadingImageView extends FrameLayout {
    // 占位图
    private static int bigPlaceholder = R.drawable.img_placeholder_big;
    /**
     * These placeholder resource ids are shared by all instances and read at each setImageLoading
     * call, so changing them affects later loads but not placeholders already on screen.
     */
    private static int middlePlaceholder = R.drawable.img_placeholder_middle;
    private static int smallPlaceholder = R.drawable.img_placeholder_small;
    /**
     * Takes the value smallPlaceholder holds at class initialisation; being an int copy, it does
     * not follow later setPlaceholders calls, and only setPlaceholder changes it.
     */
    private static int placeholderImage = smallPlaceholder;

    /**
     * BIG, MIDDLE and SMALL show a placeholder centred at its own size; PLACEHOLDER fills the
     * whole frame; NOTHING leaves the indicator's layout and picture as they were.
     */
    public enum Type {
        BIG, MIDDLE, SMALL, PLACEHOLDER, NOTHING
    }

    /**
     * Holds the Type from the last setImageLoading call; starting at NOTHING makes the first call
     * with a sized or PLACEHOLDER type always set the indicator's layout.
     */
    private Type loadType = Type.NOTHING;

    /**
     * Callback used by loadImageWithListener; it is told the outcome after the indicator has
     * already been updated.
     */
    public interface LoadListener {
        void onLoadFailed();

        void onLoadSucceeded();
    }

    /**
     * srcImageView is the target of every request, while loadingImageView shows the placeholder
     * and is visible while loading or after a failure, invisible after success.
     */
    private ImageView srcImageView;
    private ImageView loadingImageView;

    /**
     * Its background is the grey colour while loading or after a failure, and transparent once a
     * picture is ready.
     */
    private FrameLayout tagFrame;
    private LoadListener loadListener;


    private ImageView getImageViewSrc() {
        return srcImageView;
    }

    public HLLoadingImageView(@NonNull Context context) {
        this(context, null);
    }

    public HLLoadingImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HLLoadingImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with attachToRoot true makes root this view itself, so the three children are
        // looked up inside it; the constructors run this before any load method can touch the
        // fields.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_loading_image, this, true);
        srcImageView = (ImageView) root.findViewById(R.id.image_src);
        loadingImageView = (ImageView) root.findViewById(R.id.loading_image);
        tagFrame = (FrameLayout) root.findViewById(R.id.fr_tag);
    }

    /**
     * 修改默认占位图
     * @param big 大图
     * @param middle 中图
     * @param small 小图
     */
    public static void setPlaceholders(int big, int middle, int small){
        // Only the three sized placeholders change here; the PLACEHOLDER picture is set separately
        // through setPlaceholder.
        bigPlaceholder = big;
        middlePlaceholder = middle;
        smallPlaceholder = small;
    }

    /**
     * 全局修改PLACEHOLDER类型的默认占位图
     * @param placeholder 占位图资源
     */
    public static void setPlaceholder(int placeholder){
        placeholderImage = placeholder;
    }

    public void loadImageSized(final String url, Type type) {
        setImageLoading(type);
        // FIT_XY stays on the inner view for later loads as well, since no other load method
        // resets the scale type.
        srcImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // SIZE_ORIGINAL in both dimensions asks for the picture at its full source size rather
        // than the view's size before centre-cropping; on error the view shows the transparent
        // colour.
        ImageLoader.with(getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .centerCrop()
                .error(R.color.transparent)
                .listener(new RequestListener() {
                    // Returning false in both callbacks lets the request go on to put the error or
                    // loaded drawable into the target as usual; the callbacks only switch the
                    // backdrop and indicator.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        tagFrame.setBackgroundResource(R.color.f6f6f6);
                        loadingImageView.setVisibility(VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        tagFrame.setBackgroundResource(R.color.transparent);
                        loadingImageView.setVisibility(INVISIBLE);
                        return false;
                    }
                })
                .into(srcImageView);
    }

    public void loadImageDefault(final String url, Type type) {
        setImageLoading(type);
        // No disk cache strategy or error drawable is set here, so the request defaults apply to
        // both.
        ImageLoader.with(getContext())
                .load(url)
                .dontTransform()
                .dontAnimate()
                .fitCenter()
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        tagFrame.setBackgroundResource(R.color.f6f6f6);
                        loadingImageView.setVisibility(VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        tagFrame.setBackgroundResource(R.color.transparent);
                        loadingImageView.setVisibility(INVISIBLE);
                        return false;
                    }
                })
                .into(srcImageView);
    }

    public void loadImageKeepDrawable(final String url, Type type) {
        setImageLoading(type);
        // The inner view's current drawable is passed as the placeholder, so the previous picture
        // stays visible until the new one arrives, with no transition animation.
        ImageLoader.with(getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .placeholder(getImageViewSrc().getDrawable())
                .dontAnimate()
                .error(R.color.transparent)
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        tagFrame.setBackgroundResource(R.color.f6f6f6);
                        loadingImageView.setVisibility(VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        tagFrame.setBackgroundResource(R.color.transparent);
                        loadingImageView.setVisibility(INVISIBLE);
                        return false;
                    }
                })
                .into(srcImageView);
    }


    /**
     * Same request as loadImageUrl, but the parameter named url carries a resource id instead of a
     * URL string.
     */
    public void loadImageRes(int url, Type type) {
        setImageLoading(type);
        ImageLoader.with(getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .centerCrop()
                .error(R.color.transparent)
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        tagFrame.setBackgroundResource(R.color.f6f6f6);
                        loadingImageView.setVisibility(VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        tagFrame.setBackgroundResource(R.color.transparent);
                        loadingImageView.setVisibility(INVISIBLE);
                        return false;
                    }
                })
                .into(srcImageView);
    }

    public void loadImageUrl(String url, Type type) {
        setImageLoading(type);
        // Centre-cropped, cached with DiskCacheStrategy.ALL (source data and transformed result),
        // shown without animation, and transparent on error.
        ImageLoader.with(getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .centerCrop()
                .error(R.color.transparent)
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        tagFrame.setBackgroundResource(R.color.f6f6f6);
                        loadingImageView.setVisibility(VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        tagFrame.setBackgroundResource(R.color.transparent);
                        loadingImageView.setVisibility(INVISIBLE);
                        return false;
                    }
                })
                .into(srcImageView);
    }

    public void loadImageWithListener(String url, Type type, final LoadListener listener) {
        setImageLoading(type);
        // Unlike the other cached loads, no error drawable is set, so on failure only the
        // indicator and the listener report it.
        ImageLoader.with(getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .centerCrop()
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        tagFrame.setBackgroundResource(R.color.f6f6f6);
                        loadingImageView.setVisibility(VISIBLE);
                        // A null listener is allowed; the backdrop and indicator are updated
                        // either way.
                        if (listener != null) {
                            listener.onLoadFailed();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        tagFrame.setBackgroundResource(R.color.transparent);
                        loadingImageView.setVisibility(INVISIBLE);
                        if (listener != null) {
                            listener.onLoadSucceeded();
                        }
                        return false;
                    }
                })
                .into(srcImageView);
    }

    /**
     * 设置当前图片为loading状态
     *
     * @param type 占位图类型
     */
    public void setImageLoading(Type type) {
        // The loading state is entered first for every type, NOTHING included.
        tagFrame.setBackgroundResource(R.color.f6f6f6);
        loadingImageView.setVisibility(VISIBLE);
        // The layout is rebuilt unless the old and new types are both sized, or both PLACEHOLDER,
        // since those pairs already share the right params. For example, SMALL then BIG skips it;
        // SMALL then PLACEHOLDER passes both tests and switches to full-frame CENTER_CROP; NOTHING
        // passes both tests but matches neither inner branch, so the params stay.
        if ((loadType != Type.BIG && loadType != Type.MIDDLE && loadType != Type.SMALL) || (type != Type.BIG && type != Type.MIDDLE && type != Type.SMALL)) {
            if (loadType != Type.PLACEHOLDER || type != Type.PLACEHOLDER) {
                if (type == Type.BIG || type == Type.MIDDLE || type == Type.SMALL) {
                    // Wrap-content and centred, so a sized placeholder is drawn at its own size in
                    // the middle of the frame.
                    FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    loadingImageView.setLayoutParams(params);
                    loadingImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                } else if (type == Type.PLACEHOLDER) {
                    FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    loadingImageView.setLayoutParams(params);
                    loadingImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }
        }
        // Stored before the switch so that the next call compares against this type.
        loadType = type;
        switch (type) {
            case BIG:
                loadingImageView.setImageResource(bigPlaceholder);
                break;
            case MIDDLE:
                loadingImageView.setImageResource(middlePlaceholder);
                break;
            case SMALL:
                loadingImageView.setImageResource(smallPlaceholder);
                break;
            case PLACEHOLDER:
                loadingImageView.setImageResource(placeholderImage);
                break;
            // NOTHING keeps whatever picture the indicator last had, still visible over the grey
            // backdrop.
            default:
                break;
        }
    }

    public void setImageViewByGlideTran(String url) {
        // Shows no loading state at all: the indicator is hidden and the backdrop cleared before
        // the request, both listener callbacks leave them alone, and loadType is not changed.
        tagFrame.setBackgroundResource(R.color.transparent);
        loadingImageView.setVisibility(INVISIBLE);
        ImageLoader.with(getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .centerCrop()
                .error(R.color.transparent)
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(srcImageView);
    }

    public void setOnLoadListener(LoadListener listener) {
        this.loadListener = listener;
    }

}
